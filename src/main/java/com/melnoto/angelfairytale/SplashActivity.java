/*
 * Splash screen with a white background; when it ends, it starts ShenXian and finishes itself.
 */
package com.melnoto.angelfairytale;

import android.content.Intent;
import android.graphics.Color;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class SplashActivity extends SFOnlineSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		startActivity(new Intent(this, ShenXian.class));
		finish();
	}

}
