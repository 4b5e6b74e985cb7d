/*
 * Stand-in for Cocos2d-x's engine activity (outside code, not served by any registry): it remembers
 * the context, shows the game view and runs GL-thread tasks at once, as there is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {

	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		Cocos2dxGLSurfaceView glSurfaceView = onCreateView();
		setContentView(glSurfaceView);
		glSurfaceView.requestFocus();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * Runs inline; Cocos2d-x queues it for GL thread.
	 */
	@Override
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
