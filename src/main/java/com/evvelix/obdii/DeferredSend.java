/*
 * Packs a message and its response callback into a Runnable that calls the activity's sendMessage
 * when it runs.
 */
package com.evvelix.obdii;

import com.evvelix.obdii.service.ResponseCallback;

class DeferredSend implements Runnable
{
	final OBDIICommanderActivity activity;
	final String message;
	final ResponseCallback callback;

	DeferredSend(OBDIICommanderActivity activity,String message,
			ResponseCallback callback)
	{
		this.activity=activity;
		this.message=message;
		this.callback=callback;
	}

	@Override
	public void run()
	{
		activity.sendMessage(message,callback);
	}
}
