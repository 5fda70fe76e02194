/*
 * Click handler that has the owning DeviceListActivity dismiss its panel, then sets the clicked
 * view to GONE so it no longer takes layout space.
 */
package com.evvelix.obdii;

import android.view.View;

class HideOnClickListener implements View.OnClickListener
{
	private final DeviceListActivity activity;
	
	HideOnClickListener(
			final DeviceListActivity activity) {
		this.activity = activity;
	}

	public void onClick(
			final View view) {
		activity.dismissPanel();
		
		view.setVisibility(View.GONE);
	}

}
