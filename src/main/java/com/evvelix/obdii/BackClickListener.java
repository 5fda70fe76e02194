/*
 * Passes a back-button tap to the help fragment, which ignores it when there is no earlier page.
 */
package com.evvelix.obdii;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final HelpFragment fragment;
	
	BackClickListener(HelpFragment fragment) {
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view) {
	    fragment.goBack();
	}
}
