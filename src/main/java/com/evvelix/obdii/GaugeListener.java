/*
 * Receives the gauge each time that gauge calls notifyListeners.
 */
package com.evvelix.obdii;

public interface GaugeListener {
	void onGaugeChanged(Gauge gauge);
}
