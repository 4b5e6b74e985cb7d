/*
 * Stand-in for the channel SDK's helper (sign-in and billing; outside code, not served by any
 * registry). Init answers "success"; login succeeds with the channel user whose id the setting
 * channelUserId in stubs/config/sfonline.properties gives (or the system property
 * sfonline.channelUserId); pay answers an order number, then unpaid; there is no channel exit
 * screen. Every call is logged under the tag SFOnlineHelper.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class SFOnlineHelper {

	private static final String TAG = "SFOnlineHelper";
	private static SFOnlineLoginListener sLoginListener;

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		Log.i(TAG, "onCreate");
		listener.onResponse("success", "");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		sLoginListener = listener;
	}

	/** Signs the channel user in; the result reaches the listener on the main thread. */
	public static void login(Activity activity, final Object customParams) {
		Log.i(TAG, "login " + customParams);
		final SFOnlineUser user = new SFOnlineUser(setting("channelUserId"));
		final SFOnlineLoginListener listener = sLoginListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLoginSuccess(user, customParams);
			}
		});
	}

	/** The SDK's own logout, as its account screen does it. */
	public static void logout(Activity activity, Object customParams) {
		Log.i(TAG, "logout " + customParams);
		sLoginListener.onLogout(customParams);
	}

	public static void pay(Activity activity, int price, String itemName, int count,
			String callBackInfo, String callBackUrl, final SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + price + " " + itemName + " " + count + " " + callBackInfo + " " + callBackUrl);
		final String orderNo = UUID.randomUUID().toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onOderNo(orderNo);
				listener.onFailed("unpaid");
			}
		});
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void setRoleData(Activity activity, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Context context, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
	}

	private static String setting(String key) {
		Properties settings = new Properties();
		try (InputStream in = SFOnlineHelper.class.getResourceAsStream("/sfonline.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return System.getProperty("sfonline." + key, settings.getProperty(key));
	}
}
