/*
 * Passes a forward-button tap to the help fragment, which ignores it when there is no later page.
 */
package com.evvelix.obdii;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
	final HelpFragment fragment;
	
	ForwardClickListener(HelpFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view) {
	    fragment.goForward();
	}
}
