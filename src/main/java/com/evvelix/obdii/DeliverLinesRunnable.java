/*
 * Hands one batch of collected response lines to the activity: runHexCommands gets them first,
 * then the activity's pendingCallback, if one is set when the Runnable runs.
 */
package com.evvelix.obdii;

class DeliverLinesRunnable implements Runnable
{
	final ServiceMessageHandler handler;
	final String[] lines;

	DeliverLinesRunnable(ServiceMessageHandler handler,String[] lines)
	{
		this.handler=handler;
		this.lines=lines;
	}

	@Override
	public void run()
	{
		handler.activity.runHexCommands(lines);
		if (handler.activity.pendingCallback!=null)
			handler.activity.pendingCallback.onResponse(lines);
	}
}
