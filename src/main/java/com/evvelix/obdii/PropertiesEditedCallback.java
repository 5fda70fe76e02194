/*
 * Runs after a gauge's properties dialog is saved and works like the position callback: while
 * debugMode is set and a store exists, the gauge's XML is written to the record for its name. That
 * record is updated when found and inserted otherwise; a null name or XML skips the write.
 */
package com.evvelix.obdii;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.params.GaugeInfo;

class PropertiesEditedCallback implements InputSavedCallback {
    final GaugeMenuListener parent;

    PropertiesEditedCallback(GaugeMenuListener parent) {
        this.parent = parent;
    }

    public void onEdited() {
        if (GaugesFragment.debugMode && parent.owner.layoutStore != null) {
            String paramName = parent.gauge.getName();
            String xml = parent.gauge.saveToXml();
            GaugeInfo gaugeInfo;

            Logger.verbose(parent.owner.logTag, "ok> paramName=" + paramName);
            Logger.verbose(parent.owner.logTag, "ok> xml=" + xml);

            if (paramName != null && xml != null) {
                gaugeInfo = parent.owner.layoutStore.findGaugeByName(paramName);

                if (gaugeInfo != null) {
                    gaugeInfo.setXml(xml);

                    parent.owner.layoutStore.updateGauge(gaugeInfo);
                } else {
                    gaugeInfo = new GaugeInfo(paramName, xml);

                    parent.owner.layoutStore.insertGauge(gaugeInfo);
                }
            }
        }
    }
}
