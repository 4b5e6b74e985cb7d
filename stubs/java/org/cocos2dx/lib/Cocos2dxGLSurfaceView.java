/*
 * Stand-in for Cocos2d-x's game view (outside code, not served by any registry): a GLSurfaceView
 * that takes focus so that keys reach it; it has no renderer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	/**
	 * No renderer set, unlike Cocos2d-x.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
}
