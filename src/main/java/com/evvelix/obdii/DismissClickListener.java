/*
 * Dialog button handler whose click adds nothing to the dialog's own dismissal.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final OBDIICommanderActivity activity;

	DismissClickListener(OBDIICommanderActivity activity)
	{this.activity=activity;}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{}
}
