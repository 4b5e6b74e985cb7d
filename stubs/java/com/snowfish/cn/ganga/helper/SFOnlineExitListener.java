/*
 * Stand-in for the channel SDK's exit callback (outside code, not served by any registry).
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();

	void onSDKExit(boolean exit);
}
