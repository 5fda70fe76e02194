package com.evvelix.obdii;

/**
 * Turns any gauge change into one merged redraw of the panel.
 */
class GaugeViewRedrawListener implements GaugeListener {
	final GaugeView panel;
	
	GaugeViewRedrawListener(GaugeView panel) {
		this.panel = panel;
	}
	
	
	@Override
	public void onGaugeChanged(Gauge gauge) {
		panel.requestRedraw();
	}
}
