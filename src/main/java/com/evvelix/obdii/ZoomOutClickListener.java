/*
 * A zoom-out tap lowers the help font by one point, down to 8, through the fragment.
 */
package com.evvelix.obdii;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
	final HelpFragment fragment;
	
	ZoomOutClickListener(HelpFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view) {
	    fragment.decreaseFontSize();
	}
}
