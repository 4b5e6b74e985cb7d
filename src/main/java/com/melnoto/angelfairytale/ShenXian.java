/*
 * Runs the game activity and connects its native code to a channel SDK through SFOnlineHelper,
 * which handles login, payment, role reporting, exit and the forwarded lifecycle events. onCreate
 * reads the server address from the native config and builds the login-check and payment-notify
 * URLs, so it must run before sdkLogin or sdkPay. After a channel login, loginSuccess asks the
 * server for a token and passes a valid one, with the channel user id, to native code. A logout
 * from the SDK or a turnAccount call opens the login again after 200 ms. The Back and Menu keys on
 * the GL view lead to tryExit.
 */
package com.melnoto.angelfairytale;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garreren.godhelp.GodHelp;
import com.garreren.jni.GarrerenJNIHelper;
import com.sdk.utils.SdkHttpListener;
import com.sdk.utils.SdkHttpTask;
import com.snow.cn.sdk.demo.utils.LoginHelper;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ShenXian extends GodHelp {

	/**
	 * Channel user from the last login callback that found a helper; static, so loginSuccess and
	 * the callbacks read the same value.
	 */
	private static SFOnlineUser onlineUser;
	/**
	 * All three URLs are null until onCreate builds them from the netaddress config.
	 */
	private static String ADDRESSURL;
	private static String ASSET_URL;
	private static String NOTIFY_URL;
	private final String TAG = "yijie";
	/**
	 * Shared LoginHelper instance; it stays null until sdkLogin runs, so turnAccount does nothing
	 * before then.
	 */
	static LoginHelper helper = null;
	/**
	 * Set to this activity by sdkLogin; getActivity and upInfo both read it.
	 */
	public Context mContext;

	/**
	 * 返回当前Activity
	 */
	private Activity getActivity() {
		return (Activity) mContext;
	}

	/**
	 * Builds the login-check query, for example ASSET_URL ending in "login?userId" plus "=" plus
	 * id "123" gives "...login?userId=123&packagename=...&channelname=...".
	 */
	private void loginSuccess() {
		String assetUrl = ASSET_URL + "=" + onlineUser.getChannelUserId()
				+ "&packagename=" + this.getPackageName() + "&channelname="
				+ GarrerenJNIHelper.getConfig("TalkingChannel");

		Log.d("yijie", "url=" + assetUrl);
		SdkHttpTask http = new SdkHttpTask(this);
		http.doGet(new SdkHttpListener() {

			@Override
			public void onResponse(String content) {
				Log.d("yijie", "loginSuccess onResponse=  " + content);
				// A reply is accepted only if it is non-null, is not "fail" and is exactly 32
				// characters long; any other reply shows the verification-failed toast.
				if (content != null && !content.equals("fail")
						&& content.length() == 32) {
					// Passes the channel user id and the 32-character reply to native code as the
					// uid and token.
					GarrerenJNIHelper._returnUidAndToken(
							onlineUser.getChannelUserId(), content);
				} else {
					Toast.makeText(ShenXian.this, "登陆验证失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled() {
				// A cancelled request shows the same message as a rejected reply.
				Toast.makeText(ShenXian.this, "登陆验证失败", Toast.LENGTH_SHORT).show();
			}
		}, assetUrl);
	}

	static {
		// The static block loads both native libraries before any member of this class runs.
		System.loadLibrary("gangaOnlineUnityHelper");
		System.loadLibrary("cocos2dcpp");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("AppActivity", "onCreate");
		ADDRESSURL = GarrerenJNIHelper.getConfig("netaddress");
		Log.d("yijie", "ADDRESSURL=" + ADDRESSURL);
		ASSET_URL = ADDRESSURL + "/achieve-sd-master/asset/yijie/login?userId";
		NOTIFY_URL = ADDRESSURL + "/achieve-sd-master/asset/yijie/notify1";
		// The init listener returns on both "success" and "fail", so the init result changes
		// nothing here.
		SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
			@Override
			public void onResponse(String result, String message) {
				if (result.equalsIgnoreCase("success")) {
					return;
				}
				if (result.equalsIgnoreCase("fail")) {
					return;
				}

			}
		});
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				switch (keyCode) {
				// Back and Menu return true, so the view's default key handling never sees them
				// and tryExit decides whether the game closes.
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
					tryExit();
					return true;
				}
				return super.onKeyDown(keyCode, event);
			}
		};

		// ShenXian should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * Each lifecycle override calls super first and then passes the same event to SFOnlineHelper.
	 */
	public void onDestroy() {
		super.onDestroy();
		Log.e("AppActivity", "onDestroy");
		SFOnlineHelper.onDestroy(this);
	}

	public void onPause() {
		super.onPause();
		Log.e("AppActivity", "onPause");
		SFOnlineHelper.onPause(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.e("AppActivity", "onRestart");
		SFOnlineHelper.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);
	}

	public void onStop() {
		super.onStop();
		Log.e("AppActivity", "onStop");
		SFOnlineHelper.onStop(this);
	}

 

	protected void sdkLogin() {
		Log.i(TAG, "yijie onLoginStar   ");
		// mContext must be set before getActivity is used below, because getActivity only casts
		// this field.
		mContext = this;
		SFOnlineHelper.setLoginListener(getActivity(),
				new SFOnlineLoginListener() {
					@Override
					public void onLoginFailed(String result, Object obj) {
						Log.i(TAG, "yijie onLoginFailed   " + result);
					}

					@Override
					public void onLoginSuccess(SFOnlineUser user, Object obj) {
						// The stored user is only replaced when the helper exists; loginSuccess
						// then reads the static onlineUser.
						if (null != helper) {
							helper.setOnlineUser(user);
							onlineUser = user;
						}
						loginSuccess();
						helper.setLogin(true);
						Log.i(TAG, "yijie onLoginSuccess   " + user);
					}

					@Override
					public void onLogout(Object obj) {
						// After a 200 ms delay on a Timer thread, tells native code the account
						// was switched, then opens the channel login again.
						new Timer().schedule(new TimerTask() {
							public void run() {
								Log.e(TAG, "yijie sdkLogout!");
								GarrerenJNIHelper._excuteCFunc("turnAccount",
										"success");
								SFOnlineHelper.login(ShenXian.this, "Login");
							}
						}, 200);
					}
				});
		// The helper is taken after the listener is registered, and the login starts only after
		// that.
		helper = LoginHelper.instance();
		SFOnlineHelper.login(getActivity(), "Login");

	}

	/**
	 * Expects JSON with "money", "productName" and "orderID"; for example
	 * {"money":"600","productName":"Gems","orderID":"A1"} calls pay with 600, "Gems", a count of
	 * 1, "A1" and NOTIFY_URL. A missing key throws JSONException, which is only printed, so no
	 * payment starts.
	 */
	protected void sdkPay(String str) {
		try {
			JSONObject paydata = new JSONObject(str);
			SFOnlineHelper.pay(this,
					Integer.valueOf(paydata.getString("money")),
					paydata.getString("productName"), 1,
					paydata.getString("orderID"), NOTIFY_URL,
					new SFOnlinePayResultListener() {
						@Override
						public void onSuccess(String result) {
							Log.d(TAG, "yijie paySuccess ");
						}

						@Override
						public void onFailed(String result) {
							Log.d(TAG, "yijie payFailed ");
						}

						@Override
						public void onOderNo(String result) {
							// Shows the order number to the player in a message.
							LoginHelper.showMessage("订单号:" + result,
									getActivity());
							Log.d(TAG, "yijie payonOderNo " + result);
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void tryExit() {
		// The SDK chooses the exit path: onNoExiterProvide means the app shows its own confirm
		// dialog, and onSDKExit(true) closes the game.
		SFOnlineHelper.exit(this, new SFOnlineExitListener() {

			@Override
			public void onNoExiterProvide() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShenXian.this);

				builder.setTitle("提示");
				builder.setMessage("您确定要退出吗？");

				// 设置确定按钮，点击确定退出程序
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming dismisses the dialog, finishes the activity and ends
								// the process.
								dialog.dismiss();
								ShenXian.this.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
								ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
								activityManager
										.killBackgroundProcesses(getPackageName());
							}
						});
				// 设置取消按钮
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only closes the dialog, so the game keeps running.
								dialog.dismiss();
							}
						});

				AlertDialog dialog = builder.create();
				dialog.show();
			}

			@Override
			public void onSDKExit(boolean exit) {
				if (exit) {
					ShenXian.this.finish();
					System.exit(0);
				}
			}
		});
	}

	/**
	 * Clears the helper's user and login flag, then opens the login again after 200 ms through the
	 * helper's handler.
	 */
	protected void turnAccount() {
		Log.e(TAG, "yijie sdkLogout!");
		if (null != helper) {
			helper.setOnlineUser(null);
			helper.setLogin(false);
			helper.getHandler(getActivity()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, "sdklogout in postAtTime");
					SFOnlineHelper.login(getActivity(), "Login");
				}
			}, 200);

		}
	}

	/**
	 * Expects JSON with roleID, roleName, roleLevel, serverName, rolebalance, vip and type; the
	 * zone id is always "1". Role data goes to the SDK before any event, so an unknown type
	 * reports only role data. Any missing key throws an exception that is only logged. Because
	 * type is read last, a JSON without type still reaches setRoleData.
	 */
	protected void upInfo(String sinfo) {
		try {
			JSONObject info = new JSONObject(sinfo);
			JSONObject roleData = new JSONObject();
			roleData.put("roleId", info.getString("roleID"));// 角色id
			roleData.put("roleName", info.getString("roleName"));// 角色名称
			roleData.put("roleLevel", info.getString("roleLevel"));// 角色等级
			roleData.put("zoneId", "1");// 【选填】游戏区服
			roleData.put("zoneName", info.getString("serverName"));// 【选填】游戏区服名称
			roleData.put("balance", info.getString("rolebalance"));// 【选填】用户账户余额
			roleData.put("vip", info.getString("vip"));// 【选填】角色vip等级
			roleData.put("partyName", "无帮派");// 【选填】玩家帮派（或者所隶属的工会等）
			roleData.put("roleCTime", "21322222");// 【选填】角色创建时间戳
			roleData.put("roleLevelMTime", "54456556");// 【选填】角色等级变化时间戳
			SFOnlineHelper.setRoleData(getActivity(),
					info.getString("roleID"), info.getString("roleName"),
					info.getString("roleLevel"), "1",
					info.getString("serverName"));
			// The type selects the event: "0" enterServer, "2" createrole, "1" levelup.
			if (info.getString("type").equals("0")) {

				SFOnlineHelper.setData(mContext, "enterServer",
						roleData.toString());

			}
			if (info.getString("type").equals("2")) {
				// 创建角色
				SFOnlineHelper.setData(mContext, "createrole", roleData.toString());
			}
			if (info.getString("type").equals("1")) {
				// 角色升级
				SFOnlineHelper.setData(mContext, "levelup", roleData.toString());
			}
		} catch (Exception e) {
			Log.d(TAG, "josn=erro");
		}
	}
}
