/*
 * Shows a GaugeView of gauges that draw OBD commands and lets the user arrange them by touch.
 * Touches go to a pinch detector and a gesture detector: drag moves the gauge picked on
 * touch-down, pinch resizes it, double tap brings it forward, long press saves a screenshot, and
 * single tap opens the gauge menu or a file list for adding a gauge. onResume gets the database
 * and data collector from the activity and rebuilds the default layout from stored XML; onPause
 * writes it back and clears the view. A listener rebinds gauges to commands by name when the
 * command set changes.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.params.DatabaseManager;
import com.evvelix.obdii.params.LayoutInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GaugesFragment extends Fragment implements View.OnTouchListener {
    final String logTag = this.getClass().getName();

    /**
     * Enables saving of per-gauge styles from the position and properties edit callbacks.
     */
    static boolean debugMode = false;

    Activity activity;
    private OBDIICommanderActivity commanderActivity;
    /**
     * Null until onResume fetches it from the activity; each use in these files checks it for null
     * first.
     */
    DatabaseManager layoutStore;
    private Resources resources;
    /**
     * Set in onResume; onPause removes the listener from it, so onPause relies on an earlier
     * onResume.
     */
    ObdDataCollector parameterManager;
    ObdCommand[] parameters;
    /**
     * Maps a parameter name to its ObdCommand. Refreshed in onResume and on parameter changes, and
     * read by createGauge to bind new gauges.
     */
    HashMap paramMap;

    private boolean useMetric;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new GaugeGestureListener(this);
    private GestureDetector.OnDoubleTapListener doubleTapListener = new GaugeDoubleTapListener(this);
    private ScaleGestureDetector scaleDetector;
    private ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new GaugeScaleListener(this);

    private ParameterListener parameterListener = new ParameterChangeListener(this);

    private MediaPlayer beepPlayer;
    GaugeView gaugeView;
    /**
     * Index of the gauge under the last touch-down, or -1 when the touch missed every gauge; drag
     * and pinch act on this gauge.
     */
    int selectedGauge;
    /**
     * Key of the stored layout, set to default in onResume and used again by onPause.
     */
    private String layoutName;

    /**
     * Directory last listed by listFiles.
     */
    private File currentDir;
    com.evvelix.filemanager.FileEntry[] fileEntries;

    com.evvelix.filemanager.FileEntryAdapter fileAdapter;

    /** The bounds the last gauge was created with. */
    private int[] placed;

    /**
     * Finishes adding a gauge picked from the file list. createGauge has put it in the view at the
     * tapped place, which the style applied since has replaced, so it is moved back there.
     */
    static void placeGauge(GaugesFragment owner, ScriptGauge gauge) {
        // Relies on createGauge having run first, since placed is null until then.
        gauge.setBounds(owner.placed[0], owner.placed[1], owner.placed[2], owner.placed[3]);
    }

    /**
     * Makes a script gauge with the given bounds and records those bounds in placed. Only a named
     * gauge is bound to its command and added to the view; an unnamed one is returned unattached.
     * A name absent from paramMap binds a null source, since HashMap returns null for a missing
     * key.
     */
    ScriptGauge createGauge(String paramName, int x, int y, int width, int height) {
        ScriptGauge gauge = null;

        gauge = new ScriptGauge(null, null);

        if (gauge != null) {
            gauge.setBounds(x, y, width, height);
            placed = new int[]{x, y, width, height};

            if (paramName != null) {

                ObdCommand command;

                command = (ObdCommand) paramMap.get(paramName);

                gauge.setName(paramName);
                gauge.setSource(command);
                gaugeView.addGauge(gauge);
            }
        }

        return gauge;
    }

    class GaugeGestureListener implements GestureDetector.OnGestureListener {
        final GaugesFragment host;

        GaugeGestureListener(GaugesFragment host) {
            this.host = host;
        }

        public boolean onDown(MotionEvent event) {
            Logger.debug(host.logTag, "onDown> called");

            // Records the gauge the gesture started on, so later onScroll calls keep moving that
            // gauge even after the finger leaves it.
            host.selectedGauge = host.gaugeView.gaugeIndexAt(event);

            // True only when the touch began on a gauge.
            return (host.selectedGauge != -1);
        }

        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            Logger.debug(host.logTag, "onFling> called");
            return false;
        }

        /**
         * A long press anywhere, on a gauge or on empty space, saves a screenshot.
         */
        public void onLongPress(MotionEvent event) {
            Logger.debug(host.logTag, "onLongPress> called");

            saveScreenshot();
        }

        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            Logger.debug(host.logTag, "onScroll> called");
            Logger.verbose(host.logTag, String.format("onScroll> x1=%d, y1=%d, x2=%d, x3=%d", (int) event1.getX(), (int) event1.getY(), (int) event2.getX(), (int) event2.getY()));

            if (host.selectedGauge != -1) {
                // When the stored index yields no gauge, the scroll is reported as not consumed.
                Gauge gauge = host.gaugeView.getGauge(host.selectedGauge);

                if (gauge != null) {
                    // Centers the gauge on the finger instead of moving it by the scroll distance:
                    // finger at (300, 400) with a 200 by 100 gauge gives corner (200, 350).
                    int x = (int) event2.getX();
                    int y = (int) event2.getY();

                    x -= gauge.getWidth() / 2;
                    y -= gauge.getHeight() / 2;

                    gauge.setX(x);
                    gauge.setY(y);

                    return true;
                }
            }

            return false;
        }

        public void onShowPress(MotionEvent event) {
            Logger.debug(host.logTag, "onShowPress> called");
        }

        public boolean onSingleTapUp(MotionEvent event) {
            Logger.debug(host.logTag, "onSingleTapUp> called");

            return false;
        }
    }

    ;

    class GaugeDoubleTapListener implements GestureDetector.OnDoubleTapListener {
        final GaugesFragment host;

        GaugeDoubleTapListener(GaugesFragment host) {
            this.host = host;
        }

        public boolean onDoubleTap(MotionEvent event) {
            boolean result = false;

            Logger.debug(host.logTag, "onDoubleTap> called");

            // Does its own hit test instead of using selectedGauge; a double tap on empty space is
            // not consumed.
            int gaugeIndex = host.gaugeView.gaugeIndexAt(event);

            if (gaugeIndex != -1) {
                host.gaugeView.bringToFront(gaugeIndex);
                result = true;
            }

            return result;
        }

        public boolean onDoubleTapEvent(MotionEvent event) {
            Logger.debug(host.logTag, "onDoubleTapEvent> called");

            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent event) {
            Logger.debug(host.logTag, "onSingleTapConfirmed> called");

            // Runs only after the detector has ruled out a second tap, so the menu or file dialog
            // never opens for the first tap of a double tap.
            host.handleSingleTap(event);

            return false;
        }
    }

    ;

    class GaugeScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        final GaugesFragment host;

        GaugeScaleListener(GaugesFragment host) {
            this.host = host;
        }

        public boolean onScale(ScaleGestureDetector detector) {
            Logger.debug(host.logTag, "onScale> called");

            boolean result = false;

            if (host.selectedGauge != -1) {
                Gauge gauge = host.gaugeView.getGauge(host.selectedGauge);

                if (gauge != null) {
                    // The gauge is fitted to the box between the two fingers, centered on their
                    // focus. Focus (500, 300) with spans 200 and 100 gives corner (400, 250) and
                    // size 200 by 100. Fingers level on one axis give a size near 0 on that axis.
                    float spanX = Math.abs(detector.getCurrentSpanX());
                    float spanY = Math.abs(detector.getCurrentSpanY());
                    float focusX = detector.getFocusX();
                    float focusY = detector.getFocusY();

                    int newX = (int) (focusX - spanX / 2.0);
                    int newY = (int) (focusY - spanY / 2.0);
                    int newWidth = (int) spanX;
                    int newHeight = (int) spanY;

                    Logger.verbose(host.logTag, String.format("onScale> focusX=%f, focusY=%f, spanX=%f, spanY=%f", focusX, focusY, spanX, spanY));
                    Logger.verbose(host.logTag, String.format("onScale>   newX=%d, newY=%d, newWidth=%d, newHeight=%d", newX, newY, newWidth, newHeight));

                    gauge.setBounds(newX, newY, newWidth, newHeight);

                    result = true;

                }
            }

            return result;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Logger.debug(host.logTag, "onScaleBegin> called");

            // Returning true lets the detector go on sending onScale calls for this gesture.
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
            Logger.debug(host.logTag, "onScaleEnd> called");
        }
    }

    ;

    /**
     * On a gauge it opens the settings menu for that gauge; on empty space it offers a program
     * file to add as a new gauge.
     */
    private void handleSingleTap(MotionEvent event) {
        int gaugeIndex;

        gaugeIndex = gaugeView.gaugeIndexAt(event);

        if (gaugeIndex != -1) {
            Gauge gauge = gaugeView.getGauge(gaugeIndex);

            if (gauge != null) {
                // The order of these entries is the contract with GaugeMenuListener, whose switch
                // acts on the tapped position; adding or moving an entry means changing the cases
                // there too.
                final String[] items = new String[]{
                        resources.getString(R.string.edit_gauge_parameter),
                        resources.getString(R.string.edit_gauge_position),
                        resources.getString(R.string.edit_gauge_properties),
                        "Edit Gauge BASIC Program",
                        "Save Style as Parameter Default",
                        "Zoom In",
                        "Zoom Out",
                        "Bring to Front",
                        "Push to Back",
                        "Delete",
                        "Delete All"
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(R.string.gauge_settings);

                builder.setItems(items, new GaugeMenuListener(this, gauge, gaugeIndex));

                AlertDialog dlg = builder.create();
                dlg.show();
            }
        } else {
            // Adding is allowed while fewer than 2 gauges exist, or at any count once the activity
            // reports ready; otherwise the trial dialog is shown. The count test runs first, so
            // isReady is not called while the count is below 2.
            if (gaugeView.getGaugeCount() < 2 || commanderActivity.isReady()) {
                int x, y;
                int width = 200;
                int height = 200;

                // The tap point becomes the top-left corner of a 200 by 200 gauge, not its center.
                x = (int) event.getX();
                y = (int) event.getY();

                String rootPath = LineUtils.getStoragePath(activity);

                // No dialog appears when the storage path is null or the directory does not exist.
                if (rootPath != null) {
                    File rootDir = new File(rootPath);

                    if (rootDir.exists()) {
                        showLoadDialog(rootDir, x, y, width, height);
                    }
                }
            } else {
                DialogHelper.showTrialDialog(activity);
            }
        }
    }

    /**
     * Lets the user pick the command a gauge shows, in a non-cancelable dialog whose OK handler
     * receives the spinner and the gauge.
     */
    void showParameterDialog(final Gauge gauge) {
        View layout = activity.getLayoutInflater().inflate(R.layout.edit_gauge_parameter_dialog, null);
        Spinner paramSpinner = (Spinner) layout.findViewById(R.id.paramSpinner);

        if (parameters != null) {
            int parameterCount = parameters.length;

            if (parameterCount > 0) {
                String paramName = gauge.getName();
                String[] labels = new String[parameterCount];
                int paramIndex = 0;

                for (int index = 0; index < parameterCount; ++index) {
                    String param = parameters[index].getMnemonic();
                    String alias = parameters[index].getAlias();

                    // Labels read mnemonic (alias) when an alias exists, and each spinner position
                    // matches the same index in parameters.
                    labels[index] = alias != null ? String.format("%s (%s)", param, alias) : param;

                    // Preselects the gauge's current command; when none matches, the first entry
                    // stays selected.
                    if (param.equals(paramName)) {
                        paramIndex = index;
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, labels);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                paramSpinner.setAdapter(adapter);
                paramSpinner.setSelection(paramIndex);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(R.string.edit_gauge_parameter);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.setInverseBackgroundForced(true);
        }
        builder.setView(layout);
        builder.setCancelable(false);

        builder.setPositiveButton(android.R.string.ok, new SpinnerDialogClickListener(this, paramSpinner, gauge));
        builder.setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists rootDir into fileEntries and shows the list in a dialog; the click listener gets the
     * tap position, the default size and the dialog. If the directory cannot be listed, nothing is
     * shown.
     */
    private void showLoadDialog(File rootDir, int x, int y, int width, int height) {
        fileEntries = listFiles(rootDir);

        if (fileEntries != null) {
            fileAdapter = new com.evvelix.filemanager.FileEntryAdapter(activity, fileEntries);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(getString(R.string.select_program_to_load));

            ListView fileListView = new ListView(activity);
            fileListView.setAdapter(fileAdapter);
            builder.setView(fileListView);

            final AlertDialog dialog = builder.create();

            fileListView.setOnItemClickListener(new FileListItemClickListener(this, fileListView, x, width, y, height, dialog));

            dialog.show();
        }
    }

    /**
     * Rebuilds gauges from layout XML. Only the first top-level Layout element is read; parse or
     * setup errors are printed and the view is left as it was.
     */
    private void loadFromXml(String xml) {
        Logger.info(logTag, "loadFromXML> " + xml);
        DocumentBuilder builder;
        DocumentBuilderFactory factory;
        InputSource inStream;

        factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(false);

        inStream = new InputSource(new StringReader(xml));

        try {
            builder = factory.newDocumentBuilder();

            Document document = builder.parse(inStream);

            if (document != null) {
                for (Node node = document.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node instanceof Element) {
                        Element element = (Element) node;

                        if ("Layout".equals(element.getNodeName())) {
                            loadGauges(element);
                            break;
                        }
                    }
                }
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one Gauge element per named gauge in gauge-list order, with geometry as attributes
     * and the gauge's own settings added by saveToElement. Unnamed gauges are left out, so they
     * are not restored on the next load.
     */
    private void saveGauges(Document document, Element parent) {
        Vector gaugeList = gaugeView.getGaugeList();

        if (gaugeList != null) {
            int gaugeCount = gaugeList.size();

            for (int i = 0; i < gaugeCount; ++i) {
                Gauge gauge = (Gauge) gaugeList.get(i);

                if (gauge != null) {
                    String paramName = gauge.getName();

                    if (paramName != null) {
                        int x = gauge.getX();
                        int y = gauge.getY();
                        int width = gauge.getWidth();
                        int height = gauge.getHeight();

                        Element element = document.createElement("Gauge");

                        if (element != null) {
                            element.setAttribute("paramName", paramName);
                            element.setAttribute("x", Integer.toString(x));
                            element.setAttribute("y", Integer.toString(y));
                            element.setAttribute("width", Integer.toString(width));
                            element.setAttribute("height", Integer.toString(height));

                            gauge.saveToElement(element);

                            parent.appendChild(element);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads only direct Gauge children of the Layout element. Geometry goes to createGauge first,
     * then loadFrom applies the rest of the element's settings to the gauge it returns.
     */
    private void loadGauges(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                if ("Gauge".equals(node.getNodeName())) {
                    Element element = (Element) node;

                    String paramName = element.getAttribute("paramName");
                    int x = NumberParser.parseIntWithSuffix(element.getAttribute("x"), 0);
                    int y = NumberParser.parseIntWithSuffix(element.getAttribute("y"), 0);
                    int width = NumberParser.parseIntWithSuffix(element.getAttribute("width"), 100);
                    int height = NumberParser.parseIntWithSuffix(element.getAttribute("height"), 100);

                    ScriptGauge gauge = createGauge(paramName, x, y, width, height);

                    if (gauge != null) {
                        gauge.loadFrom(element);
                    }
                }
            }
        }
    }

    /**
     * Returns entries for rootDir's names in sorted order, or null when File.list gives null
     * because the path is not a directory or cannot be read. Also sets currentDir. Each file is
     * read with ParameterFile.read to pick its icon: folder for directories, speed when it reads,
     * 0 otherwise.
     */
    com.evvelix.filemanager.FileEntry[] listFiles(File rootDir) {
        com.evvelix.filemanager.FileEntry[] entries = null;

        currentDir = rootDir;

        String[] filenames = currentDir.list();

        if (filenames != null) {
            Arrays.sort(filenames);
            int entryCount = filenames.length;

            entries = new com.evvelix.filemanager.FileEntry[entryCount];

            for (int i = 0; i < entryCount; ++i) {
                String filename = filenames[i];
                String absolutePath = currentDir + File.separator + filename;
                File file = new File(absolutePath);
                int iconRes = 0;

                if (file.isDirectory()) {
                    iconRes = R.drawable.folder;
                } else if (ParameterFile.read(file) != null) {
                    iconRes = R.drawable.speed;
                }

                entries[i] = new com.evvelix.filemanager.FileEntry(file, iconRes);
            }
        }

        return entries;
    }

    /**
     * Serializes the gauge list as text under a Layout root. Returns null when building the
     * document or the transform fails. The bytes become a string with the platform default
     * charset.
     */
    private String saveToXml() {
        DocumentBuilder builder;
        DocumentBuilderFactory factory;
        ByteArrayOutputStream outStream;
        Document document = null;
        String xml = null;

        Logger.debug(logTag, "save> started");

        try {
            factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setValidating(false);

            builder = factory.newDocumentBuilder();

            document = builder.newDocument();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        if (document != null) {
            Element element = document.createElement("Layout");

            saveGauges(document, element);

            document.appendChild(element);
        }

        if (document != null) {
            try {
                outStream = new ByteArrayOutputStream();

                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.transform(new DOMSource(document), new StreamResult(outStream));

                xml = outStream.toString();

            } catch (TransformerConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        }

        Logger.debug(logTag, "save> finished");

        Logger.info(logTag, "saveToXml> " + xml);

        return xml;
    }

    /**
     * Captures the whole window and writes it as a JPEG at quality 90, named SS- plus the current
     * milliseconds, in the external storage root, then beeps.
     */
    void saveScreenshot() {
        String rootPath = Environment.getExternalStorageDirectory().toString();
        String timeStamp = String.format("SS-%d.jpg", System.currentTimeMillis());
        String path = rootPath + "/" + timeStamp;

        View root = gaugeView.getRootView();

        root.setDrawingCacheEnabled(true);

        // The cache bitmap is copied because turning the drawing cache off on the next step
        // releases it.
        Bitmap bitmap = Bitmap.createBitmap(root.getDrawingCache());

        root.setDrawingCacheEnabled(false);

        /* Time to save the bitmap to file. */
        File file = new File(path);

        try (OutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The beep plays whether or not the file was written.
        playSound(R.raw.beep);
    }

    /**
     * The previous player is released before a new one is created for each sound.
     */
    public void playSound(int id) {
        if (beepPlayer != null) {
            beepPlayer.release();
        }

        beepPlayer = MediaPlayer.create(activity, id);
        beepPlayer.start();
    }

    public GaugesFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(logTag, "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Logger.debug(logTag, "onAttach");

        this.activity = activity;

        // commanderActivity stays null when the host is another activity type.
        if (this.activity instanceof OBDIICommanderActivity) {
            commanderActivity = (OBDIICommanderActivity) this.activity;
        }

        resources = getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(logTag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Logger.debug(logTag, "onCreateView");

        // A new view and new detectors are made each time the view is created, with the fragment
        // as the view's touch listener.
        gaugeView = new GaugeView(activity);

        gaugeView.setOnTouchListener(this);

        gestureDetector = new GestureDetector(activity, gestureListener);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);

        scaleDetector = new ScaleGestureDetector(activity, scaleListener);

        return gaugeView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.debug(logTag, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debug(logTag, "onPause");

        // The layout must be serialized before removeAllGauges clears the view. It is stored under
        // layoutName, updating an existing row or inserting a new one.
        String xml = saveToXml();
        LayoutInfo layoutInfo;

        if (xml != null && layoutStore != null) {
            Logger.verbose(logTag, "onPause> xml=" + xml);

            layoutInfo = layoutStore.findLayoutByName(layoutName);

            if (layoutInfo != null) {
                layoutInfo.setXml(xml);

                layoutStore.updateLayout(layoutInfo);
            } else {
                layoutInfo = new LayoutInfo(layoutName, xml);

                layoutStore.insertLayout(layoutInfo);
            }
        }

        gaugeView.removeAllGauges();

        // Pairs with addListener in onResume so the collector stops calling this fragment while it
        // is paused.
        parameterManager.removeListener(parameterListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(logTag, "onResume");

        layoutStore = commanderActivity.getDatabase();
        parameterManager = commanderActivity.getDataManager();
        parameterManager.addListener(parameterListener);

        // Commands are loaded before loadFromXml because createGauge looks them up in paramMap.
        parameters = parameterManager.getCommandArray();
        paramMap = parameterManager.getCommandsByName();

        useMetric = PreferenceStore.isTestModeEnabled(activity);

        layoutName = "default";

        // Clearing first keeps reloaded gauges from piling onto any still in the view.
        gaugeView.removeAllGauges();

        if (layoutStore != null) {
            LayoutInfo layoutInfo = layoutStore.findLayoutByName(layoutName);

            if (layoutInfo != null) {
                String xml = layoutInfo.getXml();

                if (xml != null) {
                    Logger.info(logTag, "onResume> " + xml);
                    loadFromXml(xml);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.debug(logTag, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug(logTag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.debug(logTag, "onStop");
    }

    /**
     * The event counts as consumed when either detector consumed it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors always see the event.
        return scaleDetector.onTouchEvent(event) | gestureDetector.onTouchEvent(event);
    }

    private class ParameterChangeListener implements ParameterListener {
        final GaugesFragment host;

        ParameterChangeListener(GaugesFragment host) {
            this.host = host;
        }

        /**
         * On a command set change, refreshes the cached array and map, then rebinds each named
         * gauge to the command now under its name; a name no longer present binds null.
         */
        public void onParametersChanged(ParameterChange reason) {
            switch (reason) {
                case PARAMETERS_CHANGED:
                    host.parameters = host.parameterManager.getCommandArray();
                    host.paramMap = host.parameterManager.getCommandsByName();

                    Vector gaugeList = host.gaugeView.getGaugeList();

                    if (gaugeList != null) {
                        for (Object anGaugeList : gaugeList) {
                            Gauge gauge = (Gauge) anGaugeList;

                            if (gauge != null) {
                                String paramName = gauge.getName();

                                if (paramName != null) {
                                    ObdCommand command = (ObdCommand) host.paramMap.get(paramName);

                                    gauge.setSource(command);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
