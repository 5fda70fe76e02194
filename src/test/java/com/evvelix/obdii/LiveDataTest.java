package com.evvelix.obdii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenu;

/** Connecting to the ELM327 stand-in, polling it, and the phone's own parameters. */
@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {
    /**
     * The rule is created in the constructor so start() can launch the activity before any test
     * runs; JUnit makes a new instance, and so a new activity, for each test.
     */
    @Rule
    public final Harness harness;
    private final OBDIICommanderActivity activity;

    public LiveDataTest() throws Exception {
        harness = new Harness();
        activity = harness.start();
    }

    /**
     * Looks a parameter up by mnemonic in the data manager's map; the cast assumes each name used
     * here maps to an ObdCommand.
     */
    private ObdCommand command(String mnemonic) {
        return (ObdCommand) activity.getDataManager().getCommandsByName().get(mnemonic);
    }

    @Test
    public void connectInitialisesTheAdapterThenPolls() throws Exception {
        harness.connect();
        Harness.waitFor(() -> harness.elm.received.size() >= 4);
        assertEquals(2, activity.connection.getState());
        // Setup goes out in this order: echo off, identify, automatic protocol, then the first
        // mode 01 request.
        assertEquals(Arrays.asList("AT E0", "ATI", "AT SP 0", "01 00 1"), harness.elm.received.subList(0, 4));
        // The subtitle carries the adapter's reply to the identify command.
        assertEquals("connected to OBDII ( ELM327 v1.5 )", activity.getActionBar().getSubtitle().toString());
    }

    @Test
    public void reconnectSendsTheProtocolChosenSinceTheLastLink() throws Exception {
        harness.connect();
        // Tab 3 holds the protocol spinner; position 12 goes out as hex digit C, which the second
        // link must send.
        activity.getActionBar().getTabAt(3).select();
        Harness.idle();
        ((android.widget.Spinner) activity.findViewById(R.id.obdiiProtocolSpinner)).setSelection(12);
        activity.getActionBar().getTabAt(0).select();
        // The disconnect happens after the choice, so only the new link can carry it.
        shadowOf(activity).clickMenuItem(R.id.disconnect);
        Harness.idle();
        // The closed socket stays closed; a new link gets a new one, as on a phone.
        org.robolectric.shadows.ShadowBluetoothDevice.reset();
        harness.elm = new elm327.Elm327(harness.device).start();
        harness.connect();
        Harness.waitFor(() -> harness.elm.received.contains("AT SP C"));
        assertTrue(harness.elm.received.toString(), harness.elm.received.contains("AT SP C"));
    }

    @Test
    public void chosenLocationProviderIsUsedWhileGpsIsOn() throws Exception {
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        activity.getActionBar().getTabAt(3).select();
        Harness.idle();
        ((android.widget.Spinner) activity.findViewById(R.id.locationProvider)).setSelection(1);
        activity.getActionBar().getTabAt(0).select();
        // The test relies on this pause and resume to pick up the provider just chosen.
        harness.controller.pause().resume();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.85);
        // A fix from the network provider must still reach GPS_LATITUDE.
        shadowOf(locations).simulateLocation(fix);
        Harness.idle();
        assertEquals(48.85, command("GPS_LATITUDE").getValue(), 1e-9);
    }

    @Test
    public void bluetoothRefusedEndsTheApp() throws Exception {
        // Clears the started activity so the harness builds a second one below, with the adapter
        // switched off.
        harness.activity = null;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With Bluetooth disabled, setup asks for it through a started ACTION_REQUEST_ENABLE
        // intent.
        OBDIICommanderActivity off = harness.build(OBDIICommanderActivity.class, null).setup().get();
        Intent request = shadowOf(off).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // Cancelling that request must finish the activity and show the leaving toast.
        shadowOf(off).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(off.isFinishing());
        assertEquals(off.getString(R.string.bt_not_enabled_leaving), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void polledReplyUpdatesTheBoundParameterAndItsGauge() throws Exception {
        harness.elm.rpm = 2000;
        // Binding a gauge to OBD2010C makes that parameter part of the polling, which the received
        // "01 0C" request confirms at the end.
        ScriptGauge gauge = new ScriptGauge(null, null);
        AtomicInteger redraws = new AtomicInteger();
        // Counts the gauge's change notifications; more than one shows that updates keep arriving.
        gauge.addListener(g -> redraws.incrementAndGet());
        gauge.setSource(command("OBD2010C"));
        harness.connect();
        Harness.waitFor(() -> command("OBD2010C").getValue() == 2000);
        assertEquals(2000, command("OBD2010C").getValue(), 0);
        assertEquals("2000", command("OBD2010C").getFormattedValue());
        // %d cannot format the double value, so getFormattedValue returns the Bad Format text
        // instead of throwing.
        command("OBD2010C").setFormat("%d");
        assertEquals("Bad Format", command("OBD2010C").getFormattedValue());
        assertTrue(redraws.get() > 1);
        assertTrue(harness.elm.received.contains("01 0C"));
    }

    @Test
    public void menuFollowsTheConnectionAndPolling() throws Exception {
        // Flags are connect, disconnect, start, stop: before connecting only connect shows, while
        // polling disconnect and stop, and after a stop start replaces stop.
        assertVisible(true, false, false, false);
        harness.connect();
        assertVisible(false, true, false, true);
        shadowOf(activity).clickMenuItem(R.id.stop);
        // Stopping ends the poll thread asynchronously; the field becomes null once it has gone.
        Harness.waitFor(() -> activity.pollThread == null);
        assertVisible(false, true, true, false);
        shadowOf(activity).clickMenuItem(R.id.disconnect);
        Harness.idle();
        // State 0 goes with the not-connected subtitle, just as state 2 went with the connected
        // one.
        assertEquals(0, activity.connection.getState());
        assertEquals(activity.getString(R.string.title_not_connected), activity.getActionBar().getSubtitle());
        assertVisible(true, false, false, false);
    }

    private void assertVisible(boolean connect, boolean disconnect, boolean start, boolean stop) {
        // Inflates a fresh menu each time, so visibility comes only from onPrepareOptionsMenu and
        // the current state.
        Menu menu = new RoboMenu(activity);
        activity.getMenuInflater().inflate(R.menu.option_menu, menu);
        activity.onPrepareOptionsMenu(menu);
        assertEquals(connect, menu.findItem(R.id.connect).isVisible());
        assertEquals(disconnect, menu.findItem(R.id.disconnect).isVisible());
        assertEquals(start, menu.findItem(R.id.start).isVisible());
        assertEquals(stop, menu.findItem(R.id.stop).isVisible());
        // The exit item must be visible exactly when debugBuild is set.
        assertFalse(menu.findItem(R.id.exit).isVisible() != OBDIICommanderApplication.debugBuild);
    }

    @Test
    public void unableToConnectShowsTheErrorAndStopsPolling() throws Exception {
        harness.connect();
        harness.elm.carConnected = false;
        // A null callback sends a one-off command; its error reply must raise the connection error
        // dialog, end polling and leave the connection uninitialised.
        activity.sendMessage("01 0C", null);
        Harness.waitFor(() -> activity.pollThread == null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.connection_error), shadowOf(dialog).getTitle());
        assertNull(activity.pollThread);
        assertFalse(activity.connection.isInitialized());
    }

    @Test
    public void phoneSensorsLocationAndCounterFeedTheirParameters() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor linear = sensors.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        // Event values map by index: y is index 1 and z is index 2.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{1, 2, 9.5f}).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(linear, new float[]{0.5f, -1, 0}).build());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setAltitude(35);
        fix.setBearing(90);
        // 10 m/s should show as 36 on GPS_SPEED, that is 10 × 3.6.
        fix.setSpeed(10);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Harness.idle();
        assertEquals(2, command("ACCEL_Y").getValue(), 1e-6);
        assertEquals(9.5, command("ACCEL_Z").getValue(), 1e-6);
        assertEquals(-1, command("LINEAR_ACCEL_Y").getValue(), 1e-6);
        assertEquals(51.5, command("GPS_LATITUDE").getValue(), 1e-9);
        assertEquals(90, command("GPS_BEARING").getValue(), 1e-6);
        assertEquals(36, command("GPS_SPEED").getValue(), 1e-6);
        // COUNTER rises by itself over time, so this waits rather than reading it once.
        Harness.waitFor(() -> command("COUNTER").getValue() >= 2);
        assertTrue(command("COUNTER").getValue() >= 2);
    }

    @Test
    public void logShowsTrafficTypedCommandsAndLoggerLevels() throws Exception {
        activity.getActionBar().getTabAt(3).select();
        Harness.idle();
        CheckBox hex = activity.findViewById(R.id.hexDumpEnabled);
        // The hex dump and info logging switches sit on tab 3; tab 2 holds the command field, the
        // send button and the log.
        hex.setChecked(true);
        ((CheckBox) activity.findViewById(R.id.showInfoEnabled)).setChecked(true);
        activity.getActionBar().getTabAt(2).select();
        Harness.idle();
        EditText input = activity.findViewById(R.id.commandEditText);
        input.setText("ATRV");
        // Sending before a connection is refused with the not_connected toast.
        activity.findViewById(R.id.sendButton).performClick();
        assertEquals(activity.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        harness.connect();
        // Polling is stopped first, so the typed command is then sent on its own.
        shadowOf(activity).clickMenuItem(R.id.stop);
        Harness.waitFor(() -> activity.pollThread == null);
        input.setText("ATRV");
        activity.findViewById(R.id.sendButton).performClick();
        Harness.waitFor(() -> activity.getLogText().toString().contains("12.6V"));
        String log = activity.getLogText().toString();
        // The typed command is followed by its reply and then the reply's hex dump, with the
        // trailing newline as the last byte.
        assertTrue(log, log.contains("ATRV\n12.6V\n31 32 2e 36 56 0a"));
        assertTrue(log, log.contains("I OBDIICommander> doSendCommand> 01 00 1"));
        activity.findViewById(R.id.clearLogButton).performClick();
        // Clearing leaves only the header line and a blank line.
        assertEquals("OBDII Log\n\n", activity.getLogText().toString());
    }

    @Test
    public void pollThreadMessagesReachTheShowingLogOnTheMainThread() throws Exception {
        activity.getActionBar().getTabAt(3).select();
        Harness.idle();
        ((CheckBox) activity.findViewById(R.id.showInfoEnabled)).setChecked(true);
        new ScriptGauge(null, null).setSource(command("OBD2010C"));
        activity.getActionBar().getTabAt(2).select();
        Harness.idle();
        harness.connect();
        // Runs the main looper for three full seconds instead of waiting on a condition, so log
        // lines handed over from the poll thread can be delivered while tab 2 shows.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            Harness.idle();
        }
        String log = activity.getLogText().toString();
        assertTrue(log, log.contains("I OBDIICommander> doSendCommand> 01 0C"));
    }

    @Test
    public void settingsAreKeptAndProtocolGoesOutAsItsHexDigit() throws Exception {
        activity.getActionBar().getTabAt(3).select();
        Harness.idle();
        android.widget.Spinner protocol = activity.findViewById(R.id.obdiiProtocolSpinner);
        // Position 11 must go out as hex digit B, which the connect below checks.
        protocol.setSelection(11);
        ((CheckBox) activity.findViewById(R.id.testModeEnabled)).setChecked(true);
        // Leaving tab 3 and coming back rebuilds its views, so the position and checkbox seen next
        // must come from saved settings.
        activity.getActionBar().getTabAt(0).select();
        Harness.idle();
        activity.getActionBar().getTabAt(3).select();
        Harness.idle();
        assertEquals(11, ((android.widget.Spinner) activity.findViewById(R.id.obdiiProtocolSpinner))
                .getSelectedItemPosition());
        assertTrue(((CheckBox) activity.findViewById(R.id.testModeEnabled)).isChecked());
        harness.connect();
        assertTrue(harness.elm.received.toString(), harness.elm.received.contains("AT SP B"));
        // A static flag, reset in finally so later tests see the default; it must hide the hex
        // dump row but leave the protocol spinner visible.
        OBDIICommanderApplication.hideAdvancedSettings = true;
        try {
            activity.getActionBar().getTabAt(0).select();
            Harness.idle();
            activity.getActionBar().getTabAt(3).select();
            Harness.idle();
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.hexDumpRow).getVisibility());
            assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.obdiiProtocolSpinner).getVisibility());
        } finally {
            OBDIICommanderApplication.hideAdvancedSettings = false;
        }
    }

    @Test
    public void replyLinesReachTheCallbackAtThePrompt() throws Exception {
        harness.connect();
        shadowOf(activity).clickMenuItem(R.id.stop);
        Harness.waitFor(() -> activity.pollThread == null);
        harness.elm.carConnected = false;
        java.util.List<String> reply = new java.util.ArrayList<String>();
        // The callback gets every reply line with its newline kept, once the prompt arrives.
        activity.sendMessage("01 05", lines -> reply.addAll(Arrays.asList(lines)));
        Harness.waitFor(() -> !reply.isEmpty());
        assertEquals(Arrays.asList("SEARCHING...\n", "UNABLE TO CONNECT\n"), reply);
    }

    @Test
    public void formulasReadReplyBytesAndOtherParameters() {
        ObdDataCollector collector = activity.getDataManager();
        // A mode 01 reply for PID 0C with A=0x1A, B=0xF8, C=0xFF, D=0xFE; the stored calibration
        // =(AB / 4) turns 0x1AF8 = 6904 into 6904 / 4 = 1726.
        collector.handleResponse(new byte[]{0x41, 0x0C, 0x1A, (byte) 0xF8, (byte) 0xFF, (byte) 0xFE});
        ValueResolver resolver = new ValueResolver(collector);
        assertEquals(1726, command("OBD2010C").getValue(), 0);
        // Letters read bytes of the latest reply: A and B singly, AB as a 16-bit value and ABCD as
        // a 32-bit value.
        assertEquals(0x1A, evaluate("=A", resolver), 0);
        assertEquals(0xF8, evaluate("=B", resolver), 0);
        assertEquals(0x1AF8, evaluate("=AB", resolver), 0);
        assertEquals(0x1AF8FFFE, evaluate("=ABCD", resolver), 0);
        // RPM resolves to the same 1726 as OBD2010C, so either name works in a formula.
        assertEquals(1726 * 2, evaluate("=RPM * 2", resolver), 0);
        assertEquals(1726, evaluate("=OBD2010C", resolver), 0);
        // Unknown names evaluate to NaN rather than raising an error.
        assertTrue(Double.isNaN(evaluate("=NO_SUCH_NAME + 1", resolver)));
        collector.handleResponse(new byte[]{0x41, 0x05, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE});
        // FF FF FF FE is read as a signed 32-bit value, so ABCD gives -2.
        assertEquals(-2, evaluate("=ABCD", resolver), 0);
        // A one-byte reply: 0x7B is 123 and OBD20105 must give 83, which is 40 less; B is now
        // absent and evaluates to NaN.
        collector.handleResponse(new byte[]{0x41, 0x05, 0x7B});
        assertEquals(83, command("OBD20105").getValue(), 0);
        assertTrue(Double.isNaN(evaluate("=B", resolver)));
        // Compilation turns each byte letter into a GetValue lookup by name and wraps calls in
        // parentheses.
        assertEquals("(SQRT(GetValue(\"A\")))", com.evvelix.obdii.expr.Formula.compile("=SQRT(A)").getExpression().toString());
    }

    @Test
    public void pauseAndResumeLeaveOnePollThread() throws Exception {
        // Pausing must stop the poll thread, and resuming must start a single new one.
        harness.controller.pause().resume();
        ObdDataCollector collector = activity.getDataManager();
        int before = collector.counter;
        Thread.sleep(2500);
        // One thread counts at most three times in 2.5 s; the one that was paused counts no more.
        assertTrue(String.valueOf(collector.counter - before), collector.counter - before <= 3);
    }

    /**
     * Only formulas that compile are passed in, since a failed compile leaves getExpression null.
     */
    private static double evaluate(String formula, ValueResolver resolver) {
        return com.evvelix.obdii.expr.Formula.compile(formula).getExpression().evaluate(resolver);
    }

    @Test
    public void badCalibrationGivesAnErrorInsteadOfAValue() {
        ObdCommand rpm = command("OBD2010C");
        // The unclosed parenthesis makes compilation fail, so the reply below leaves the value at
        // 0.
        rpm.setCalibration("=(AB /");
        activity.getDataManager().handleResponse(new byte[]{0x41, 0x0C, 0x1A, (byte) 0xF8});
        assertEquals(0, rpm.getValue(), 0);
        assertNull(rpm.formula.getExpression());
        assertEquals("Calibration \"=(AB /\" is not terminated correctly", rpm.formula.getErrorMessage());
        // The error text repeats the formula with ! inserted where parsing stopped, here after the
        // first closing parenthesis.
        assertEquals("=(AB / 4) ! ) )", com.evvelix.obdii.expr.Formula.compile("=(AB / 4)) )").getErrorMessage());
    }
}
