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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evvelix.obdii.connection.BluetoothConnection;
import com.evvelix.splashscreen.SplashActivity;

import elm327.Elm327;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as a user does, from its launcher, with Bluetooth on and the ELM327 stand-in
 * paired. As a test's rule it ends the app when the test ends.
 */
class Harness extends ExternalResource {
    static final String ADDRESS = "00:11:22:33:44:55";
    BluetoothDevice device;
    Elm327 elm;
    BluetoothConnection service;
    ActivityController<OBDIICommanderActivity> controller;
    OBDIICommanderActivity activity;
    private final List<ActivityController<?>> activities = new ArrayList<>();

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

    /** Builds an activity that after() ends with the others. */
    <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> built = Robolectric.buildActivity(type, intent);
        activities.add(built);
        return built;
    }

    /**
     * Ends every activity of the test as Android does (pause, stop, destroy), then lets their
     * threads see it and runs what they posted last, so that nothing of the app outlives the test.
     */
    @Override
    protected void after() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).close();
        }
        try {
            if (controller != null) {
                waitFor(() -> controller.get().pollThread == null);
            }
            // The log and button threads check every 250 ms whether they are still to run.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Runs the launcher through its splash to the main screen. */
    OBDIICommanderActivity start() throws InterruptedException {
        Activity splash = build(SplashActivity.class, null).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = build(OBDIICommanderActivity.class, next).setup();
        activity = controller.get();
        idle();
        waitFor(new java.io.File(LineUtils.getStoragePath(activity), "System/round.bas")::exists);
        return activity;
    }

    /** Connects as a user does: Connect in the menu, then the stand-in in the device list. */
    void connect() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.connect);
        Intent request = shadowOf(activity).getNextStartedActivity();
        DeviceListActivity list = build(DeviceListActivity.class, request).setup().get();
        ListView devices = list.findViewById(R.id.devices);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        shadowOf(activity).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> activity.pollThread != null);
    }

    GaugeView gaugeView() {
        return findGaugeView(activity.findViewById(R.id.container));
    }

    private static GaugeView findGaugeView(View root) {
        if (root instanceof GaugeView) {
            return (GaugeView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                GaugeView found = findGaugeView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        gaugeView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            com.evvelix.filemanager.FileEntry entry = (com.evvelix.filemanager.FileEntry) list.getAdapter().getItem(i);
            if (entry.getFile().getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Adds a gauge as a user does: a tap on empty space, then the program in the picker. */
    ScriptGauge addGauge(String folder, String program, float x, float y) {
        tap(x, y);
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        pick(list, folder);
        pick(list, program);
        Harness.idle();
        return (ScriptGauge) gaugeView().getGauge(gaugeView().getGaugeCount() - 1);
    }

    /** Draws the gauges as the screen shows them, and keeps the picture in target/gauges.png. */
    Bitmap render() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        gaugeView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gaugeView().layout(0, 0, 480, 800);
        gaugeView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/gauges.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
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
