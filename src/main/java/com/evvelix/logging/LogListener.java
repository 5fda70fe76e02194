package com.evvelix.logging;

/**
 * Receives every message the Logger passes on, one method per level.
 */
public interface LogListener {
	void verbose(String tag, String s);

	void debug(String tag, String s);

	void info(String tag, String s);

	void warn(String tag, String s);

	void error(String tag, String s);
}
