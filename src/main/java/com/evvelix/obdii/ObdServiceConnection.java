/*
 * Binding callbacks for the OBD service. On connect, it takes the service from the binder, routes
 * the service's messages to the activity's uiHandler, shows the connect dialog when the state is 0
 * and sets serviceBound. On disconnect, it only clears serviceBound.
 */
package com.evvelix.obdii;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.service.ObdServiceBinder;

class ObdServiceConnection implements ServiceConnection
{
	final OBDIICommanderActivity activity;

	ObdServiceConnection(OBDIICommanderActivity activity)
	{this.activity=activity;}

	@Override
	public void onServiceConnected(ComponentName className,IBinder service)
	{
		Logger.debug("OBDIICommander","onServiceConnected> called");
		// The cast only holds for an ObdServiceBinder; any other binder throws ClassCastException
		// here.
		ObdServiceBinder binder=(ObdServiceBinder)service;
		activity.connection=binder.getService();
		activity.connection.setHandler(activity.uiHandler);
		if (activity.connection.getState()==0)
			activity.showConnectDialog();
		activity.serviceBound=true;
	}

	@Override
	public void onServiceDisconnected(ComponentName className)
	{
		Logger.debug("OBDIICommander","onServiceDisconnected> called");
		activity.serviceBound=false;
	}
}
