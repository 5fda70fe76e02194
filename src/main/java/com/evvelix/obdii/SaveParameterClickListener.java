/*
 * OK handler of the parameter edit dialog. It writes the field's trimmed text into the cell at (x,
 * y) captured when the dialog opened, so "  RPM " is stored as "RPM".
 */
package com.evvelix.obdii;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveParameterClickListener implements DialogInterface.OnClickListener
{
	final ParameterEditListener listener;
	final EditText input;
	final int x,y;

	SaveParameterClickListener(ParameterEditListener listener,EditText input,
			int x,int y)
	{
		this.listener=listener;
		this.input=input;
		this.x=x;
		this.y=y;
	}

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		String value=input.getText().toString().trim();
		listener.fragment.table.setValue(x,y,value);
	}
}
