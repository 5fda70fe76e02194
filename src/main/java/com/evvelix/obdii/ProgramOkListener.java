/*
 * OK handler for the compile-result dialog. It keeps the ProgramFragment that showed the dialog,
 * and clicking only closes the dialog.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class ProgramOkListener implements DialogInterface.OnClickListener
{
	private final ProgramFragment fragment;
	
	ProgramOkListener(
			final ProgramFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(
			final DialogInterface dialog, 
			final int which) {
	}

}
