package com.evvelix.obdii;

import com.evvelix.obdii.service.ResponseCallback;

/**
 * Wraps a sendMessage call so that it can run later as a Runnable.
 */
class DeferredConnect implements Runnable
{
	final OBDIICommanderActivity activity;
	final String label;
	final ResponseCallback callback;

	DeferredConnect(OBDIICommanderActivity activity,String label,
			ResponseCallback callback)
	{
		this.activity=activity;
		this.label=label;
		this.callback=callback;
	}

	@Override
	public void run()
	{
		activity.sendMessage(label,callback);
	}
}
