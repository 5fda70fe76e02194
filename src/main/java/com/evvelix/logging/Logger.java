/*
 * Each level method writes to android.util.Log on the caller's thread, then calls toListeners,
 * which moves to the main looper if needed and dispatches on a level character. In release mode,
 * verbose and debug do neither step. The short-named methods at the end only forward to the level
 * methods.
 */
package com.evvelix.logging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Vector;

/**
 * The app's one logger: each call goes to android.util.Log and to every registered LogListener at
 * its level, on the main thread. Release mode drops verbose and debug messages.
 */
public class Logger {
	/**
	 * addListener keeps duplicates out, and listeners are called in the order they were
	 * registered.
	 */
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
			toListeners('V', tag, s);
		}
	}

	public static void debug(String tag, String s) {
		if (!releaseMode) {
			Log.d(tag, s);
			toListeners('D', tag, s);
		}
	}

	public static void info(String tag, String s) {
		Log.i(tag, s);
		toListeners('I', tag, s);
	}

	public static void warn(String tag, String s) {
		Log.w(tag, s);
		toListeners('W', tag, s);
	}

	public static void error(String tag, String s) {
		Log.e(tag, s);
		toListeners('E', tag, s);
	}

	/** Listeners change views, so a message from another thread reaches them on the main thread. */
	private static void toListeners(final char level, final String tag, final String s) {
		// Off the main thread, the call re-enters itself from a posted Runnable, so listeners run
		// later, in posting order.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					toListeners(level, tag, s);
				}
			});
			return;
		}
		// Iterating over a snapshot array lets a listener add or remove listeners during dispatch
		// without disturbing this loop.
		for (LogListener listener : listeners.toArray(new LogListener[0])) {
			switch (level) {
			case 'V': listener.verbose(tag, s); break;
			case 'D': listener.debug(tag, s); break;
			case 'I': listener.info(tag, s); break;
			case 'W': listener.warn(tag, s); break;
			// Any other level character, which here can only be 'E', goes to error.
			default: listener.error(tag, s);
			}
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
		// The throwable is appended through its toString, so its stack trace is not logged.
		error(tag, s + ": " + throwable);
	}
}
