/*
 * Forwards a source value change to the gauge's listeners, keeping its cached bitmap.
 */
package com.evvelix.obdii;

class GaugeRedrawListener implements ParameterValueListener {
	final Gauge gauge;

	GaugeRedrawListener(Gauge gauge) {
		this.gauge = gauge;
	}

	@Override
	public void onParameterChanged(ObdCommand obdcommand) {
		gauge.notifyListeners();
	}
}
