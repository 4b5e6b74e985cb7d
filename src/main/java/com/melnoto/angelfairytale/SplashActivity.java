package com.melnoto.angelfairytale;

import android.content.Intent;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class SplashActivity extends SFOnlineSplashActivity {

	@Override
	public int getBackgroundColor() {
		// As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
		return -1;
	}

	@Override
	public void onSplashStop() {
		// When the splash ends, the game activity starts and the splash finishes, so back does not
		// return to it.
		startActivity(new Intent(this, ShenXian.class));
		finish();
	}

}
