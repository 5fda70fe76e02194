/*
 * Last step of the connection setup: once the protocol command answers, it ignores the lines,
 * marks the service connection initialized and starts polling.
 */
package com.evvelix.obdii;

import com.evvelix.obdii.service.ResponseCallback;

class ConfirmCallback implements ResponseCallback
{
	final QueryCallback parent;

	ConfirmCallback(QueryCallback parent)
	{this.parent=parent;}

	@Override
	public void onResponse(String[] lines)
	{
		parent.parent.handler.activity.connection.setInitialized(true);
		parent.parent.handler.activity.startPolling();
	}
}
