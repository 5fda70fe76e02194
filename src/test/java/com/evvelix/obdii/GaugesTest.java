/*
 * Drives the Gauges tab through the Harness rule, which starts the app from its launcher before
 * each test and ends it afterwards. Gauges are added, picked and edited the way a user does it:
 * taps on the GaugeView, items chosen from its alert dialogs, and the main looper idled so that
 * posted work runs. Results are read from the gauges' fields and from pixels of a 480 × 800
 * rendering, so positions in the assertions follow the gauge geometry set up in each test.
 */
package com.evvelix.obdii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Gauges tab: sample gauges added, arranged, edited, redrawn and kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GaugesTest {
    @Rule
    public final Harness harness;
    private final OBDIICommanderActivity activity;
    private final GaugeView view;

    /**
     * JUnit makes a new instance for each test, so each test starts the app afresh, and the rule
     * field is set here before JUnit applies it.
     */
    public GaugesTest() throws Exception {
        harness = new Harness();
        activity = harness.start();
        view = harness.gaugeView();
    }

    @Test
    public void tapOnEmptySpaceAddsTheProgramPickedThere() throws Exception {
        // A 200 wide gauge is centred on the tap: 200 - 200 / 2 = 100 for both x and y.
        ScriptGauge gauge = harness.addGauge("System", "round.bas", 200, 200);
        assertEquals(1, view.getGaugeCount());
        // The gauge takes the name of the parameter its program binds.
        assertEquals("ACCEL_X", gauge.getName());
        assertEquals(100, gauge.getX());
        assertEquals(100, gauge.getY());
        assertEquals(200, gauge.getWidth());
        assertTrue(gauge.getFilePath().endsWith("System/round.bas"));
        // Property 0 holds the scale's tick values.
        assertEquals("-10,-8,-6,-4,-2,0,2,4,6,8,10", gauge.values[0]);
        Bitmap bitmap = harness.render();
        // The gauge spans 100 to 300, so this pixel is 60 above its centre.
        int needle = bitmap.getPixel(200, 140);
        assertEquals(Color.rgb(255, 80, 0), needle);
    }

    /** Opens the gauge's menu with a tap and picks an item. */
    private void menu(float x, float y, int item) {
        harness.tap(x, y);
        // Dialog items are picked by index; the idle then runs what the item posted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Harness.idle();
    }

    /**
     * Sends a two-finger gesture centred on (x, y), with the fingers on a diagonal whose span
     * grows or shrinks from from to to.
     */
    private void pinch(float x, float y, float from, float to) {
        long start = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // Span at each of the five events: both downs at from, one move to the midpoint, one to
        // to, and the second finger's up at to.
        float[] spans = {from, from, (from + to) / 2, to, to};
        // Pointer index 1 is shifted into the action so the second finger is the one going down
        // and up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int step = 0; step < actions.length; step++) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                // Each finger sits half the span from the centre along both axes.
                coords[i].x = x + (i == 0 ? -spans[step] / 2 : spans[step] / 2);
                coords[i].y = y + (i == 0 ? -spans[step] / 2 : spans[step] / 2);
            }
            // The first down has one pointer; every later event carries both.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, actions[step], step == 0 ? 1 : 2,
                    properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void gaugesAreMovedResizedAndStacked() throws Exception {
        ScriptGauge first = harness.addGauge("System", "round.bas", 200, 200);
        ScriptGauge second = harness.addGauge("System", "square.bas", 350, 500);
        harness.touch(MotionEvent.ACTION_DOWN, 200, 200);
        harness.touch(MotionEvent.ACTION_MOVE, 260, 250);
        harness.touch(MotionEvent.ACTION_MOVE, 300, 330);
        harness.touch(MotionEvent.ACTION_UP, 300, 330);
        // The drag moves the gauge by the finger's travel, (100, 130), from (100, 100).
        assertEquals(200, first.getX());
        assertEquals(230, first.getY());
        pinch(300, 330, 150, 300);
        assertEquals(300, first.getWidth());
        // It grows about its centre: the centre stays at 300, since 200 + 200 / 2 = 150 + 300 / 2.
        assertEquals(150, first.getX());
        harness.tap(300, 330);
        // Item 5 takes effect on the click itself, so the asserts need no idle.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals(450, first.getWidth());
        // Item 5 scales by 1.5 about the centre: 300 × 1.5 = 450, and 300 - 450 / 2 = 75.
        assertEquals(75, first.getX());
        menu(300, 330, 6);
        // Item 6 divides by the same factor: 450 / 1.5 = 300.
        assertEquals(300, first.getWidth());
        assertEquals(second, view.getGauge(1));
        // Item 7 moves the gauge to index 1 and item 8 back to 0.
        menu(300, 330, 7);
        assertEquals(first, view.getGauge(1));
        menu(300, 330, 8);
        assertEquals(first, view.getGauge(0));
        // Two taps 100 ms apart, then the 400 ms wait, move the gauge to index 1 without any
        // dialog.
        harness.touch(MotionEvent.ACTION_DOWN, 300, 330);
        harness.touch(MotionEvent.ACTION_UP, 300, 330);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        harness.touch(MotionEvent.ACTION_DOWN, 300, 330);
        harness.touch(MotionEvent.ACTION_UP, 300, 330);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(first, view.getGauge(1));
        menu(300, 330, 9);
        assertEquals(1, view.getGaugeCount());
        assertEquals(second, view.getGauge(0));
        // Item 10 on the remaining gauge, centred at (350, 500), leaves the view empty.
        menu(350, 500, 10);
        assertEquals(0, view.getGaugeCount());
    }

    @Test
    public void gaugeMenuEditsParameterPositionPropertiesAndProgram() throws Exception {
        ScriptGauge gauge = harness.addGauge("System", "round.bas", 200, 200);
        harness.tap(200, 200);
        // Item 0 opens the parameter dialog, whose spinner entries start with the parameter name
        // and a space.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.widget.Spinner spinner = dialog.findViewById(R.id.paramSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The trailing space keeps longer names that share this prefix from matching.
            if (spinner.getItemAtPosition(i).toString().startsWith("OBD2010C ")) {
                spinner.setSelection(i);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        // Rebinding keeps position and size, takes the chosen command as source and rebuilds the
        // scale.
        assertEquals("OBD2010C", gauge.getName());
        assertEquals(100, gauge.getX());
        assertEquals(100, gauge.getY());
        assertEquals(200, gauge.getWidth());
        assertEquals(activity.getDataManager().getCommandsByName().get("OBD2010C"), gauge.source);
        assertEquals("0,1,2,3,4,5,6,7", gauge.values[0]);

        menu(200, 200, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.x)).setText("20");
        ((android.widget.EditText) dialog.findViewById(R.id.width)).setText("240");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals(20, gauge.getX());
        assertEquals(240, gauge.getWidth());

        menu(200, 200, 2);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2's property dialog labels its rows from the program, hides the rows it does not
        // use, and field 05 maps to values[5].
        assertEquals("Arc To Value", ((android.widget.TextView) dialog.findViewById(R.id.textView05)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tableRow06).getVisibility());
        ((android.widget.EditText) dialog.findViewById(R.id.editText05)).setText("8000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("8000", gauge.values[5]);

        menu(200, 200, 3);
        // Item 3 opens the editor with the program's path as the intent data.
        android.content.Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(gauge.getFilePath(), editor.getData().getPath());

        menu(200, 200, 4);
        // Item 4 saves the style in the database under the gauge's name, as XML holding the
        // properties and the program file.
        String style = activity.getDatabase().findGaugeByName("OBD2010C").getXml();
        assertTrue(style, style.contains("arcToValue=\"8000\"") && style.contains("round.bas"));
    }

    @Test
    public void savedStyleIsAppliedToTheNextGaugeGivenItsParameter() throws Exception {
        ScriptGauge first = harness.addGauge("System", "round.bas", 200, 200);
        // A non-ASCII value checks that the saved style keeps its characters.
        first.values[0] = "0,½,1";
        menu(200, 200, 4);
        ScriptGauge second = harness.addGauge("System", "round.bas", 200, 500);
        menu(200, 500, 0);
        // Confirming the dialog unchanged keeps ACCEL_X, which already has a saved style, and
        // applies that style.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("ACCEL_X", second.getName());
        assertEquals("0,½,1", second.values[0]);
    }

    @Test
    public void newValueRedrawsTheBoundGauge() throws Exception {
        harness.addGauge("System", "round.bas", 200, 200);
        android.hardware.SensorManager sensors =
                (android.hardware.SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
        // An x reading of 10 is the top of the -10 to 10 scale, so the needle leaves its starting
        // pixel.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER), new float[]{10, 0, 0}).build());
        Harness.idle();
        Bitmap bitmap = harness.render();
        assertEquals(Color.rgb(255, 80, 0), bitmap.getPixel(260, 235));
        assertTrue(Color.rgb(255, 80, 0) != bitmap.getPixel(200, 140));
    }

    @Test
    public void redrawAskedForDuringADrawGetsAFrame() throws Exception {
        // image.bas's picture arrives while its first frame draws, and that frame asks for another.
        harness.addGauge("System", "image.bas", 200, 200);
        // The image arrives during this draw, so after the idle the view is dirty again; the
        // second draw clears it.
        harness.render();
        Harness.idle();
        assertTrue(view.isDirty());
        harness.render();
        Harness.idle();
        assertFalse(view.isDirty());
    }

    @Test
    public void dashboardIsKeptWhenTheAppPauses() throws Exception {
        ScriptGauge gauge = harness.addGauge("System", "trace.bas", 200, 200);
        gauge.values[0] = "5°";
        // The controller pauses and resumes the activity, so the view then holds a new gauge
        // rebuilt from the saved dashboard.
        harness.controller.pause().resume();
        Harness.idle();
        assertEquals(1, view.getGaugeCount());
        ScriptGauge restored = (ScriptGauge) view.getGauge(0);
        assertEquals(gauge.getFilePath(), restored.getFilePath());
        assertEquals(100, restored.getX());
        assertEquals("5°", restored.values[0]);
        // The label comes from the program, so the restored gauge has reloaded it.
        assertEquals("Top Value", restored.labels[0]);
    }

    @Test
    public void longPressSavesAScreenshot() throws Exception {
        // A down with no up, left for a second, counts as a long press.
        harness.touch(MotionEvent.ACTION_DOWN, 50, 50);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Screenshots are the files on external storage whose names start with SS-.
        File[] shots = android.os.Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("SS-"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
    }

    @Test
    public void programWithErrorsShowsARedCrossAndItsFirstMessage() throws Exception {
        File bad = new File(LineUtils.getStoragePath(activity), "User/bad.bas");
        // DRAWLINE here has two arguments, so the program fails to parse.
        ParameterFile.write(bad, "SUB DRAW_DYNAMIC\n  DRAWLINE 1, 2\nEND SUB\n");
        ScriptGauge gauge = harness.addGauge("System", "round.bas", 200, 200);
        // Loading replaces the program of a gauge that already works.
        gauge.loadProgram(bad.getPath());
        com.evvelix.script.Program program = new ScriptParser(new java.io.FileInputStream(bad)).parse(true);
        assertEquals("Line 2: DRAWLINE expects 4 arguments, found 2", program.getMessages().firstElement().toString());
        Bitmap bitmap = harness.render();
        // (150, 150) lies inside the gauge's area, 100 to 300, where the cross is drawn.
        assertEquals(Color.RED, bitmap.getPixel(150, 150));
        // Sized to nothing, it comes back on resume with no cache, and its first frame still draws.
        menu(200, 200, 1);
        AlertDialog position = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) position.findViewById(R.id.width)).setText("0");
        position.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        harness.controller.pause().resume();
        Harness.idle();
        // The zero width survives the restore, and the render after it must not throw.
        assertEquals(0, view.getGauge(0).getWidth());
        harness.render();
    }

    @Test
    public void changedParametersRebindGaugesByName() throws Exception {
        ScriptGauge gauge = harness.addGauge("System", "round.bas", 200, 200);
        ObdCommand before = gauge.source;
        // Reloading builds new command objects, so the gauge must rebind by name and listen to the
        // new one.
        activity.getDataManager().loadCommands();
        ObdCommand after = (ObdCommand) activity.getDataManager().getCommandsByName().get("ACCEL_X");
        assertTrue(before != after);
        assertEquals(after, gauge.source);
        assertTrue(after.hasListeners());
    }
}
