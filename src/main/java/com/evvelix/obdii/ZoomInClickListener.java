/*
 * A zoom-in tap raises the help font by one point, up to 50, through the fragment.
 */
package com.evvelix.obdii;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
	final HelpFragment fragment;
	
	ZoomInClickListener(HelpFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view) {
	    fragment.increaseFontSize();
	}
}
