package com.evvelix.logging;

import android.util.Log;

import java.util.Vector;

/**
 * The app's one logger: each call goes to android.util.Log and to every registered LogListener at
 * its level. Release mode drops verbose and debug messages.
 */
public class Logger {
	private static final Vector<LogListener> listeners = new Vector<LogListener>();
	private static boolean releaseMode;

	public static void setReleaseMode(boolean release) {
		releaseMode = release;
	}

	public static void addListener(LogListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(LogListener listener) {
		listeners.remove(listener);
	}

	public static void verbose(String tag, String s) {
		if (!releaseMode) {
			Log.v(tag, s);
			for (LogListener listener : listeners.toArray(new LogListener[0])) {
				listener.verbose(tag, s);
			}
		}
	}

	public static void debug(String tag, String s) {
		if (!releaseMode) {
			Log.d(tag, s);
			for (LogListener listener : listeners.toArray(new LogListener[0])) {
				listener.debug(tag, s);
			}
		}
	}

	public static void info(String tag, String s) {
		Log.i(tag, s);
		for (LogListener listener : listeners.toArray(new LogListener[0])) {
			listener.info(tag, s);
		}
	}

	public static void warn(String tag, String s) {
		Log.w(tag, s);
		for (LogListener listener : listeners.toArray(new LogListener[0])) {
			listener.warn(tag, s);
		}
	}

	public static void error(String tag, String s) {
		Log.e(tag, s);
		for (LogListener listener : listeners.toArray(new LogListener[0])) {
			listener.error(tag, s);
		}
	}

	public static void log(String tag, String s) {
		info(tag, s);
	}

	public static void d(String tag, String s) {
		debug(tag, s);
	}

	public static void e(String tag, String s) {
		error(tag, s);
	}

	public static void logDetail(String tag, String s) {
		verbose(tag, s);
	}

	public static void logException(String tag, String s, Throwable throwable) {
		error(tag, s + ": " + throwable);
	}
}
