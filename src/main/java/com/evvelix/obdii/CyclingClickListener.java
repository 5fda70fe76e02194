/*
 * Advances the tapped view's Integer tag to the next index into the owner's commands, wrapping
 * past the end to 0 and below 0 to the last index. A missing or non-Integer tag is reset to 0, and
 * nothing happens while commands is null.
 */
package com.evvelix.obdii;

import android.view.View;

class CyclingClickListener implements View.OnClickListener {
	final ButtonsFragment owner;
	
	CyclingClickListener(ButtonsFragment owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onClick(View view) {
		if (owner.commands != null) {
			Object tag = view.getTag();
			if (tag != null && tag instanceof Integer) {
				int idx = (Integer)tag + 1;
				if (idx < 0) {
					idx = owner.commands.length - 1;
				}
				else if (idx >= owner.commands.length) {
					idx = 0;
				}
				view.setTag(idx);
			}
			else {
				view.setTag(0);
			}
		}
	}
}
