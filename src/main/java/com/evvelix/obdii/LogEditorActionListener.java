/*
 * Sends the typed command on the keyboard's Done action or on a raw Enter key event, and always
 * reports the action as handled.
 */
package com.evvelix.obdii;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LogEditorActionListener implements TextView.OnEditorActionListener {
	final LogFragment fragment;
	
	LogEditorActionListener(LogFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.sendCommand();
		}
		else if (actionId == EditorInfo.IME_NULL) {
            // Only the key release sends, so one Enter press, which arrives as a down and an up
            // event, sends once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
            	fragment.sendCommand();
            }
        }
		return true;
	}
}
