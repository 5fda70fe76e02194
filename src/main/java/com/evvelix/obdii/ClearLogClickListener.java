/*
 * On tap, clears the host activity's log and marks the clear button as selected.
 */
package com.evvelix.obdii;

import android.view.View;

class ClearLogClickListener implements View.OnClickListener {
	final LogFragment fragment;
	
	ClearLogClickListener(LogFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view) {
		fragment.logHost.clearLog();
		fragment.clearLogButton.setSelected(true);
	}
}
