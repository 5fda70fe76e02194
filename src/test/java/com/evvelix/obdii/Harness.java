package com.evvelix.obdii;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evvelix.obdii.connection.BluetoothConnection;
import com.evvelix.splashscreen.SplashActivity;

import elm327.Elm327;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as a user does, from its launcher, with Bluetooth on and the ELM327 stand-in
 * paired.
 */
class Harness {
    static final String ADDRESS = "00:11:22:33:44:55";
    BluetoothDevice device;
    Elm327 elm;
    BluetoothConnection service;
    ActivityController<OBDIICommanderActivity> controller;
    OBDIICommanderActivity activity;

    Harness() throws Exception {
        // Each test is a new start of the app's process, so the singletons of the last one go.
        newProcess(com.evvelix.obdii.params.DatabaseManager.class, "instance", null);
        newProcess(com.evvelix.util.AppUtils.class, "splashShown", false);
        newProcess(ImageCache.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("OBDII");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        elm = new Elm327(device).start();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = Robolectric.setupService(BluetoothConnection.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothConnection.class),
                service.onBind(null));
    }

    private static void newProcess(Class type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the launcher through its splash to the main screen. */
    OBDIICommanderActivity start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(OBDIICommanderActivity.class, next).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Connects as a user does: Connect in the menu, then the stand-in in the device list. */
    void connect() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.connect);
        Intent request = shadowOf(activity).getNextStartedActivity();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
        ListView devices = list.findViewById(R.id.devices);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        shadowOf(activity).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> activity.pollThread != null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the stand-in work, running the main looper, for up to 3 s. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
