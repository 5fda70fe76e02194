/*
 * Sends the command line's text when the send button is tapped; blank input is ignored.
 */
package com.evvelix.obdii;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final LogFragment fragment;
	
	SendClickListener(LogFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view) {
		fragment.sendCommand();
	}
}
