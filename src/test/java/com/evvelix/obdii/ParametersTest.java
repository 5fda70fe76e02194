/*
 * Robolectric tests of the Parameters tab, tab 1, where a TableView draws a TableModel of the
 * stored parameters. The tests drive it with synthetic touch events, toolbar buttons and dialogs.
 * The constructor opens the tab, finds the view and the fragment's model, lays the view out at
 * 1000 by 1800 and draws it once, so touches map to cells. Cell centres come from x and y, which
 * are built from the header margins and cell sizes. Leaving the tab writes the table back to the
 * database, and the reloaded parameters are checked elsewhere in the app.
 */
package com.evvelix.obdii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evvelix.obdii.layout.TableModel;
import com.evvelix.obdii.layout.TableView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Parameters tab and the parameter database. */
@RunWith(RobolectricTestRunner.class)
public class ParametersTest {
    /** The table's header margins and cell sizes, as ParameterFragment sets them. */
    private static final int LEFT = 62;
    /**
     * Row height, which is also the height of the column header row at zoom 1.
     */
    private static final int ROW = 36;
    /**
     * Column width at zoom 1.
     */
    private static final int COLUMN = 250;

    @Rule
    public final Harness harness;
    private final OBDIICommanderActivity activity;
    private final TableView view;
    private final TableModel table;

    public ParametersTest() throws Exception {
        harness = new Harness();
        activity = harness.start();
        activity.getActionBar().getTabAt(1).select();
        Harness.idle();
        // The first matching view in a depth-first walk of the container.
        view = ProgramsTest.find(activity.findViewById(R.id.container), v -> v instanceof TableView);
        table = ((ParameterFragment) activity.getFragmentManager().findFragmentById(R.id.container)).table;
        // Layout and one draw give the view its size and cell geometry before any touch.
        view.layout(0, 0, 1000, 1800);
        view.draw(new Canvas(Bitmap.createBitmap(1000, 1800, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, long down, float x, float y) {
        // All events of one gesture share its down time, while the event time is the current
        // clock.
        view.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void tap(int row, int column) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x(column), y(row));
        touch(MotionEvent.ACTION_UP, down, x(column), y(row));
        // Idles the main looper 400 ms, so any handling the tap posted with a delay runs before
        // the next step.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private void longPress(int row, int column) {
        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), x(column), y(row));
        // No ACTION_UP: holding the press for one second of looper time lets the long press fire,
        // which extends the row selection made by a tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Column -1 is the row headers. */
    private static float x(int column) {
        // Column -1 gives 31, the middle of the row header; column 0 gives 62 + 125 = 187.
        return column < 0 ? LEFT / 2 : LEFT + column * COLUMN + COLUMN / 2;
    }

    private static float y(int row) {
        // The first ROW skips the column header row; row 0 gives 36 + 18 = 54.
        return ROW + row * ROW + ROW / 2;
    }

    /**
     * Clicks the first Button in the tab whose label matches exactly.
     */
    private void toolbar(String label) {
        ProgramsTest.find(activity.findViewById(R.id.container),
                v -> v instanceof android.widget.Button && ((android.widget.Button) v).getText().toString().equals(label))
                .performClick();
    }

    /**
     * Reads the first rows of one column; empty cells read as null.
     */
    private String[] column(int column, int rows) {
        String[] values = new String[rows];
        for (int row = 0; row < rows; row++) {
            values[row] = table.getValue(row, column);
        }
        return values;
    }

    @Test
    public void tabShowsEveryStoredParameterAndZooms() throws Exception {
        // Rows 0 to 28 are filled from the database and row 29 is empty.
        assertEquals("MNEMONIC", table.getColumns()[0].getTitle());
        assertEquals("PID / TRIGGER", table.getColumns()[7].getTitle());
        assertEquals("ACCEL_X", table.getValue(0, 0));
        assertEquals("=(AB / 4)", table.getValue(22, 5));
        assertEquals("OBD20111", table.getValue(28, 0));
        assertNull(table.getValue(29, 0));
        toolbar("Zoom in");
        // Reads the fragment's private MediaPlayer field, so the earlier beep can be checked after
        // the next one starts.
        java.lang.reflect.Field player = ParameterFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        android.media.MediaPlayer firstBeep = (android.media.MediaPlayer) player.get(activity.getFragmentManager().findFragmentById(R.id.container));
        toolbar("Zoom in");
        // Each beep's player is released when the next one starts.
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(firstBeep).getState());
        // Each step moves zoom by 0.1: from 1.0 to 1.1 to 1.2, then back to 1.1.
        assertEquals(1.2f, Preferences.getPreferences(activity).getFloat("zoom", 0), 1e-6);
        toolbar("Zoom out");
        assertEquals(1.1f, Preferences.getPreferences(activity).getFloat("zoom", 0), 1e-6);
    }

    @Test
    public void zoomedTableScrollsToItsLastColumnAndRow() {
        // Ten steps from 1.0 reach zoom 2.
        for (int i = 0; i < 10; i++) {
            toolbar("Zoom in");
        }
        // At zoom 2 the header margins are 124 and 72 wide: the cell right of and below them is the last.
        scrollToTheEndAndTap(100);
        assertEquals(table.getColumnCount(), view.getCurrentColumn());
        assertEquals(table.getRowCount(), view.getCurrentRow());
    }

    @Test
    public void tableZoomedOnceDrawsItsLastRowAtTheFarEnd() {
        // At zoom 1.1 the summed row heights fall just short of the scaled total the scroll stops at.
        toolbar("Zoom in");
        // At zoom 1.1 the header row is 36 × 1.1 = 39.6 high, so a height of 60 falls in the first
        // row shown.
        scrollToTheEndAndTap(60);
        assertEquals(table.getRowCount(), view.getCurrentRow());
    }

    /** Drags to the far end of the table, draws it and taps the first cell shown at the height given. */
    private void scrollToTheEndAndTap(int y) {
        // Ten drags of 800 by 1600 pixels each toward the top left, to reach the last column and
        // row.
        for (int i = 0; i < 10; i++) {
            long down = SystemClock.uptimeMillis();
            touch(MotionEvent.ACTION_DOWN, down, 900, 1700);
            touch(MotionEvent.ACTION_MOVE, down, 500, 900);
            touch(MotionEvent.ACTION_MOVE, down, 100, 100);
            touch(MotionEvent.ACTION_UP, down, 100, 100);
        }
        // Drawing after the scroll fixes the rows shown, so the tap maps to the drawn layout.
        view.draw(new Canvas(Bitmap.createBitmap(1000, 1800, Bitmap.Config.ARGB_8888)));
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 300, y);
        touch(MotionEvent.ACTION_UP, down, 300, y);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void doubleTapEditsACellWithUndoAndRedo() {
        // Two taps 100 ms apart on row 0, column 2 act as a double tap and open an edit dialog
        // holding the cell's text.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x(2), y(0));
        touch(MotionEvent.ACTION_UP, down, x(2), y(0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x(2), y(0));
        touch(MotionEvent.ACTION_UP, down, x(2), y(0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("X Accel", input.getText().toString());
        // Surrounding spaces are trimmed when the value is stored.
        input.setText(" Sideways ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("Sideways", table.getValue(0, 2));
        toolbar("Undo");
        assertEquals("X Accel", table.getValue(0, 2));
        toolbar("Redo");
        assertEquals("Sideways", table.getValue(0, 2));
    }

    @Test
    public void selectedRowsAreInsertedAndDeletedWithUndoAndRedo() {
        String[] before = column(0, 6);
        // A tap on row header 2 selects it; the long press on header 3 extends the selection to
        // rows 2 and 3.
        tap(2, -1);
        longPress(3, -1);
        toolbar("Insert rows");
        // Two blank rows go in at row 2, and the rows below move down.
        assertEquals(Arrays.asList(before[0], before[1], null, null, before[2], before[3]), Arrays.asList(column(0, 6)));
        toolbar("Undo");
        assertEquals(Arrays.asList(before), Arrays.asList(column(0, 6)));
        toolbar("Redo");
        // Redo brings the blank rows back; undo then removes them again before the delete.
        assertNull(table.getValue(2, 5));
        toolbar("Undo");
        toolbar("Delete rows");
        // Rows 2 and 3 go and the rest move up, so 29 filled rows become 27 and row 27 is empty.
        assertEquals(Arrays.asList(before[0], before[1], before[4], before[5]), Arrays.asList(column(0, 4)));
        assertNull(table.getValue(27, 0));
        toolbar("Undo");
        assertEquals(Arrays.asList(before), Arrays.asList(column(0, 6)));
        toolbar("Redo");
        assertEquals(before[4], table.getValue(2, 0));
    }

    @Test
    public void insertIsRefusedWhenFilledRowsWouldDropOffTheTable() {
        // With row 49 filled, the insertion would push a filled row off the end, so it is refused
        // and nothing moves.
        table.setValue(49, 0, "LAST");
        String[] before = column(0, 50);
        assertFalse(table.insertRows(10, 0, 11, 7));
        assertEquals(Arrays.asList(before), Arrays.asList(column(0, 50)));
        // The refused insert records no undo step, so undo reverts the earlier setValue instead.
        table.undo();
        assertNull(table.getValue(49, 0));
    }

    @Test
    public void leavingTheTabSavesCompactedRowsAndReloadsTheParameters() {
        // Row 3 is emptied in every column, and row 31 is filled after a gap; saving compacts the
        // rows, so the count stays at 29.
        table.setValue(3, 0, "");
        for (int column = 1; column < 8; column++) {
            table.setValue(3, column, "");
        }
        String[] row = {"my speed", "kph twice", "Doubled speed", "KPH", "%.0f", "=A * 2", "1", "0x0d"};
        for (int column = 0; column < row.length; column++) {
            // The mnemonic and alias are stored in upper case with underscores for spaces, so my
            // speed becomes MY_SPEED; 0x0d in the last column binds the row to PID 0D replies.
            table.setValue(31, column, row[column]);
        }
        activity.getActionBar().getTabAt(0).select();
        Harness.idle();
        assertEquals(29, activity.getDatabase().getAllParams().length);
        ObdCommand doubled = (ObdCommand) activity.getDataManager().getCommandsByName().get("MY_SPEED");
        assertEquals("KPH_TWICE", doubled.getAlias());
        // A=50, and the calibration =A * 2 gives 100.
        activity.getDataManager().handleResponse(new byte[]{0x41, 0x0D, 50});
        assertEquals(100, doubled.getValue(), 0);
        GaugesFragment gauges = (GaugesFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // The gauges tab's parameter list takes in the new row too.
        assertTrue(Arrays.asList(gauges.parameters).contains(doubled));
    }

    @Test
    public void resetDatabaseRestoresTheSeedsAndCancelKeepsThem() {
        // Deleting one of the 29 seeded rows leaves 28; Cancel keeps that, while OK restores all
        // 29 in seed order.
        activity.getDatabase().deleteParamInTransaction(activity.getDatabase().getAllParams()[0]);
        activity.getActionBar().getTabAt(3).select();
        Harness.idle();
        View reset = activity.findViewById(R.id.resetDatabase);
        reset.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Harness.idle();
        assertEquals(28, activity.getDatabase().getAllParams().length);
        reset.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals(29, activity.getDatabase().getAllParams().length);
        assertEquals("ACCEL_X", activity.getDatabase().getAllParams()[0].getName());
    }
}
