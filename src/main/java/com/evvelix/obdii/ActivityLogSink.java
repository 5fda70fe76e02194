/*
 * Forwards each log level to the activity's log view, and each level is gated by a different
 * activity flag: verbose by echoEnabled, debug by headersEnabled, info by spacesEnabled, warn by
 * linefeedsEnabled and error by autoProtocol. Every line is formatted as level letter, tag and
 * message plus a newline, such as "W Net> lost", and uses the same fixed styling arguments with
 * Color.BLACK.
 */
package com.evvelix.obdii;

import android.graphics.Color;

import com.evvelix.logging.LogListener;

class ActivityLogSink implements LogListener
{
	final OBDIICommanderActivity activity;

	ActivityLogSink(OBDIICommanderActivity activity)
	{this.activity=activity;}

	@Override
	public void verbose(String tag,String s)
	{
		if (activity.echoEnabled)
			activity.appendLog(String.format("V %s> %s\n",tag,s),1.0f,false,false,false,Color.BLACK,0);
	}

	@Override
	public void debug(String tag,String s)
	{
		if (activity.headersEnabled)
			activity.appendLog(String.format("D %s> %s\n",tag,s),1.0f,false,false,false,Color.BLACK,0);
	}

	@Override
	public void info(String tag,String s)
	{
		if (activity.spacesEnabled)
			activity.appendLog(String.format("I %s> %s\n",tag,s),1.0f,false,false,false,Color.BLACK,0);
	}

	@Override
	public void warn(String tag,String s)
	{
		if (activity.linefeedsEnabled)
			activity.appendLog(String.format("W %s> %s\n",tag,s),1.0f,false,false,false,Color.BLACK,0);
	}

	@Override
	public void error(String tag,String s)
	{
		if (activity.autoProtocol)
			activity.appendLog(String.format("E %s> %s\n",tag,s),1.0f,false,false,false,Color.BLACK,0);
	}
}
