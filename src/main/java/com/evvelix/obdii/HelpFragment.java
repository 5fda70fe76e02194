/*
 * Shows help pages in a WebView under a row of zoom and history buttons, each wired to a small
 * listener that calls back into this fragment. onAttach stores the activity. onCreateView then
 * builds the views, reads the preferences and loads the URL from the application when it
 * implements HelpPageSource. The font and navigation methods use the web view, settings and
 * preferences set there, so they work only after the view exists. The font size is kept between 8
 * and 50 and saved under helpFontSize, so it carries over the next time the view is built.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evvelix.logging.Logger;

public class HelpFragment extends Fragment {
	private final String tag = getClass().getName();
	
	private    WebView webView;
	private    WebSettings webSettings;
	private    LinearLayout buttonBar = null;
	private    ImageButton zoomInButton;
	private    ImageButton zoomOutButton;
	private    ImageButton backButton;
	private    ImageButton forwardButton;
	
	private    HelpPageSource helpSource = null;
	/**
	 * Never changed in this class, so the button bar is always built.
	 */
	private    boolean showButtons = true;
	private    transient SharedPreferences prefs;
	 Activity activity;
	 /**
	  * When true, HelpWebViewClient clears the history after the next page finishes, then resets
	  * the flag.
	  */
	 boolean clearHistoryPending;
	
	
	/**
	 * Builds a padded icon button on plain white; the activity must already be attached.
	 */
	private ImageButton createButton(int resId) {
		ImageButton button = new ImageButton(activity);
		if (button != null) {
			button.setImageResource(resId);
			button.setBackgroundResource(0);
			button.setBackgroundColor(Color.WHITE);
			button.setPadding(10, 10, 10, 10);
		}
		return button;
	}
	
	
	private String getHelpUrl() {
		if (helpSource != null) {
			return helpSource.getHelpUrl();
		}
		return null;
	}
	
	
	public void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}
	
	
	public void goForward() {
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}
	
	
	/**
	 * Raises the font by one point, capped at 50: 49 becomes 50, and at 50 the candidate 51 is
	 * rejected, so the size stays at 50. The new size is saved at once, so it survives the view
	 * being rebuilt.
	 */
	public void increaseFontSize() {
		int defaultFontSize = 50;
		int largerFontSize = webSettings.getDefaultFontSize() + 1;
		if (largerFontSize <= 50) {
			defaultFontSize = largerFontSize;
		}
		webSettings.setDefaultFontSize(defaultFontSize);
		
		SharedPreferences.Editor editor = prefs.edit();
		if (editor != null) {
			editor.putInt("helpFontSize", defaultFontSize);
			editor.commit();
		}
	}
	
	
	/**
	 * Lowers the font by one point, with a floor of 8: 9 becomes 8, and at 8 the candidate 7 is
	 * rejected, so the size stays at 8.
	 */
	public void decreaseFontSize() {
		int defaultFontSize = 8;
		int smallerFontSize = webSettings.getDefaultFontSize() - 1;
		if (smallerFontSize >= 8) {
			defaultFontSize = smallerFontSize;
		}
		webSettings.setDefaultFontSize(defaultFontSize);
		SharedPreferences.Editor editor = prefs.edit();
		if (editor != null) {
			editor.putInt("helpFontSize", defaultFontSize);
			editor.commit();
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
		// Needed later by onCreateView to build views and reach the application.
		this.activity = activity;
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
		Application app = activity.getApplication();
		// Without a HelpPageSource, no URL is loaded and the cache is left alone.
		if (app != null && app instanceof HelpPageSource) {
			helpSource = (HelpPageSource)app;
		}
		prefs = Preferences.getPreferences(activity);
		
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		
		if (showButtons) {
			buttonBar = new LinearLayout(activity);
			buttonBar.setOrientation(LinearLayout.HORIZONTAL);
			
			zoomInButton = createButton(R.drawable.zoom_in);
			buttonBar.addView(zoomInButton);
			zoomOutButton = createButton(R.drawable.zoom_out);
			buttonBar.addView(zoomOutButton);
			backButton = createButton(R.drawable.back);
			buttonBar.addView(backButton);
			forwardButton = createButton(R.drawable.forward);
			buttonBar.addView(forwardButton);

			zoomInButton.setOnClickListener(new ZoomInClickListener(this));
			zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
			backButton.setOnClickListener(new BackClickListener(this));
			forwardButton.setOnClickListener(new ForwardClickListener(this));
			
			// Zero weight and wrapped height keep the button row at its natural height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			HorizontalScrollView hScroll = new HorizontalScrollView(activity);
			hScroll.setLayoutParams(params);
			hScroll.setBackgroundColor(Color.WHITE);
			hScroll.addView(buttonBar);
			
			panel.addView(hScroll);
		}
		webView = new WebView(activity);
		// Runs before any load, so the first page is not served from cached copies.
		if (helpSource != null && helpSource.shouldClearCache()) {
			webView.clearCache(true);
		}
		webSettings = webView.getSettings();
		webView.setWebViewClient(new HelpWebViewClient(this));
		// Zero height with weight 1 lets the web view take all the space left under the buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		webView.setLayoutParams(params);
		panel.addView(webView);
		
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);

		// A stored size outside 8 to 50 is clamped, e.g. 60 becomes 50; 18 is used when nothing
		// has been saved.
		int fontSize = prefs.getInt("helpFontSize", 18);
		if (fontSize < 8) {
			fontSize = 8;
		}
		else if (fontSize > 50) {
			fontSize = 50;
		}
		settings.setDefaultFontSize(fontSize);
		
		String url = getHelpUrl();
		if (url != null) {
			webView.loadUrl(url);
		}
		
		return panel;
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
	}


	@Override
	public void onResume() {
		super.onResume();
		Logger.d(tag, "onResume");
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
}
