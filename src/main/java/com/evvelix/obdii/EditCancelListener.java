/*
 * Does nothing on Cancel, so the gauge keeps the bounds it had.
 */
package com.evvelix.obdii;

import android.content.DialogInterface;

class EditCancelListener implements DialogInterface.OnClickListener {
	final Gauge owner;

	EditCancelListener(Gauge gauge) {
		owner = gauge;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
