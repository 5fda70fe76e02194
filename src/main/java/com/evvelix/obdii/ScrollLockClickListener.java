/*
 * Toggles scroll lock on the log view. The button shows the on indicator while locked and gets its
 * original background back when unlocked.
 */
package com.evvelix.obdii;

import android.graphics.drawable.Drawable;
import android.view.View;

class ScrollLockClickListener implements View.OnClickListener {
	final LogFragment fragment;
	final Drawable background;
	
	ScrollLockClickListener(LogFragment fragment, Drawable background) {
		this.fragment = fragment;
		this.background = background;
	}
	
	
	@Override
	public void onClick(View view) {
		fragment.scrollLocked = !fragment.scrollLocked;
		if (fragment.scrollLocked) {
			fragment.scrollLockButton.setBackgroundResource(android.R.drawable.button_onoff_indicator_on);
		}
		else {
			fragment.scrollLockButton.setBackgroundDrawable(background);
		}
		// Forcing a repost means unlocking scrolls to the end at the next poll, without waiting
		// for new log text.
		fragment.lastLogVersion = -1;
	}
}
