/*
 * Ignores the button press, so the button acts only through the dialog's own handling.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final GaugesFragment owner;
	
	NoOpDialogClickListener(GaugesFragment owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// NO-OP
	}
}
