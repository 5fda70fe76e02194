/*
 * Turns service messages into work on the activity, with msg.what read as the log labels name it:
 * 1 is a state change, 2 a read, 5 a toast and 6 ready. Read lines collect in responseLines until
 * a ready message hands the batch to the activity through DeliverLinesRunnable and interrupts the
 * poll thread. Reaching the connected state starts the setup chain: echo off, then
 * ConnectedCallback, QueryCallback and ConfirmCallback.
 */
package com.evvelix.obdii;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evvelix.logging.Logger;

class ServiceMessageHandler extends Handler
{
	final OBDIICommanderActivity activity;

	ServiceMessageHandler(OBDIICommanderActivity activity)
	{this.activity=activity;}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			Logger.verbose("OBDIICommander","handleMessage> MESSAGE_STATE_CHANGE: "+msg.arg1);
			switch (msg.arg1)
			{
			// In the connected state, the subtitle shows the prefix and device name, which
			// ConnectedCallback keeps for the later version subtitle.
			case 2:
				String prefix=activity.resources.getString(
						R.string.title_connected_to);
				String deviceName=activity.connection.getDeviceName();
				activity.actionBar.setSubtitle(String.format("%s %s",prefix,deviceName));
				activity.runEchoOff(new ConnectedCallback(this,prefix,deviceName));
				break;
			case 1:
				activity.actionBar.setSubtitle(R.string.title_connecting);
				break;
			// Polling is stopped only if a poll thread exists.
			case 0:
				activity.actionBar.setSubtitle(R.string.title_not_connected);
				if (activity.pollThread!=null)
					activity.stopPolling();
				break;
			}
			// The UI refreshes after every state change, including arg1 values that no case
			// matches.
			activity.refreshUi();
			break;
		case 2:
			Logger.verbose("OBDIICommander","handleMessage> MESSAGE_READ");
			byte[] data=(byte[])msg.obj;
			if (data!=null)
			{
				String line=new String(data);
				activity.responseLines.add(line);
				// This line clears the initialized flag, so the next connection runs the protocol
				// setup again; it also shows an error dialog and stops polling. The line is still
				// kept and logged.
				if (line.startsWith("UNABLE TO CONNECT"))
				{
					activity.connection.setInitialized(false);
					DialogHelper.showMessageDialog(activity.context,R.string.connection_error,R.string.elm327_cannot_connect_to_car);
					activity.stopPolling();
				}
				activity.logSent(line);
			}
			break;
		case 5:
			Logger.verbose("OBDIICommander","handleMessage> MESSAGE_TOAST");
			Toast.makeText(activity.getApplicationContext(),
					msg.getData().getString("toast"),
					Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Logger.verbose("OBDIICommander","handleMessage> MESSAGE_READY");
			byte[] finalData=(byte[])msg.obj;
			if (finalData!=null)
			{
				String line=new String(finalData);
				activity.logSent(line);
			}
			// The batch is copied and cleared before it is posted, so lines read after this go
			// into the next batch.
			String[] lines=activity.responseLines.toArray(new String[0]);
			activity.responseLines.clear();
			activity.runOnUiThread(new DeliverLinesRunnable(this,lines));
			activity.pollNow=true;
			if (activity.pollThread!=null)
				activity.pollThread.interrupt();
			break;
		}
	}
}
