/*
 * Shows eight switchable-parameter buttons and keeps their labels refreshed from a background
 * thread while the fragment is resumed. onCreateView inflates the layout, tags each button with
 * its index 0–7 and routes every click to one shared listener. onResume needs the commander set in
 * onAttach: it fetches the command array from the commander's data manager and starts a thread
 * running run(), which posts a ButtonTextUpdater to the UI thread every 250 ms. onPause clears the
 * running flag so that loop stops, and appendText builds styled label text.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvelix.logging.Logger;

/** A fragment to display switchable parameters. */

public class ButtonsFragment extends Fragment implements Runnable {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	final private String logTag = this.getClass().getName();
	private Activity activity;
	/**
	 * Stays null unless the host activity is an OBDIICommanderActivity, and onResume dereferences
	 * it.
	 */
	OBDIICommanderActivity commander;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	/**
	 * Index i holds the button whose tag is i, so buttons[0] is button1.
	 */
	Button[] buttons;
	/**
	 * Written on the UI thread and read by the update thread, hence volatile.
	 */
	private volatile Thread updateThread;
	private volatile boolean running;

	/**
	 * One listener serves all eight buttons and tells them apart by the Integer tag set in
	 * onCreateView.
	 */
	private View.OnClickListener buttonClickListener = new CyclingClickListener(this);

	/**
	 * Appends text and styles exactly the appended range: with "ab" already in the builder,
	 * appending "cd" puts every span on 2..4. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later
	 * from inheriting the style. A textSize of 1.0f adds no size span, and a color of 0 adds no
	 * color span, so colour value 0 cannot be requested.
	 */
	final void appendText(final SpannableStringBuilder builder, final String text,
			final float textSize, final boolean underline, final boolean bold, final boolean italic,
			final int color, final int backgroundColor) {

		final int spanStart = builder.length();

		builder.append(text);

		final int spanEnd = builder.length();

		if (textSize != 1.0f) {
			final RelativeSizeSpan textSizeSpan = new RelativeSizeSpan(textSize);
			builder.setSpan(textSizeSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (underline) {
			final UnderlineSpan underlineSpan = new UnderlineSpan();
			builder.setSpan(underlineSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (bold) {
			final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			builder.setSpan(boldSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (italic) {
			final StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
			builder.setSpan(italicSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (color != 0) {
			final ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			builder.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (backgroundColor != 0) {
			final BackgroundColorSpan colorBackgroundSpan = new BackgroundColorSpan(backgroundColor);
			builder.setSpan(colorBackgroundSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Replaced on every onResume with the data manager's current array.
	 */
	ObdCommand[] commands;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log(logTag, "onActivityCreated");
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		Logger.log(logTag, "onAttach");

		activity = act;
		if (activity instanceof OBDIICommanderActivity) {
			commander = (OBDIICommanderActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(logTag, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Logger.log(logTag, "onCreateView");

		// Inflated with a null parent, so the root is not attached to the container here; the
		// framework adds the returned view itself.
		View rootView = inflater.inflate(R.layout.button_fragment, null);

		if (rootView != null) {
			button1 = (Button) rootView.findViewById(R.id.customButton1);
			button1.setOnClickListener(buttonClickListener);
			// The Integer tag is the button's index, shared with the buttons array and read by the
			// click listener.
			button1.setTag(Integer.valueOf(0));
			button2 = (Button) rootView.findViewById(R.id.customButton2);
			button2.setOnClickListener(buttonClickListener);
			button2.setTag(Integer.valueOf(1));
			button3 = (Button) rootView.findViewById(R.id.customButton3);
			button3.setOnClickListener(buttonClickListener);
			button3.setTag(Integer.valueOf(2));
			button4 = (Button) rootView.findViewById(R.id.customButton4);
			button4.setOnClickListener(buttonClickListener);
			button4.setTag(Integer.valueOf(3));
			button5 = (Button) rootView.findViewById(R.id.customButton5);
			button5.setOnClickListener(buttonClickListener);
			button5.setTag(Integer.valueOf(4));
			button6 = (Button) rootView.findViewById(R.id.customButton6);
			button6.setOnClickListener(buttonClickListener);
			button6.setTag(Integer.valueOf(5));
			button7 = (Button) rootView.findViewById(R.id.customButton7);
			button7.setOnClickListener(buttonClickListener);
			button7.setTag(Integer.valueOf(6));
			button8 = (Button) rootView.findViewById(R.id.customButton8);
			button8.setOnClickListener(buttonClickListener);
			button8.setTag(Integer.valueOf(7));
			buttons = new Button[] { button1, button2, button3, button4, button5, button6, button7,
					button8 };
		}

		return rootView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(logTag, "onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log(logTag, "onPause");
		// The update loop sees this at its next check, so it may still post one more update after
		// its current sleep ends.
		running = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log(logTag, "onResume");
		commands = commander.getDataManager().getCommandArray();
		// Each resume starts a new thread; an older thread still sleeping sees that updateThread
		// no longer points to it and ends.
		updateThread = new Thread(this);
		if (updateThread != null) {
			running = true;
			updateThread.start();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.log(logTag, "onSaveInstanceState");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.log(logTag, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.log(logTag, "onStop");
	}

	/** Refreshes the buttons on the UI thread every 250 ms while resumed. */
	@Override
	public void run() {
		// With any other host activity the loop is skipped and the thread only clears its
		// reference.
		if (activity instanceof OBDIICommanderActivity) {
			// A thread that a later resume has replaced ends at its next check.
			while (running && updateThread == Thread.currentThread()) {
				activity.runOnUiThread(new ButtonTextUpdater(this));
				try {
					// 250 ms gives about four label updates per second.
					Thread.sleep(250);
				} catch (InterruptedException e) {
					// An interrupt is only logged; the loop keeps going until running is cleared
					// or the thread is replaced.
					e.printStackTrace();
				}
			}
		}
		// A replaced thread leaves the new thread's reference alone.
		if (updateThread == Thread.currentThread())
			updateThread = null;
	}
}
