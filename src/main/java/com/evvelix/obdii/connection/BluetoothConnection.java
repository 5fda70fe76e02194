package com.evvelix.obdii.connection;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.service.ObdServiceBinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Keeps the serial link to an ELM327 adapter over Bluetooth. It reports to the handler set by the
 * activity: what=1 a new state in arg1 (0 none, 1 connecting, 2 connected); what=2 one line read,
 * its bytes ending in a line break in obj; what=6 the adapter's prompt, which ends a reply; what=5
 * a message to show, under "toast".
 */
public class BluetoothConnection extends Service {
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private final String tag = getClass().getName();
	private final IBinder binder = new ObdServiceBinder(this);
	private Handler handler;
	private volatile int state;
	private boolean initialized;
	private BluetoothSocket socket;
	private OutputStream output;
	private String deviceName;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public synchronized void setHandler(Handler handler) {
		this.handler = handler;
	}

	public int getState() {
		return state;
	}

	public String getDeviceName() {
		return deviceName;
	}

	/** Whether the adapter has been set up on this link since it last could not reach the car. */
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/** Back to idle: no link, state 0. */
	public synchronized void start() {
		close();
		state = 0;
	}

	/** Opens the link on a thread of its own, then reads from it there. */
	public synchronized void connect(final BluetoothDevice device) {
		close();
		initialized = false;
		setState(1);
		new Thread(new Runnable() {
			public void run() {
				open(device);
			}
		}).start();
	}

	public synchronized void disconnect() {
		close();
		setState(0);
	}

	public synchronized void write(byte[] data) {
		try {
			if (output != null) {
				output.write(data);
				output.flush();
			}
		} catch (IOException e) {
			lost(socket);
		}
	}

	private void open(BluetoothDevice device) {
		BluetoothSocket opened = null;
		InputStream input;
		try {
			opened = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
			opened.connect();
			input = opened.getInputStream();
			synchronized (this) {
				socket = opened;
				output = opened.getOutputStream();
				deviceName = device.getName();
				setState(2);
			}
		} catch (IOException e) {
			Logger.warn(tag, "connect> " + e);
			closeQuietly(opened);
			synchronized (this) {
				toast("Unable to connect device");
				setState(0);
			}
			return;
		}
		read(opened, input);
	}

	/** Splits what arrives into lines; a prompt ends the reply. */
	private void read(BluetoothSocket from, InputStream input) {
		StringBuilder line = new StringBuilder();
		byte[] buffer = new byte[256];
		try {
			for (int n; (n = input.read(buffer)) >= 0; ) {
				for (int i = 0; i < n; i++) {
					char c = (char) (buffer[i] & 0xFF);
					if (c == '\r' || c == '\n' || c == '>') {
						if (line.toString().trim().length() > 0) {
							send(2, 0, (line + "\n").getBytes());
						}
						line.setLength(0);
						if (c == '>') {
							send(6, 0, null);
						}
					} else {
						line.append(c);
					}
				}
			}
		} catch (IOException e) {
			Logger.debug(tag, "read> " + e);
		}
		lost(from);
	}

	/** The link broke, unless it was closed on purpose or replaced. */
	private synchronized void lost(BluetoothSocket from) {
		if (from != null && from == socket) {
			close();
			toast("Device connection was lost");
			setState(0);
		}
	}

	private synchronized void close() {
		BluetoothSocket closing = socket;
		socket = null;
		output = null;
		closeQuietly(closing);
	}

	private static void closeQuietly(BluetoothSocket closing) {
		try {
			if (closing != null) {
				closing.close();
			}
		} catch (IOException e) {
			// Closing a broken link cannot fail in a way that matters.
		}
	}

	private void setState(int state) {
		this.state = state;
		send(1, state, null);
	}

	private void toast(String text) {
		Handler target = handler;
		if (target != null) {
			Message message = target.obtainMessage(5);
			Bundle bundle = new Bundle();
			bundle.putString("toast", text);
			message.setData(bundle);
			message.sendToTarget();
		}
	}

	private void send(int what, int arg1, Object obj) {
		Handler target = handler;
		if (target != null) {
			target.obtainMessage(what, arg1, -1, obj).sendToTarget();
		}
	}
}
