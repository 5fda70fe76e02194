/*
 * Dialog button handler that opens the activity's device list again so another device can be
 * picked.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener
{
	final OBDIICommanderActivity activity;

	RetryClickListener(OBDIICommanderActivity activity)
	{this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{activity.showDeviceList();}
}
