/*
 * Keeps all link navigation inside the help web view by loading each URL there and reporting it as
 * handled. After each page finishes, it clears the history once if the fragment asked for that,
 * then refreshes the activity's options menu.
 */
package com.evvelix.obdii;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HelpFragment fragment;
	
	HelpWebViewClient(HelpFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (fragment.clearHistoryPending) {
			view.clearHistory();
			fragment.clearHistoryPending = false;
		}
	    fragment.activity.invalidateOptionsMenu();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
