/*
 * Callback for SdkHttpTask: the reply text, or a cancellation.
 */
package com.sdk.utils;

/**
 * 调用sdk中网络请求后的处理事件监听
 */
public interface SdkHttpListener {

	void onResponse(String response);

	void onCancelled();

}
