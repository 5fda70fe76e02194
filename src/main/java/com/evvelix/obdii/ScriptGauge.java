/*
 * Hosts a user script as a gauge. loadProgram reads and parses a script file, keeps its INIT,
 * LOAD, EDIT, DRAW_STATIC and DRAW_DYNAMIC sections, and runs INIT once after parsing. Drawing has
 * two layers: DRAW_STATIC is rendered into an offscreen bitmap that is rebuilt only after
 * invalidate clears it, and DRAW_DYNAMIC runs on the live canvas on every draw call, over a copy
 * of that bitmap. Before a section runs, a GraphicsContext built on this gauge is installed in
 * GraphicsRegistry, and it is cleared again once the section returns. Ten property slots link the
 * XML attributes, the edit dialog and the script.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvelix.interpreter.GraphicsRegistry;
import com.evvelix.interpreter.Statement;
import com.evvelix.logging.Logger;
import com.evvelix.script.ParseException;
import com.evvelix.script.Program;
import com.evvelix.script.ScriptException;
import com.evvelix.script.ScriptMessage;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Overrides draw, invalidate and setBounds to manage the two drawing layers, and loadFrom and
 * saveToElement to persist the program path and the property values.
 */
public class ScriptGauge extends Gauge {
    /*----------------------------------------------------*/
    /* Private data members.								  */
    /*----------------------------------------------------*/
    private String programPath;
    /**
     * The parsed script. It is kept even when it has errors, so that draw can show its first
     * message in place of the gauge.
     */
    private Program program;
    /**
     * INIT section. loadProgram runs it once, right after program.prepare().
     */
    private Statement initStatement;
    /**
     * LOAD section. It runs at the end of every loadFrom, after the property values have been read
     * from XML.
     */
    private Statement loadStatement;
    /**
     * EDIT section. It is looked up by loadProgram but no method in this class runs it.
     */
    Statement editStatement;
    /**
     * DRAW_STATIC section. Only createCache runs it, so its output is reused until the cache is
     * dropped.
     */
    private Statement drawStaticStatement;
    /**
     * DRAW_DYNAMIC section. It runs on the live canvas on every draw; when it is null, draw shows
     * a red cross and a message instead.
     */
    private Statement drawDynamicStatement;
    /**
     * Logging tag, taken from the runtime class name.
     */
    private final String tag = getClass().getName();
    /** Where the gauge is drawn on the view's canvas: its position, kept 20 pixels inside it. */
    int offsetX, offsetY;
    /**
     * Offscreen copy of the static drawing. Null means it must be rebuilt: invalidate sets it to
     * null and draw checks for that.
     */
    private Bitmap cacheBitmap;
    /**
     * Canvas over cacheBitmap; createCache replaces the two together.
     */
    Canvas cacheCanvas;
    /**
     * Shared paint made by createCache. It is used for the placeholder cross and by textWidth and
     * textHeight.
     */
    Paint paint;
    private Rect textBounds;
    /**
     * Context that runStatement installs for sections run outside drawing, namely INIT and LOAD.
     */
    private GraphicsContext graphics = new GuardedDrawCommands(this);
    /**
     * XML attribute names for the ten property slots. A slot whose name is null or blank is
     * neither loaded nor saved.
     */
    String[] propertyNames = new String[]{"", "", "", "", "", "", "", "", "", ""};
    /**
     * Captions shown in the edit dialog. A slot with a null or empty caption has its row hidden.
     */
    String[] labels = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };
    /**
     * Current property values, indexed like propertyNames. They are read from and written to the
     * attributes those names give, and shown in the dialog for editing.
     */
    String[] values = new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /*----------------------------------------------------*/
    /* Constructors.									  */
    /*----------------------------------------------------*/
    public ScriptGauge(String gaugeName, ObdCommand command) {
        super(gaugeName, command);
        name = gaugeName;
        source = command;
        // Drops any cache, so the first draw builds it.
        invalidate();
    }

    /*----------------------------------------------------*/
    /* Helper methods.									  */
    /*----------------------------------------------------*/
    int textWidth(String str, Paint paint) {
        // textBounds exists only after createCache has run.
        paint.getTextBounds(str, 0, str.length(), textBounds);
        // Width of the text's tight bounds at the paint's current text size.
        return textBounds.width();
    }

    /**
     * Runs one script section with graphics installed as the current context. A null section does
     * nothing, and anything the section throws is discarded, so a script error never reaches the
     * caller.
     */
    void runStatement(Statement statement) {
        if (statement != null) {
            GraphicsRegistry.setContext(graphics);
            try {
                statement.execute();
            } catch (Throwable ignore) {
            }
            // Reset afterwards, so the context is set only while the section executes.
            GraphicsRegistry.setContext(null);
        }
    }

    /**
     * Height of the text's tight bounds. Like textWidth, it needs createCache to have made
     * textBounds first.
     */
    int textHeight(String str, Paint paint) {
        paint.getTextBounds(str, 0, str.length(), textBounds);
        return textBounds.height();
    }

    /*----------------------------------------------------*/
    /* Private methods.									  */
    /*----------------------------------------------------*/
    private final void createCache() {
        // The paint is made whatever the size, since draw's placeholder cross uses it too.
        paint = new Paint();
        textBounds = new Rect();
        paint.setAntiAlias(true);
        // The cache uses the gauge's own width and height fields, not the canvas size. With a zero
        // size no bitmap is made, so cacheBitmap stays null and createCache runs again on the next
        // draw.
        if ((width > 0) && (height > 0)) {
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            if (drawStaticStatement != null) {
                // The static section draws through a context over this gauge, installed only for
                // this run.
                GraphicsRegistry.setContext(new DirectDrawCommands(this));
                int save = cacheCanvas.save();
                // Clipped to the bitmap size. Restoring to the saved count also undoes any saves
                // the script left unbalanced.
                cacheCanvas.clipRect(0, 0, width, height);
                try {
                    drawStaticStatement.execute();
                } catch (Throwable ignore) {
                }
                cacheCanvas.restoreToCount(save);
                GraphicsRegistry.setContext(null);
            }
        }
    }

    /*----------------------------------------------------*/
    /* Public methods.									  */
    /*----------------------------------------------------*/
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Size or position may have changed, so the cached static drawing is dropped and rebuilt
        // at the new size on the next draw.
        invalidate();
    }

    /**
     * Shows a dialog with one row per property slot. OK hands the rows, the text fields and the
     * callback to SaveInputsClickListener; Cancel goes to NoOpClickListener.
     */
    @Override
    public void onEdit(Activity activity, InputSavedCallback callback) {
        // Define variables
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.edit_custom_gauge_properties, null);
        // Ten rows, matching the ten property slots and the ten row ids looked up below.
        TableRow[] tableRows = new TableRow[10];
        TextView[] labelViews = new TextView[10];
        EditText[] editTexts = new EditText[10];

        // Get table rows, labels and edit text view from the dialog handler.
        tableRows[0] = (TableRow) view.findViewById(R.id.tableRow00);
        tableRows[1] = (TableRow) view.findViewById(R.id.tableRow01);
        tableRows[2] = (TableRow) view.findViewById(R.id.tableRow02);
        tableRows[3] = (TableRow) view.findViewById(R.id.tableRow03);
        tableRows[4] = (TableRow) view.findViewById(R.id.tableRow04);
        tableRows[5] = (TableRow) view.findViewById(R.id.tableRow05);
        tableRows[6] = (TableRow) view.findViewById(R.id.tableRow06);
        tableRows[7] = (TableRow) view.findViewById(R.id.tableRow07);
        tableRows[8] = (TableRow) view.findViewById(R.id.tableRow08);
        tableRows[9] = (TableRow) view.findViewById(R.id.tableRow09);
        labelViews[0] = (TextView) view.findViewById(R.id.textView00);
        labelViews[1] = (TextView) view.findViewById(R.id.textView01);
        labelViews[2] = (TextView) view.findViewById(R.id.textView02);
        labelViews[3] = (TextView) view.findViewById(R.id.textView03);
        labelViews[4] = (TextView) view.findViewById(R.id.textView04);
        labelViews[5] = (TextView) view.findViewById(R.id.textView05);
        labelViews[6] = (TextView) view.findViewById(R.id.textView06);
        labelViews[7] = (TextView) view.findViewById(R.id.textView07);
        labelViews[8] = (TextView) view.findViewById(R.id.textView08);
        labelViews[9] = (TextView) view.findViewById(R.id.textView09);
        editTexts[0] = (EditText) view.findViewById(R.id.editText00);
        editTexts[1] = (EditText) view.findViewById(R.id.editText01);
        editTexts[2] = (EditText) view.findViewById(R.id.editText02);
        editTexts[3] = (EditText) view.findViewById(R.id.editText03);
        editTexts[4] = (EditText) view.findViewById(R.id.editText04);
        editTexts[5] = (EditText) view.findViewById(R.id.editText05);
        editTexts[6] = (EditText) view.findViewById(R.id.editText06);
        editTexts[7] = (EditText) view.findViewById(R.id.editText07);
        editTexts[8] = (EditText) view.findViewById(R.id.editText08);
        editTexts[9] = (EditText) view.findViewById(R.id.editText09);

        // Initialise labels and values from current properties
        for (int index = 0; index < tableRows.length; index++) {
            labelViews[index].setText(labels[index]);
            editTexts[index].setText(values[index]);
            // Slots with no caption stay in the arrays, but their rows are hidden.
            if ((labels[index] == null) || (labels[index].length() == 0)) tableRows[index].setVisibility(View.GONE);
        }

        // Build dialog and show it!
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.edit_gauge_properties);
        // Below API level 14 the dialog background is forced to inverse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.setInverseBackgroundForced(true);
        }
        builder.setView(view);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton(
                android.R.string.ok, new SaveInputsClickListener(this, tableRows, editTexts, callback));
        builder.setNegativeButton(
                android.R.string.cancel, new NoOpClickListener(this));
        builder.show();
    }

    /*----------------------------------------------------*/
    /* Inherited methods.								  */
    /*----------------------------------------------------*/
    /**
     * Override the default gauge draw method
     */
    @Override
    public void draw(Canvas c) {
        if (c != null) {
            // Get actual canvas dimensions, but add some border around it for better appearance
            int width = c.getWidth();
            int height = c.getHeight();
            if ((width > 0) && (height > 0)) {
                // Need to recreate cache?
                if (cacheBitmap == null) createCache();
                // Adjust origin just to add some border around it
                if (x > width - 20)
                    offsetX = width - 20;
                else
                    offsetX = x;
                // Example: on an 800 by 480 canvas with x=790 and y=100, offsetX becomes 780 and
                // offsetY stays 100.
                if (y > height - 20)
                    offsetY = height - 20;
                else
                    offsetY = y;
                // Copy the cache to current canvas
                if (cacheBitmap != null) {
                    // The destination is exactly width x height, the size the bitmap was created
                    // with, so the bitmap is copied 1:1.
                    Rect dstRect = new Rect(offsetX, offsetY, offsetX + this.width, offsetY + this.height);
                    c.drawBitmap(cacheBitmap, null, dstRect, null);
                }
                // Draw on the current canvas
                if (drawDynamicStatement != null) {
                    // The dynamic section draws through a context tied to this call's canvas,
                    // installed only for its run.
                    GraphicsRegistry.setContext(new CanvasDrawCommands(this, c));
                    int save = c.save();
                    // Clipped to the gauge box at its offset. restoreToCount below also undoes any
                    // saves the script left open.
                    c.clipRect(offsetX, offsetY, offsetX + this.width, offsetY + this.height);
                    try {
                        drawDynamicStatement.execute();
                    } catch (Throwable ignore) {
                    }
                    c.restoreToCount(save);
                    GraphicsRegistry.setContext(null);
                } else {
                    // Draw a cross to show the bounds of the gauge (no script yet defined)
                    paint.setStrokeWidth(5);
                    paint.setColor(Color.RED);
                    c.drawLine(offsetX, offsetY, offsetX + this.width, offsetY + this.height, paint);
                    c.drawLine(offsetX, offsetY + this.height, offsetX + this.width, offsetY, paint);
                    // Show the first program message, or else the program path
                    String script = null;
                    Vector<ScriptMessage> vector;
                    // Program messages take precedence over the path, so a script that parsed with
                    // errors shows its first message.
                    if (program != null && (vector = program.getMessages()) != null && vector.size() > 0)
                        script = (vector.firstElement()).toString();
                    if (script == null && programPath != null) script = programPath;
                    if (script != null) {
                        // Draw the text inside the gauge
                        TextPaint textPaint = new TextPaint();
                        textPaint.setColor(Color.WHITE);
                        // Text size scales with the gauge: a gauge 120 pixels high gets 10-pixel
                        // text.
                        textPaint.setTextSize(this.height / 12.0f);
                        textPaint.setStyle(Paint.Style.FILL);
                        // Wrapped to the gauge width and centered.
                        StaticLayout staticLayout = new StaticLayout(script, textPaint, this.width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                        c.save();
                        // The layout draws from 0,0, so the canvas is moved to the gauge's corner
                        // and restored afterwards.
                        c.translate(offsetX, offsetY);
                        staticLayout.draw(c);
                        c.restore();
                    }
                }
            }
        }
    }

    /**
     * Load the current gauge properties from DOM element
     *
     * @param xmlNode DOM element to load properties from
     */
    @Override
    public void loadFrom(Element xmlNode) {
        super.loadFrom(xmlNode);
        //Extract program and parameters
        Logger.debug(tag, "loadFrom> element=" + xmlNode);
        Logger.debug(tag, "loadFrom> mFilePath=" + programPath);
        // The program is read only the first time. Once programPath is set, later loads refresh
        // the property values and rerun LOAD but keep the parsed program.
        if (programPath == null) {
            // Extract program file name
            String filePath = XmlAttributes.getAttributeOrDefault(xmlNode, "filePath", null);
            Logger.debug(tag, "loadFrom> filePath=" + filePath);
            // Load program from nominated file name
            final boolean result = loadProgram(filePath);
            if (result)
                Logger.debug(tag, "loadFrom> program loaded");
            else
                Logger.debug(tag, "loadFrom> program failed to load");
            // Save file path
            programPath = filePath;
        }
        for (int index = 0; index < propertyNames.length; index++) {
            String key = propertyNames[index];
            if (key != null) {
                key = key.trim();
                // Example: the name " rpm " is trimmed to "rpm", and the value at that index
                // becomes the element's rpm attribute, or empty when the element has none.
                if (key.length() > 0) values[index] = XmlAttributes.getAttributeOrDefault(xmlNode, key, "");
            }
        }
        // Debug output only; these checks report which sections the program supplied.
        if (initStatement != null)
            Logger.debug(tag, "mInitStatement has been defined");
        else
            Logger.debug(tag, "mInitStatement has not been defined");
        if (loadStatement != null)
            Logger.debug(tag, "mLoadStatement has been defined");
        else
            Logger.debug(tag, "mLoadStatement has not been defined");
        if (editStatement != null)
            Logger.debug(tag, "mEditStatement has been defined");
        else
            Logger.debug(tag, "mEditStatement has not been defined");
        if (drawStaticStatement != null)
            Logger.debug(tag, "mDrawStaticStatement has been defined");
        else
            Logger.debug(tag, "mDrawStaticStatement has not been defined");
        if (drawDynamicStatement != null)
            Logger.debug(tag, "mDrawDynamicStatement has been defined");
        else
            Logger.debug(tag, "mDrawDynamicStatement has not been defined");
        // LOAD runs last, so it sees the values just read.
        runStatement(loadStatement);
    }

    /**
     * Save the current configuration to DOM element.
     */
    @Override
    public void saveToElement(Element xmlNode) {
        super.saveToElement(xmlNode);
        // Written only when a program path is known.
        if (programPath != null) xmlNode.setAttribute("filePath", programPath);
        for (int index = 0; index < propertyNames.length; index++) {
            String key = propertyNames[index];
            if (key != null) {
                key = key.trim();
                // Uses the same trimmed names as loadFrom, so a saved element loads back into the
                // same slots.
                if (key.length() > 0) xmlNode.setAttribute(key, values[index]);
            }
        }
    }

    /**
     * Load a program from a file & initialize parameters.
     *
     * @param filePath File path to program file.
     */
    public boolean loadProgram(String filePath) {
        boolean result = false;
        // A null result means the file could not be read. The sections are then left as they were,
        // and the result is false.
        String userFunction = ParameterFile.readFile(filePath);

        if (userFunction != null) {
            Logger.debug(tag, "loadProgram> program loaded");
            // All sections are cleared before parsing, so a parse that fails or has errors leaves
            // the gauge with no section to run.
            initStatement = null;
            loadStatement = null;
            editStatement = null;
            drawStaticStatement = null;
            drawDynamicStatement = null;
            try {
                ByteArrayInputStream dataStream = new ByteArrayInputStream(userFunction.getBytes());
                ScriptParser parser = new ScriptParser(dataStream);
                // Parses with the function table that ScriptParser registers in its constructor.
                program = parser.parse(true);
                if (program != null) {
                    // A program with errors is kept, but its sections stay null. draw then falls
                    // back to the cross and the first message, and the result is still true.
                    if (!program.hasErrors()) {
                        initStatement = program.getStatement("INIT");
                        loadStatement = program.getStatement("LOAD");
                        editStatement = program.getStatement("EDIT");
                        drawStaticStatement = program.getStatement("DRAW_STATIC");
                        drawDynamicStatement = program.getStatement("DRAW_DYNAMIC");
                        // prepare is called before INIT, so the section runs against a prepared
                        // program.
                        program.prepare();
                        runStatement(initStatement);
                    }
                    result = true;
                }
            } catch (ParseException e) {
                // Parse and script errors are logged, and the method returns false.
                Logger.error(tag, "Error> " + e.getMessage() + "\n");
            } catch (ScriptException e) {
                Logger.error(tag, "Error> " + e.getMessage() + "\n");
            }
        } else
            Logger.debug(tag, "loadProgram> failed to load program");
        // The path is recorded whatever the outcome.
        programPath = filePath;
        return result;
    }

    /**
     * @see Gauge#invalidate()
     */
    @Override
    public void invalidate() {
        // Dropping the bitmap makes the next draw call createCache, which runs DRAW_STATIC again.
        cacheBitmap = null;
        super.invalidate();
    }

    /**
     * Path of the most recent program load attempt, or null when none has been made.
     */
    public String getFilePath() {
        return programPath;
    }
}
