/*
 * Stand-in for the channel SDK's splash screen (outside code, not served by any registry): a view of
 * the subclass's colour, then onSplashStop() after a short while.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public abstract class SFOnlineSplashActivity extends Activity {

	private static final long SPLASH_MILLIS = 1500;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(getBackgroundColor());
		setContentView(splash);
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_MILLIS);
	}
}
