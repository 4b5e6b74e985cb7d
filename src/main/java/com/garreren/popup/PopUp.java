/*
 * Shows a web page, fetched with a POST, inside a WebView. onCreate reads the "popup" string
 * array, with the URL first and the POST body second, and passes both to openWebView. openWebView
 * builds the view on the UI thread. removeWebView destroys the view and closes the activity.
 */
package com.garreren.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class PopUp extends Activity {
	WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		// The extra must hold at least two entries; if it is missing or shorter, the indexing
		// below throws.
		String[] popup = mIntent.getStringArrayExtra("popup");
		openWebView(popup[0], popup[1]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void openWebView(final String url, final String postData) {
		runOnUiThread(new Runnable() {
			public void run() {
				mWebView = new WebView(PopUp.this);
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.postUrl(url, postData.getBytes());
				// The POST is sent before this check, so a body without "type" still makes the
				// request, but the activity finishes without showing the page.
				if (postData.contains("type")) {
					setContentView(mWebView);
				} else {
					finish();
				}
			}
		});
	}

	public void removeWebView() {
		mWebView.destroy();
		finish();
	}
}
