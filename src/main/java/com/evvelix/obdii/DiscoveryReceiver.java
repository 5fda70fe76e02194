package com.evvelix.obdii;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The BroadcastReceiver that listens for discovered devices and
// updates the device list and title when discovery finishes.
class DiscoveryReceiver extends BroadcastReceiver {
	private final DeviceListActivity activity;
	
	DiscoveryReceiver(
			final DeviceListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onReceive(
    		final Context context, 
    		final Intent intent) {
        // Handles two broadcasts: a device found during discovery, and discovery finished.
        final String action = intent.getAction();

        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Skip devices that are already paired
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            	// The entry is name, newline, address. DeviceSelectListener takes the last 17
            	// characters as the address, so the address must stay last.
            	activity.deviceList.add(device.getName() + "\n" + device.getAddress());
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        	activity.setProgressBarIndeterminateVisibility(false);
        	activity.setTitle(R.string.select_device);
        	// The placeholder is an ordinary list entry. Tapping it also reaches
        	// DeviceSelectListener, and its text is shorter than 17 characters or yields a
        	// non-address.
        	if (activity.deviceList.getCount() == 0) {
                String noDevices = activity.getResources().getText(R.string.none_found).toString();
            	activity.deviceList.add(noDevices);
            }
        }
    }
}
