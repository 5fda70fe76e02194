/*
 * Holds the subtitle prefix and device name from the connected state in its command and response
 * fields. When the echo-off command answers, it runs the identify query with a QueryCallback that
 * reads them back.
 */
package com.evvelix.obdii;

import com.evvelix.obdii.service.ResponseCallback;

class ConnectedCallback implements ResponseCallback
{
	final ServiceMessageHandler handler;
	final String command;
	final String response;

	ConnectedCallback(ServiceMessageHandler handler,String command,String response)
	{
		this.handler=handler;
		this.command=command;
		this.response=response;
	}

	@Override
	public void onResponse(String[] lines)
	{
		handler.activity.runIdentify(new QueryCallback(this));
	}
}
