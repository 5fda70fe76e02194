/*
 * Negative button of the parameter edit dialog; its click does nothing, so the cell keeps its old
 * value.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final ParameterEditListener listener;

	CancelClickListener(ParameterEditListener listener)
	{this.listener=listener;}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{}
}
