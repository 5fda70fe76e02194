/*
 * Shows the host activity's log and a command line, and keeps the log view current by polling from
 * a background thread. onResume starts a thread that every 250 ms compares the host's last log
 * time with lastLogVersion. When they differ, it fetches the log text and posts a
 * LogUpdateRunnable to the UI thread. Setting lastLogVersion to -1 forces the next poll to repost
 * the text. onPause clears running to stop the polling.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvelix.logging.Logger;

public class LogFragment extends Fragment implements Runnable {
	private final String tag = getClass().getName();
	/**
	 * Set in onAttach only when the activity is an OBDIICommanderActivity.
	 */
	OBDIICommanderActivity logHost;
	private EditText commandInput;
	private Button sendButton;
	private Button refreshButton;
	Button clearLogButton;
	Button scrollLockButton;
	ScrollView scrollView;
	TextView logView;
	/**
	 * Replaced on every resume; volatile, so an older polling thread sees the change.
	 */
	private volatile Thread updateThread;
	boolean scrollLocked;
	/**
	 * Last log time shown, or -1 to force a repost; written by the poller and by the click
	 * listeners.
	 */
	long lastLogVersion;
	private volatile boolean running;
	private SharedPreferences prefs;
	private Activity activity;
	
	
	/**
	 * Trims the input and sends it with a null second argument. Blank input is ignored and left in
	 * the field, while a sent command clears the field.
	 */
	final void sendCommand() {
		Editable text = commandInput.getText();
		if (text != null) {
			String cmd = text.toString();
			if (cmd != null) {
				cmd = cmd.trim();
				if (cmd.length() > 0) {
					logHost.sendMessage(cmd, null);
					commandInput.setText("");
				}
			}
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.d(tag, "onActivityCreated");
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.d(tag, "onAttach");
		this.activity = activity;
		if (this.activity instanceof OBDIICommanderActivity) {
			logHost = (OBDIICommanderActivity)this.activity;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(tag, "onCreate");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Logger.d(tag, "onCreateView");
		prefs = Preferences.getPreferences(activity);
		View view = inflater.inflate(R.layout.log_fragment, null);
		if (view != null) {
			commandInput = (EditText)view.findViewById(R.id.commandEditText);
			commandInput.setSingleLine(true);
			commandInput.setOnEditorActionListener(new LogEditorActionListener(this));
			sendButton = (Button)view.findViewById(R.id.sendButton);
			sendButton.setOnClickListener(new SendClickListener(this));
			refreshButton = (Button)view.findViewById(R.id.refreshButton);
			refreshButton.setOnClickListener(new RefreshClickListener(this));
			refreshButton.setVisibility(View.GONE);
			
			clearLogButton = (Button)view.findViewById(R.id.clearLogButton);
			clearLogButton.setOnClickListener(new ClearLogClickListener(this));
			
			scrollLockButton = (Button)view.findViewById(R.id.scrollLockButton);
			// Captured before any toggle, so scroll lock can restore the original look.
			Drawable background = scrollLockButton.getBackground();
			scrollLockButton.setOnClickListener(new ScrollLockClickListener(this, background));
			
			scrollView = (ScrollView)view.findViewById(R.id.scrollView);
			logView = (TextView)view.findViewById(R.id.logTextView);
		}
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(tag, "onDestroy");
	}


	@Override
	public void onPause() {
		super.onPause();
		Logger.d(tag, "onPause");
		// The poller sees this at its next loop check, after at most one more poll.
		running = false;
	}


	@Override
	public void onResume() {
		super.onResume();
		Logger.d(tag, "onResume");
		// Marks the shown text as stale, so the first poll posts the host's text unless the host's
		// log time is also -1.
		lastLogVersion = -1;
		updateThread = new Thread(this);
		if (updateThread != null) {
			running = true;
			updateThread.start();
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.d(tag, "onSaveInstanceState");
	}


	@Override
	public void onStart() {
		super.onStart();
		Logger.d(tag, "onStart");
	}


	@Override
	public void onStop() {
		super.onStop();
		Logger.d(tag, "onStop");
	}
	
	
	@Override
	public void run() {
		// A thread that a later resume has replaced ends at its next check.
		while (running && updateThread == Thread.currentThread()) {
			// Only a changed log time triggers fetching and posting text, so an idle log costs one
			// call per 250 ms.
			long logVersion = logHost.getLastLogTime();
			if (logVersion != lastLogVersion) {
				SpannableStringBuilder text = logHost.getLogText();
				activity.runOnUiThread(new LogUpdateRunnable(this, text));
				lastLogVersion = logVersion;
			}
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				// An interrupt only ends the sleep early; the loop continues while running is
				// true.
				e.printStackTrace();
			}
		}
	}
}
