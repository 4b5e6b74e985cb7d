/*
 * Stand-in for the channel SDK's pay callback (outside code, not served by any registry).
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String result);

	void onFailed(String result);

	void onOderNo(String orderNo);
}
