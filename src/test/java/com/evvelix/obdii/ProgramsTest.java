/*
 * Robolectric tests, with native graphics so rendered pixels can be read back, of gauge BASIC
 * programs run by ScriptGauge, of the editor that compiles and saves them, and of the file
 * manager. Programs are written to the User folder under the app's storage path, attached to a
 * gauge through the harness and rendered to a bitmap. Properties that a program sets are read back
 * from gauge.values. The editor and the file manager are built by the harness from the intents the
 * activity starts. The static find helper, used by button here, also serves ParametersTest.
 */
package com.evvelix.obdii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvelix.filemanager.FileEntry;
import com.evvelix.filemanager.FileManagerActivity;

import java.io.File;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Gauge BASIC programs run by gauges, the program editor and the file manager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramsTest {
    @Rule
    public final Harness harness;
    private final OBDIICommanderActivity activity;
    /**
     * The User folder under the storage path; gauges are added from it by the folder name "User".
     */
    private final File user;

    public ProgramsTest() throws Exception {
        harness = new Harness();
        activity = harness.start();
        user = new File(LineUtils.getStoragePath(activity), "User");
    }

    /**
     * Writes a program into the User folder and returns its file.
     */
    private File write(String name, String text) {
        File file = new File(user, name);
        ParameterFile.write(file, text);
        return file;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /**
     * Matches a Button by its whole label text.
     */
    private static Button button(View root, String text) {
        return find(root, v -> v instanceof Button && ((Button) v).getText().toString().equals(text));
    }

    @Test
    public void everyRegisteredGroupWorksInAGaugeProgram() throws Exception {
        write("all.bas", String.join("\n",
                "SUB INIT",
                "  PRINT \"hello \", GETMNEMONIC",
                "  PRINTLN \"world\"",
                "  SETPROPERTYDESCR 0, \"Result\"",
                "  SETPROPERTYVALUE 1, GETMNEMONIC + \"|\" + GETALIAS + \"|\" + GETUNITS + \"|\" + GETDESCR + \"|\" + GETFORMAT",
                "  SETPROPERTYVALUE 2, FORMAT$(\"%.1f\", GETVALUE) + \"|\" + STR$(FIND$(\"abcabc\", \"c\", 4)) + \"|\" + SPLIT$(\"a,b,c\", \",\", 2) + \"|\" + STR$(STRCOUNT(\"a,b,c\", \",\"))",
                "  SETPROPERTYVALUE 3, STR$(ROUND(SIND(30) + COSD(60), 6)) + \"|\" + STR$(POW(2, 10)) + \"|\" + STR$(ABS(-3)) + \"|\" + STR$(ROUND(SQRT(2), 3))",
                "  SETPROPERTYVALUE 4, UPPER$(MID$(\"hello\", 2, 3)) + \"|\" + STR$(LEN(TRIM$(\"  ab  \"))) + \"|\" + CHR$(ASC(\"A\") + 1) + \"|\" + STR$(VAL(\"2.5\") * 2) + \"|\" + LEFT$(\"abc\", 2) + RIGHT$(\"xyz\", 1) + LOWER$(\"Q\")",
                "  SETPROPERTYVALUE 5, DATE(1686830400000) + \"|\" + STR$(YEAR(1686830400000)) + \"|\" + STR$(MONTH(1686830400000)) + \"|\" + STR$(DAY(1686830400000))",
                "  SETPROPERTYVALUE 6, STR$(ISINTEGER(5)) + \"|\" + STR$(ISDOUBLE(GETVALUE)) + \"|\" + STR$(ISSTRING(\"s\")) + \"|\" + STR$(ISUNDEFINED(never)) + \"|\" + STR$(ISNAN(0 / 0))",
                "  SETPROPERTYVALUE 0, GETPROPERTYVALUE(1)",
                "END SUB",
                "SUB DRAW_STATIC",
                "  statics = statics + 1",
                "  OPEN# 1, GETPROPERTYVALUE(9), \"W\"",
                "  PRINTLINE# 1, \"line one\"",
                "  PUT# 1, \"xy\"",
                "  CLOSE# 1",
                "  OPEN# 2, GETPROPERTYVALUE(9), \"R\"",
                "  a$ = READLINE#(2)",
                "  b$ = GET#(2)",
                "  c$ = READLINE#(2)",
                "  d$ = READLINE#(2)",
                "  CLOSE# 2",
                "  DELETE GETPROPERTYVALUE(9)",
                "  SETPROPERTYVALUE 7, a$ + \"|\" + b$ + \"|\" + c$ + \"|\" + STR$(ISUNDEFINED(d$))",
                "  SETPROPERTYVALUE 8, STR$(GAUGEWIDTH) + \"x\" + STR$(GAUGEHEIGHT) + \"|\" + STR$(STRINGWIDTH(\"WW\") > STRINGWIDTH(\"W\")) + \"|\" + STR$(STRINGHEIGHT(\"W\") > 0)",
                "  SETCOLOR 0, 0, 255",
                "  FILLRECT 0, 0, 20, 20",
                "  GSAVE",
                "  TRANSLATE 40, 0",
                "  SETCOLOR 0, 255, 0",
                "  FILLRECT 0, 0, 20, 20",
                "  GRESTORE",
                "  SETCOLOR 255, 0, 0",
                "  FILLRECT 0, 40, 20, 20",
                "END SUB",
                "SUB DRAW_DYNAMIC",
                "  IF statics < 2 THEN INVALIDATE",
                "  SETCOLOR 255, 255, 0",
                "  FILLCIRCLE 100, 100, 10",
                "END SUB"));
        ScriptGauge gauge = harness.addGauge("User", "all.bas", 200, 200);
        File channel = new File(user, "channel.txt");
        // Property 9 carries the path that DRAW_STATIC writes, reads and then deletes.
        gauge.values[9] = channel.getPath();
        // Renders twice and keeps only the second bitmap; DRAW_DYNAMIC calls INVALIDATE while
        // statics is below 2.
        harness.render();
        Bitmap bitmap = harness.render();
        // Property 0 ends as a copy of property 1: the mnemonic, alias, units, description and
        // format of ACCEL_X.
        assertEquals("ACCEL_X|ACCEL_X|m/s^2|X Accel|%.4f", gauge.values[0]);
        // FIND$ from position 4 finds the second c at 6, and SPLIT$ piece 2 is b, so positions
        // count from 1; STRCOUNT gives 3 pieces for two commas.
        assertEquals("0.0|6|b|3", gauge.values[2]);
        // SIND(30) + COSD(60) = 0.5 + 0.5 = 1, and 2 to the power 10 is 1024.
        assertEquals("1|1024|3|1.414", gauge.values[3]);
        // MID$ from 2 for 3 gives ell, CHR$(ASC A + 1) is B, VAL of 2.5 times 2 is 5, and ab, z
        // and q join to abzq.
        assertEquals("ELL|2|B|5|abzq", gauge.values[4]);
        assertEquals("2023-06-15|2023|6|15", gauge.values[5]);
        // True results print as 1.
        assertEquals("1|1|1|1|1", gauge.values[6]);
        // PUT# wrote xy after the line; GET# reads one character, x, the next READLINE# reads the
        // rest, y, and a read past the end is undefined.
        assertEquals("line one|x|y|1", gauge.values[7]);
        assertEquals("200x200|1|1", gauge.values[8]);
        assertFalse(channel.exists());
        // PRINT and PRINTLN output reaches the log with no separator added between items.
        assertTrue(activity.getLogText().toString().contains("hello ACCEL_Xworld\n"));
        // The pixels place the gauge origin at (100, 100) of the bitmap: blue 0..20 covers 110,
        // TRANSLATE 40 puts green at 150, GRESTORE undoes the shift so red sits at x 0 lower down,
        // and the yellow circle's centre lands at 200.
        assertEquals(Color.BLUE, bitmap.getPixel(110, 110));
        assertEquals(Color.GREEN, bitmap.getPixel(150, 110));
        assertEquals(Color.RED, bitmap.getPixel(110, 150));
        assertEquals(Color.YELLOW, bitmap.getPixel(200, 200));
    }

    @Test
    public void editorChangesCompilesAndSavesTheGaugesProgram() throws Exception {
        File program = write("edit.bas", "SUB DRAW_DYNAMIC\n  SETCOLOR 0, 0, 255\n  FILLRECT 0, 0, 50, 50\nEND SUB\n");
        harness.addGauge("User", "edit.bas", 200, 200);
        // Tapping the gauge opens its dialog; item 3 starts the editor through an intent.
        harness.tap(200, 200);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<EditorActivity> editor = harness.build(EditorActivity.class, intent).setup();
        View root = editor.get().findViewById(android.R.id.content);
        EditText text = find(root, v -> v instanceof EditText);
        assertEquals(ParameterFile.readFile(program.getPath()), text.getText().toString());
        // Text shows in white, with keywords such as SUB coloured green.
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        ForegroundColorSpan[] keyword = text.getText().getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(Color.GREEN, keyword[0].getForegroundColor());

        text.setText("SUB DRAW_DYNAMIC\n  DRAWLINE 1\nEND SUB\n");
        // DRAWLINE with one argument fails to compile, and its line is marked red.
        button(root, "Compile").performClick();
        Spanned marked = text.getText();
        int line2 = marked.toString().indexOf("DRAWLINE");
        assertEquals(Color.RED, marked.getSpans(line2, line2 + 1, ForegroundColorSpan.class)[0].getForegroundColor());

        text.setText("SUB DRAW_DYNAMIC\n  SETCOLOR 255, 0, 0\n  FILLRECT 0, 0, 50, 50\nEND SUB\n");
        button(root, "Compile").performClick();
        AlertDialog compiled = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.program_compiled), shadowOf(compiled).getTitle());
        // Pausing the editor saves its text to the program file.
        editor.pause();
        assertTrue(ParameterFile.readFile(program.getPath()).contains("SETCOLOR 255, 0, 0"));

        // Pausing and resuming the main activity reloads the saved program; the red square
        // covering 0..50 includes bitmap point (125, 125).
        harness.controller.pause().resume();
        Harness.idle();
        assertEquals(Color.RED, harness.render().getPixel(125, 125));
    }

    @Test
    public void fileManagerBrowsesOpensAndChangesPrograms() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.fileManager);
        FileManagerActivity manager = harness.build(FileManagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Harness.idle();
        View root = manager.findViewById(android.R.id.content);
        Spinner roots = find(root, v -> v instanceof Spinner);
        String[] labels = new String[roots.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = roots.getItemAtPosition(i).toString();
        }
        assertArrayEquals(new String[]{"Home", "Phone home", "External home", "Root", "Memory card"}, labels);
        ListView list = find(root, v -> v instanceof ListView);
        // In System, item 1 is round.bas with the speed icon, and picking it starts the editor on
        // its file URI.
        Harness.pick(list, "System");
        FileEntry round = (FileEntry) list.getAdapter().getItem(1);
        assertEquals("round.bas", round.getFile().getName());
        assertEquals(R.drawable.speed, round.getIconResource());
        Harness.pick(list, "round.bas");
        Intent editor = shadowOf(manager).getNextStartedActivity();
        assertEquals(Uri.fromFile(round.getFile()), editor.getData());
        button(root, "Up").performClick();
        Harness.pick(list, "User");

        // New creates new.bas from the template asset, at the same length.
        button(root, "New").performClick();
        clickOk();
        File created = new File(user, "new.bas");
        assertEquals(AssetLoader.readAsset(manager, "template.bas").length, created.length());
        // The duplicate is named copy_of_new.bas; renaming and deleting it leave the original in
        // place.
        action(list, "new.bas", 0);
        clickOk();
        assertTrue(new File(user, "copy_of_new.bas").exists());
        action(list, "copy_of_new.bas", 2);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("renamed.bas");
        clickOk();
        assertTrue(new File(user, "renamed.bas").exists());
        action(list, "renamed.bas", 1);
        clickOk();
        assertFalse(new File(user, "renamed.bas").exists());
        assertTrue(created.exists());
    }

    /** Long presses a file and picks an action: 0 duplicate, 1 delete, 2 rename. */
    private static void action(ListView list, String name, int which) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FileEntry) list.getAdapter().getItem(i)).getFile().getName().equals(name)) {
                // Fires the list's long-click listener directly, with a null view.
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
            }
        }
        // Picks the action from the dialog that the long click opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Harness.idle();
    }

    private static void clickOk() {
        // Confirms the latest dialog, then runs pending main-thread work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idle();
    }
}
