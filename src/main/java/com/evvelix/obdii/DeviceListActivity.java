package com.evvelix.obdii;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the paired Bluetooth devices, and those a scan finds, as "name\naddress". A tap returns
 * the device's address to the caller under EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity
{
	public static String EXTRA_DEVICE_ADDRESS="device_address";

	BluetoothAdapter bluetoothAdapter;
	ArrayAdapter<String> deviceList;
	private DiscoveryReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.device_list);
		// Backing out returns no device.
		setResult(Activity.RESULT_CANCELED);
		deviceList=new ArrayAdapter<String>(this,R.layout.device_name);
		ListView list=(ListView)findViewById(R.id.devices);
		list.setAdapter(deviceList);
		list.setOnItemClickListener(new DeviceSelectListener(this));
		findViewById(R.id.scanButton).setOnClickListener(new HideOnClickListener(this));
		bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device:bluetoothAdapter.getBondedDevices())
			deviceList.add(device.getName()+"\n"+device.getAddress());
		receiver=new DiscoveryReceiver(this);
		registerReceiver(receiver,new IntentFilter(BluetoothDevice.ACTION_FOUND));
		registerReceiver(receiver,new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		dismissPanel();
	}

	/**
	 * Scans for devices that are not paired, as the list opens and again from the scan button;
	 * DiscoveryReceiver adds them as they are found.
	 */
	void dismissPanel()
	{
		setProgressBarIndeterminateVisibility(true);
		setTitle("Scanning for devices…");
		if (bluetoothAdapter.isDiscovering())
			bluetoothAdapter.cancelDiscovery();
		bluetoothAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		bluetoothAdapter.cancelDiscovery();
		unregisterReceiver(receiver);
	}
}
