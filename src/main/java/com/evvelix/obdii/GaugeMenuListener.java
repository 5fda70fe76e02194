/*
 * Carries out the choice made in the gauge settings menu for one gauge. Each case number is the
 * position of an entry in the items array built by GaugesFragment.handleSingleTap, so the two must
 * change together. Some choices open dialogs on the owner or the gauge, passing callbacks that
 * reach back through this listener; the others change the gauge or the owner's GaugeView directly.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evvelix.obdii.params.GaugeInfo;

import java.io.File;

class GaugeMenuListener implements DialogInterface.OnClickListener {
    final GaugesFragment owner;
    final Gauge gauge;
    /**
     * Position of the gauge in the view when the menu was opened; the reorder and delete cases use
     * this index, not the gauge object.
     */
    final int gaugeIndex;

    GaugeMenuListener(GaugesFragment owner, final Gauge gauge, final int gaugeIndex) {
        this.owner = owner;
        this.gauge = gauge;
        this.gaugeIndex = gaugeIndex;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.showParameterDialog(gauge);
                break;

            case 1:
                // Both edit callbacks get this listener so they can reach the gauge and the
                // owner's layout store once the dialog is saved.
                gauge.showEditDialog(owner.activity, new PositionEditedCallback(this));
                break;

            case 2:
                gauge.onEdit(owner.activity, new PropertiesEditedCallback(this));
                break;

            case 3:
                // Only script gauges have a program file, so for other gauges this entry does
                // nothing. A null path beeps, while a path whose file no longer exists opens
                // nothing.
                if (gauge instanceof ScriptGauge) {
                    String filePath = ((ScriptGauge) gauge).getFilePath();

                    if (filePath != null) {
                        File file = new File(filePath);

                        if (file.exists()) {
                            Intent intent = new Intent(owner.activity, EditorActivity.class);
                            intent.setData(Uri.fromFile(file));

                            owner.startActivity(intent);
                        }
                    } else {
                        owner.playSound(R.raw.beep);
                    }
                }
                break;

            case 4:
                // Stores the gauge's current style as the record for its name, overwriting an
                // existing record or inserting a new one. Nothing is saved without a store, a name
                // or XML.
                if (owner.layoutStore != null) {
                    String paramName = gauge.getName();
                    String xml = gauge.saveToXml();
                    GaugeInfo gaugeInfo;

                    if (paramName != null && xml != null) {
                        gaugeInfo = owner.layoutStore.findGaugeByName(paramName);

                        if (gaugeInfo != null) {
                            gaugeInfo.setXml(xml);

                            owner.layoutStore.updateGauge(gaugeInfo);
                        } else {
                            gaugeInfo = new GaugeInfo(paramName, xml);

                            owner.layoutStore.insertGauge(gaugeInfo);
                        }
                    }
                }
                break;

            case 5: {
                int x = gauge.getX();
                int y = gauge.getY();
                int width = gauge.getWidth();
                int height = gauge.getHeight();

                // The gauge is resized about its center so it grows in place. For x=0, y=0, 200 by
                // 100: center (100, 50), new size 300 by 150, new corner (-50, -25).
                int centerX = x + width / 2;
                int centerY = y + height / 2;

                width = width * 3 / 2;
                height = height * 3 / 2;

                x = centerX - width / 2;
                y = centerY - height / 2;

                gauge.setBounds(x, y, width, height);
            }
            break;

            case 6: {
                int x = gauge.getX();
                int y = gauge.getY();
                int width = gauge.getWidth();
                int height = gauge.getHeight();

                int centerX = x + width / 2;
                int centerY = y + height / 2;

                // Integer division truncates, so zooming in and then out may not give back the old
                // size: a width of 101 becomes 151, then 100.
                width = width * 2 / 3;
                height = height * 2 / 3;

                x = centerX - width / 2;
                y = centerY - height / 2;

                gauge.setBounds(x, y, width, height);
            }
            break;

            case 7:
                owner.gaugeView.bringToFront(gaugeIndex);
                break;

            case 8:
                owner.gaugeView.sendToBack(gaugeIndex);
                break;

            case 9:
                owner.gaugeView.removeGaugeAt(gaugeIndex);
                break;

            case 10:
                owner.gaugeView.removeAllGauges();
                break;
        }
    }
}
