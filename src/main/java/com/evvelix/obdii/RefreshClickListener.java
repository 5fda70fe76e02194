/*
 * Marks the log view as stale, so the next poll reposts the full text.
 */
package com.evvelix.obdii;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final LogFragment fragment;
	
	RefreshClickListener(LogFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view) {
		fragment.lastLogVersion = -1;
	}
}
