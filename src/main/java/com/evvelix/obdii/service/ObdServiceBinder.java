package com.evvelix.obdii.service;

import android.os.Binder;

import com.evvelix.obdii.connection.BluetoothConnection;

/**
 * Hands a bound activity the connection service itself; the service runs in the app's process.
 */
public class ObdServiceBinder extends Binder {
	private final BluetoothConnection service;

	public ObdServiceBinder(BluetoothConnection service) {
		this.service = service;
	}

	public BluetoothConnection getService() {
		return service;
	}
}
