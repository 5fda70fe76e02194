/*
 * Binds the Settings screen's widgets to the values kept in PreferenceStore. onAttach stores the
 * host activity, and onCreateView finds the spinners and check boxes, wires the reset button and
 * may hide the advanced rows. onResume copies the stored values into the widgets, and onPause
 * writes them back and then asks the activity to reload its settings. onResume and onPause use the
 * widget fields that onCreateView fills in, so they depend on onCreateView having run first. The
 * database reset is delegated to ResetButtonListener, whose confirmation dialog drops and
 * recreates the tables.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableRow;

import com.evvelix.logging.Logger;

/**
 * The fragment housing the Settings display.
 */
public class SettingsFragment extends Fragment {
    
    /** The obdii protocol spinner.  Displays and allows the user to select the OBDII protocol.  */
    private Spinner protocolSpinner;
    
    /**
     * Its selected position is stored as the location provider index, which ObdDataCollector.start
     * uses to pick an entry from the location_providers array resource.
     */
    private Spinner locationProviderSpinner;

    /** The reset database button.  */
    private Button resetButton;
    
    /**
     * Each check box mirrors one boolean key in PreferenceStore whose default is false; onResume
     * loads the key into the box and onPause saves the box's state back.
     */
    private CheckBox showVerboseCheckBox;
    private CheckBox showDebugCheckBox;
    private CheckBox showInfoCheckBox;
    private CheckBox showWarningCheckBox;
    private CheckBox showErrorCheckBox;
    private CheckBox hexDumpCheckBox;
    private CheckBox testModeCheckBox;

    /** The activity containing the fragment.  */
    Activity activity;

    /** The tag used for logging.  */
    private final String tag = getClass().getName();
    
    
    /**
     * Set in onAttach only when the host is an OBDIICommanderActivity, and null otherwise;
     * ResetConfirmListener gets the database from it, and onPause calls loadSettings on it.
     */
    OBDIICommanderActivity commanderActivity;

    
    /**
     * Called from onCreateView to hide or show a button group.
     * 
     * @param row the button group (table row).
     * @param hidden true if this row should be hidden, false if it should be displayed.
     */
    private void setRowHidden(TableRow row, boolean hidden) {
        // A null row, as findViewById gives for an id missing from the layout, is ignored; GONE
        // rather than INVISIBLE means a hidden row takes up no space.
        if (row != null) {
            if (hidden) {
                row.setVisibility(View.GONE);
            }
            else {
                row.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Logger.debug(tag, "onActivityCreated");
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        Logger.debug(tag, "onAttach");
        
        // Kept for the PreferenceStore calls in onPause and onResume and for ResetButtonListener,
        // which builds its confirmation dialog on this activity.
        this.activity = activity;
        
        if (this.activity instanceof OBDIICommanderActivity) {
            commanderActivity=(OBDIICommanderActivity)this.activity;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Logger.debug(tag, "onCreate");
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        Logger.debug(tag, "onCreateView");
        
        // Inflated with a null parent, so the view is not attached to container here; it is handed
        // back as this fragment's view.
        View view = inflater.inflate(R.layout.obdii_settings_fragment, null);
        
        // When inflation gives null, every widget field stays unset and null is returned.
        if (view != null) {
            protocolSpinner = (Spinner)view.findViewById(R.id.obdiiProtocolSpinner);
            locationProviderSpinner = (Spinner)view.findViewById(R.id.locationProvider);
            resetButton = (Button)view.findViewById(R.id.resetDatabase);
            
            showVerboseCheckBox = (CheckBox)view.findViewById(R.id.showVerboseEnabled);
            showDebugCheckBox = (CheckBox)view.findViewById(R.id.showDebugEnabled);
            showInfoCheckBox = (CheckBox)view.findViewById(R.id.showInfoEnabled);
            showWarningCheckBox = (CheckBox)view.findViewById(R.id.showWarningEnabled);
            showErrorCheckBox = (CheckBox)view.findViewById(R.id.showErrorEnabled);
            hexDumpCheckBox = (CheckBox)view.findViewById(R.id.hexDumpEnabled);
            testModeCheckBox = (CheckBox)view.findViewById(R.id.testModeEnabled);
                        
            // resetButton is used without a null check, so the layout must contain the
            // resetDatabase id.
            resetButton.setOnClickListener(new ResetButtonListener(this));
            
            // With the application flag set, the location provider row and all the logging, hex
            // dump and test mode rows are hidden, while the protocol spinner and reset button stay
            // visible. The hidden widgets are still loaded in onResume and saved in onPause, so
            // their stored values are kept.
            if (OBDIICommanderApplication.hideAdvancedSettings) {
                setRowHidden((TableRow)view.findViewById(R.id.locationProviderRow), true);
                
                setRowHidden((TableRow)view.findViewById(R.id.debugSettingsRow), true);
                setRowHidden((TableRow)view.findViewById(R.id.showVerboseRow), true);
                setRowHidden((TableRow)view.findViewById(R.id.showDebugRow), true);
                setRowHidden((TableRow)view.findViewById(R.id.showInfoRow), true);
                setRowHidden((TableRow)view.findViewById(R.id.showWarningRow), true);
                setRowHidden((TableRow)view.findViewById(R.id.showErrorRow), true);
                setRowHidden((TableRow)view.findViewById(R.id.hexDumpRow), true);
                setRowHidden((TableRow)view.findViewById(R.id.testModeRow), true);
            }           
        }
        
        return view;
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        Logger.debug(tag, "onDestroy");        
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        
        Logger.debug(tag, "onPause");
        
        // What is stored is the spinner position, not a protocol value; getProtocol returns that
        // position as it is.
        if (protocolSpinner != null) {
            int selection = protocolSpinner.getSelectedItemPosition();
            
            PreferenceStore.setProtocol(activity, selection);
        }
        
        if (locationProviderSpinner != null) {
            int selection = locationProviderSpinner.getSelectedItemPosition();

            PreferenceStore.setLocationProvider(activity, selection);
        }

        // getActivity() returns the activity attached to the fragment, which is the same one saved
        // in onAttach while the fragment is attached.
        if (showVerboseCheckBox!= null) {
            PreferenceStore.setShowVerboseEnabled(getActivity(), showVerboseCheckBox.isChecked());
        }
        if (showDebugCheckBox != null) {
            PreferenceStore.setShowDebugEnabled(getActivity(), showDebugCheckBox.isChecked());
        }
        if (showInfoCheckBox !=null) {
            PreferenceStore.setShowInfoEnabled(getActivity(), showInfoCheckBox.isChecked());
        }
        if (showWarningCheckBox!= null) {
            PreferenceStore.setShowWarningEnabled(getActivity(), showWarningCheckBox.isChecked());
        }
        if (showErrorCheckBox!= null) {
            PreferenceStore.setShowErrorEnabled(getActivity(), showErrorCheckBox.isChecked());
        }

        if (hexDumpCheckBox != null) {
            PreferenceStore.setHexDumpEnabled(getActivity(), hexDumpCheckBox.isChecked());
        }
        if (testModeCheckBox !=null) {
            PreferenceStore.setTestModeEnabled(getActivity(), testModeCheckBox.isChecked());
        }
        // The activity reads the settings again only now that they are saved.
        commanderActivity.loadSettings();
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        
        Logger.debug(tag, "onResume");
        
        // A stored index outside the spinner's range, such as 7 for a spinner with 5 entries or a
        // negative number, falls back to position 0 instead of being passed to setSelection.
        int selection = PreferenceStore.getProtocol(activity);
        
        if ((selection>=0) && (selection<protocolSpinner.getCount())) {
            protocolSpinner.setSelection(selection);
        }
        else {
            protocolSpinner.setSelection(0);
        }

        // The same range check applies to the location provider index, so an index from a longer
        // provider list shows the first entry.
        selection = PreferenceStore.getLocationProvider(activity);

        if ((selection>=0) && (selection<locationProviderSpinner.getCount())) {
            locationProviderSpinner.setSelection(selection);
        }
        else {
            locationProviderSpinner.setSelection(0);
        }

        // The check boxes are used without null checks, so every id looked up in onCreateView must
        // be present in the layout.
        showVerboseCheckBox.setChecked(PreferenceStore.isShowVerboseEnabled(activity));
        showDebugCheckBox.setChecked(PreferenceStore.isShowDebugEnabled(activity));
        showInfoCheckBox.setChecked(PreferenceStore.isShowInfoEnabled(activity));
        showWarningCheckBox.setChecked(PreferenceStore.isShowWarningEnabled(activity));
        showErrorCheckBox.setChecked(PreferenceStore.isShowErrorEnabled(activity));
        hexDumpCheckBox.setChecked(PreferenceStore.isHexDumpEnabled(activity));
        testModeCheckBox.setChecked(PreferenceStore.isTestModeEnabled(activity));
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        Logger.debug(tag, "onSaveInstanceState");
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        
        Logger.debug(tag, "onStart");
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        
        Logger.debug(tag, "onStop");
    }
}
