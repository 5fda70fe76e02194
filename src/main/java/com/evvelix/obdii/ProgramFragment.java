/*
 * Adapts the script editor fragment for this app. It is editable, compilable and not read-only,
 * and it parses source with ScriptParser. The Activity received in onAttach is kept for building
 * dialogs. onCompiled uses it to show a "no errors" message whose OK handler gets this fragment.
 * Editor colours are set on every resume, and the program text is captured on every pause.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvelix.script.Parser;
import com.evvelix.script.Program;
import com.evvelix.script.editor.ProgramEditorFragment;
import com.evvelix.logging.Logger;

import java.io.InputStream;

public class ProgramFragment extends ProgramEditorFragment {

	private final String tag = this.getClass().getName();
	private Activity activity;
	private Resources resources;
	private String savedValue;
	private String testValue;
	
    public ProgramFragment()
    {
        super(true);
    }

	@Override
	public int getResourceId() {
		return -1;
	}

	@Override
	public Parser createParser(InputStream source) {
		// Each call wraps the supplied stream in a new ScriptParser, so no parser state carries
		// over between compiles.
		return new ScriptParser(source);
	}

	@Override
	public void onCompiled(final Program programNode) {
		// Uses the Activity stored in onAttach, so this must run while the fragment is attached,
		// or the builder receives null.
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle(R.string.program_compiled);
		final TextView textView = new TextView(activity);
		textView.setText(R.string.no_errors);
		alertBuilder.setView(textView);
		// ProgramOkListener's click body is empty, so OK only closes the result dialog.
		alertBuilder.setPositiveButton(android.R.string.ok, new ProgramOkListener(this));		
        alertBuilder.show();		
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isCompilable() {
		return true;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public void onActivityCreated(
			final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.debug(tag, "onActivityCreated");
	}

	@Override
	public void onAttach(
			final Activity activity) {
		super.onAttach(activity);

		Logger.debug(tag, "onAttach");
		
		// The Activity is stored after super.onAttach, so getResources can be called on the next
		// line now that the fragment is attached.
		this.activity = activity;
		this.resources = getResources();
	}

	@Override
	public void onCreate(
			final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(
    		final LayoutInflater inflater, 
    		final ViewGroup container, 
    		final Bundle savedInstanceState) {
    	return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onPause() {
        super.onPause();

        Logger.debug(tag, "onPause");
        // Runs after super.onPause on every pause, replacing any earlier snapshot with the current
        // editor text.
        savedValue = getProgramText();
    }

	@Override
	public void onResume() {
		Logger.debug(tag, "onResume");
        // The colours are applied before super.onResume and again on every resume, so any change
        // made elsewhere is overwritten here.
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        setKeywordColor(Color.GREEN);
        setNumberColor(Color.BLUE);
        setErrorColor(Color.RED);
        testValue = "TEST";
        super.onResume();
    }

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(tag, "onStart");
	}
}
