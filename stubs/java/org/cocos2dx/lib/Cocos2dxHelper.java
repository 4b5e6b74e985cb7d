/*
 * Stand-in for Cocos2d-x's helper (outside code, not served by any registry): only the listener
 * interface that the game's JNI bridge calls.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	public interface Cocos2dxHelperListener {
		void runOnGLThread(Runnable runnable);
	}
}
