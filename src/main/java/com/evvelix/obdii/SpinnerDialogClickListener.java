/*
 * On confirm, rebinds the gauge to the parameter chosen in the spinner. The chosen mnemonic
 * becomes the gauge name and the key for the command taken from the owner's parameter map. The
 * gauge is then restyled from the layout store entry of that name, or from the default entry.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.evvelix.obdii.params.GaugeInfo;

class SpinnerDialogClickListener implements DialogInterface.OnClickListener {
	final GaugesFragment owner;
	final Spinner spinner;
	final Gauge gauge;
	
	SpinnerDialogClickListener(GaugesFragment owner, Spinner spinner, Gauge gauge) {
		this.owner = owner;
		this.spinner = spinner;
		this.gauge = gauge;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int selIdx = spinner.getSelectedItemPosition();
		// With nothing selected the spinner reports -1, which this range check skips, as it does
		// any index past the parameter list.
		if (selIdx >= 0 && selIdx < owner.parameters.length) {
			String name = owner.parameters[selIdx].getMnemonic();
			ObdCommand command = (ObdCommand)owner.paramMap.get(name);
			gauge.setName(name);
			gauge.setSource(command);
			if (owner.layoutStore != null) {
				GaugeInfo now = owner.layoutStore.findGaugeByName(name);
				if (now == null) {
					now = owner.layoutStore.findGaugeByName("default");
				}
				if (now != null) {
					String xml = now.getXml();
					if (xml != null) {
						// The style brings its own bounds; the gauge stays where it is.
						int[] bounds = {gauge.getX(), gauge.getY(), gauge.getWidth(), gauge.getHeight()};
						gauge.loadFromXml(xml);
						gauge.setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
					}
				}
			}
		}
	}
}
