/*
 * Dialog button handler with an empty click action; choosing it only closes the dialog and changes
 * nothing.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener
{
	final OBDIICommanderActivity activity;

	IgnoreClickListener(OBDIICommanderActivity activity)
	{this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{}
}
