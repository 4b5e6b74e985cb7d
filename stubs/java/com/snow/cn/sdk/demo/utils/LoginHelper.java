/*
 * Stand-in for the channel SDK demo's LoginHelper (outside code, not served by any registry): one
 * shared instance holding the channel user and the login state, a main-thread Handler, and a toast
 * for messages.
 */
package com.snow.cn.sdk.demo.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineUser;

public class LoginHelper {

	private static LoginHelper sInstance;
	private SFOnlineUser mOnlineUser;
	private boolean mLogin;

	public static LoginHelper instance() {
		if (sInstance == null) {
			sInstance = new LoginHelper();
		}
		return sInstance;
	}

	public SFOnlineUser getOnlineUser() {
		return mOnlineUser;
	}

	public void setOnlineUser(SFOnlineUser user) {
		mOnlineUser = user;
	}

	public boolean isLogin() {
		return mLogin;
	}

	public void setLogin(boolean login) {
		mLogin = login;
	}

	public Handler getHandler(Activity activity) {
		return new Handler(activity.getMainLooper());
	}

	public static void showMessage(String message, Activity activity) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
