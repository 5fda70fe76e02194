package com.evvelix.obdii;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Returns the MAC address of the tapped list entry to the caller and closes the device list.
 */
class DeviceSelectListener implements AdapterView.OnItemClickListener
{
	private final DeviceListActivity activity;
	
	DeviceSelectListener(
			final DeviceListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(
			final AdapterView<?> av,
	        final View clickedView,
	        final int position, 
	        final long id) {
        // Cancel discovery
		activity.bluetoothAdapter.cancelDiscovery();

        // Get the device MAC address, which is the last 17 chars in the View
        final String info = ((TextView) clickedView).getText().toString();
        // A colon-separated MAC address is 17 characters, so entry text must end with the address.
        // Shorter text sets no result.
        final int y = info.length() - 17;
        if (y >= 0)
        {
            final String address = info.substring(y);
    
            // Create the result Intent and include the MAC address
            final Intent intent = new Intent();
            intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
            
            // Set result
            activity.setResult(Activity.RESULT_OK, intent);
        }

        // Finishes even when no address was extracted, in which case the caller gets no device
        // address.
        activity.finish();
	}

}
