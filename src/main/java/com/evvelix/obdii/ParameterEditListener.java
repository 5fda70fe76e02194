/*
 * Table listener for the parameter fragment. Only a double tap acts, and it opens a modal dialog
 * to edit one cell; single taps and long presses are ignored.
 */
package com.evvelix.obdii;

import android.app.AlertDialog;
import android.os.Build;
import android.widget.EditText;

import com.evvelix.obdii.layout.TableListener;

class ParameterEditListener implements TableListener
{
	final ParameterFragment fragment;

	ParameterEditListener(ParameterFragment fragment)
	{this.fragment=fragment;}

	@Override
	public void cellTapped(int x,int y)
	{}

	@Override
	public void cellDoubleTapped(int x,int y)
	{
		// The title takes the table value at (x, 0), while the input starts with the value at (x,
		// y), the cell that is saved.
		String pid=fragment.table.getValue(x,0);
		String value=fragment.table.getValue(x,y);
		AlertDialog.Builder builder=new AlertDialog.Builder(fragment.activity);
		builder.setTitle(String.format("Current Parameter (%s)",pid));
		builder.setIcon(R.drawable.speed);
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			builder.setInverseBackgroundForced(true);
		EditText input=new EditText(fragment.activity);
		// For a null cell, the field starts empty and setSingleLine is never called, so the field
		// can take several lines.
		if (value!=null)
		{
			input.setText(value);
			input.setSingleLine(true);
		}
		builder.setView(input);
		// The dialog can't be cancelled, so it closes only through OK, which stores the trimmed
		// text at (x, y), or through Cancel, which changes nothing.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok,
				new SaveParameterClickListener(this,input,x,y));
		builder.setNegativeButton(android.R.string.cancel,
				new CancelClickListener(this));
		builder.show();
	}

	@Override
	public void cellLongPressed(int x,int y)
	{}
}
