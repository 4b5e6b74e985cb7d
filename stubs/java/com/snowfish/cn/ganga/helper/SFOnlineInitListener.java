/*
 * Stand-in for the channel SDK's init callback (outside code, not served by any registry).
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String result, String message);
}
