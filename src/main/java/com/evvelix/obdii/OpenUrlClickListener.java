/*
 * Dialog button handler that opens its stored URL with an ACTION_VIEW intent.
 */
package com.evvelix.obdii;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener
{
	final OBDIICommanderActivity activity;
	final String url;

	OpenUrlClickListener(OBDIICommanderActivity activity,String url)
	{
		this.activity=activity;
		this.url=url;
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		Uri uri=Uri.parse(url);
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		// When no installed app can view the URI, ActivityNotFoundException is caught and the
		// click does nothing.
		try
		{activity.startActivity(intent);}
		catch (ActivityNotFoundException ex)
		{}
	}
}
