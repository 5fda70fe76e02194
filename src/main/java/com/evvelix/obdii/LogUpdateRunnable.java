/*
 * Runs on the UI thread to put fresh log text into the view and, unless scroll lock is on and once
 * the view has a layout, scroll to its end.
 */
package com.evvelix.obdii;

import android.text.Spannable;

class LogUpdateRunnable implements Runnable {
	final LogFragment fragment;
	final Spannable text;
	
	LogUpdateRunnable(LogFragment fragment, Spannable text) {
		this.fragment = fragment;
		this.text = text;
	}
	
	
	@Override
	public void run() {
		fragment.logView.setText(text);
		if (!fragment.scrollLocked && fragment.logView.getLayout() != null) {
			final int scrollAmount = fragment.logView.getHeight();
            fragment.scrollView.scrollTo(0, scrollAmount);
		}
	}
}
