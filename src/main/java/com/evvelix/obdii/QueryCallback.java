/*
 * Handles the identify reply. The trimmed first line becomes the activity's elmVersion; when it is
 * non-null, it is added to the "prefix device" subtitle and shown as a toast. If the connection is
 * already initialized, polling starts at once; otherwise the protocol command runs first and
 * ConfirmCallback starts polling.
 */
package com.evvelix.obdii;

import android.widget.Toast;

import com.evvelix.obdii.service.ResponseCallback;

class QueryCallback implements ResponseCallback
{
	final ConnectedCallback parent;

	QueryCallback(ConnectedCallback parent)
	{this.parent=parent;}

	@Override
	public void onResponse(String[] lines)
	{
		if (lines!=null&&lines.length>0)
		{
			// A null or empty reply leaves elmVersion as it was, while a null first line sets it
			// to null.
			parent.handler.activity.elmVersion=lines[0]==null?null:lines[0].trim();
			if (parent.handler.activity.elmVersion!=null)
			{
				parent.handler.activity.actionBar.setSubtitle(
						String.format("%s %s ( %s )",parent.command,parent.response,
								parent.handler.activity.elmVersion));
				Toast.makeText(parent.handler.activity.getApplicationContext(),
						parent.handler.activity.elmVersion,
						Toast.LENGTH_LONG).show();
			}
		}
		if (parent.handler.activity.connection.isInitialized())
			parent.handler.activity.startPolling();
		else
			parent.handler.activity.runProtocol(new ConfirmCallback(this));
	}
}
