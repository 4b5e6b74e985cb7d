/*
 * Links native game code and the Android activity in both directions. Static senders called from
 * native code post a Message with a MessageIndex code to the handler stored by init, so the work
 * runs in GodHelp's handler on the main thread. The _return methods and _excuteCFunc go the other
 * way: they queue a native call on the Cocos2d-x GL thread through the stored listener. init must
 * run before any of these, because both static fields start out null. excuteJaveFunc adds a
 * string-keyed entry point that either computes a result directly or posts an ad-tracking message.
 */
package com.garreren.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AndroidException;
import android.util.Log;

import com.garreren.godhelp.GodHelp;
import com.garreren.popup.PopUpMsg;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.cocos2dx.lib.Cocos2dxHelper.Cocos2dxHelperListener;

// 禁止随意修改函数名字。android和java是有对偶关系的。。
public class GarrerenJNIHelper {
	
	/**
	 * Null until init is called. popUp, showWarring, wdjpay, androidRoleName, androidLogin,
	 * androidChat, sendToWeChat and the adtracking branches do not check for null, so they require
	 * init to have run.
	 */
	private static Handler mHandler;
	/**
	 * Several methods cast this field to GodHelp or to Context, so init must receive the GodHelp
	 * activity itself.
	 */
	private static Cocos2dxHelperListener sCocos2dxHelperListener;

	private static native void excuteCFunc(String eventname, String content);
	
	/**
	 * The native function runs later on the GL thread instead of on the calling thread, for
	 * example the UI thread of a dialog callback.
	 */
	public static void _excuteCFunc(final String eventname, final String content) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				excuteCFunc(eventname, content);
				
			}
		});
	}
	
	public static native void setPackageName(String packageName);
	
	public static native String getNetUrl();
	
	private static native void returnChatContent(String content);
	
	/**
	 * Called from GodHelp's chat dialog on the UI thread; native code receives the content on the
	 * GL thread.
	 */
	public static void _returnChatContent(final String content) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				returnChatContent(content);
				
			}
		});
	}
	
	private static native void returnLoginName(String content);
	
	public static void _returnLoginName(final String content) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				returnLoginName(content);
				
			}
		});
	}
	
	private static native void returnRoleName(String content);
	
	public static void _returnRoleName(final String content) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				returnRoleName(content);
				
			}
		});
	}

	private static native void returnUidAndToken(String uid, String token);
	
	/**
	 * Queues uid and token together in one Runnable, so native code gets both in a single call.
	 */
	public static void _returnUidAndToken(final String uid, final String token) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				returnUidAndToken(uid, token);
				
			}
		});
	}
	
	/**
	 * Handled by GodHelp's POPUP case, which starts the PopUp activity.
	 */
	private static void popUp(String page, String postData) {
		// obtainMessage binds the message to mHandler, so sendToTarget delivers it to GodHelp's
		// handleMessage.
		Message msg = mHandler.obtainMessage();
		msg.what = MessageIndex.POPUP;
		
		PopUpMsg popup = new PopUpMsg();
		popup.url = page;
		popup.postData = postData;
		
		msg.obj = popup;
		msg.sendToTarget();
	}
	
	// 调用警告框
	private static void showWarring(String title, String message) {
		Message msg = mHandler.obtainMessage();
		msg.what = MessageIndex.SHOW_WARNING;
		
		DialogMessage dialog = new DialogMessage();
		dialog.title = title;
		dialog.msg = message;
		msg.obj = dialog;
		msg.sendToTarget();
	}
	private static void wdjpay(String payId) {
		Message msg = mHandler.obtainMessage();
		msg.what = MessageIndex.WDJPAY;
		// String.valueOf turns a null payId into the text null, so the handler's String cast never
		// gets a null object.
		msg.obj = String.valueOf(payId);
		msg.sendToTarget();
	}
	
	private static void androidRoleName() {
		Message msg = mHandler.obtainMessage();
		msg.what = MessageIndex.INPUTROLENAME;
		msg.sendToTarget();
	}
	
	private static void androidLogin(int nameLength) {
		Message msg = mHandler.obtainMessage();
		msg.what = MessageIndex.ANDROIDLOGIN;
		// The int is autoboxed to Integer, which GodHelp's ANDROIDLOGIN case casts back.
		msg.obj = nameLength;
		msg.sendToTarget();
	}
	
	private static void androidChat(int maxLength) {
		Message msg = mHandler.obtainMessage();
		msg.what = MessageIndex.ANDROIDCHAT;
		msg.obj = maxLength;
		msg.sendToTarget();
	}
	
	/**
	 * Unlike the popup, warning, pay and input senders, this one drops the request silently if
	 * init has not run yet.
	 */
	private static void wdjLoginOut() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MessageIndex.WDJLOGOUT;
			msg.sendToTarget();
		}
	}
	
	private static void wdjLogin() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MessageIndex.WDJLOGIN;
			msg.sendToTarget();
		}
	}
	
	public static void init(Handler handler, Cocos2dxHelperListener cocos2dxHelperListener) {
		mHandler = handler;
		sCocos2dxHelperListener = cocos2dxHelperListener;
	}
	
	private static boolean shallIHaveALogin() {
		return false;
	}
	
	/**
	 * Reaches the telephony service through GodHelp.getContext rather than the stored listener.
	 * getDeviceId needs the phone-state permission.
	 */
	private static String androidDeviceId() {
	    TelephonyManager telephonyManager = (TelephonyManager) GodHelp.getContext()
	            .getSystemService(Context.TELEPHONY_SERVICE);
	    return telephonyManager.getDeviceId();
	}
	
	public static native String getConfig(String type);
	
	private static boolean isSupportSwitchAccount() {
		return ((GodHelp) sCocos2dxHelperListener).isSupportSwitchAccount();
	}
	
	/**
	 * Dispatches on typeName. signature returns a hex SHA-1 over the package signing certificates,
	 * and isSupportLogout returns true or false. The five adtracking names post type to the
	 * main-thread handler and return an empty string, and an unknown name also returns an empty
	 * string.
	 */
	private static String excuteJaveFunc(String typeName, String type)
	{
		String result = "";
		switch(typeName)
		{
			case "signature":
				Context context = getContextObject();
				Signature[] sigs;
				try {
					// If the package lookup fails, the AndroidException branch logs it and result
					// stays empty.
					sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
					Signature sig = sigs[0];
					try {
						// A first signature that cannot be parsed as X.509 throws; the exception
						// is caught below and result stays empty.
						CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
						X509Certificate cert = (X509Certificate) certFactory
								.generateCertificate(new ByteArrayInputStream(sig.toByteArray()));
						MessageDigest md = MessageDigest.getInstance("SHA-1");
						// The digest covers every signature in array order, so the result is a
						// single 40-character hex string even when the package has several
						// signers.
						for (Signature s : sigs)
							md.update(s.toByteArray());
						byte[] publicKey = md.digest();
						result = toHexString(publicKey);
					} catch (Exception e) {
						Log.d("error", "2");
						e.printStackTrace();
					}

				} catch (AndroidException e) {
					Log.d("error", "1");
					e.printStackTrace();
				}
				break;
			case "adtracking_onRegister":
            	Message msg1 = mHandler.obtainMessage();
            	msg1.what = MessageIndex.ADTRACKING_ONREGISTER;
            	msg1.obj = String.valueOf(type);
            	msg1.sendToTarget();
				break;
			case "adtracking_onLogin":
            	Message msg2 = mHandler.obtainMessage();
            	msg2.what = MessageIndex.ADTRACKING_ONLOGIN;
            	msg2.obj = String.valueOf(type);
            	msg2.sendToTarget();
            	break;
			case "adtracking_onCreateRole":
            	Message msg3 = mHandler.obtainMessage();
            	msg3.what = MessageIndex.ADTRACKING_ONCREATEROLE;
            	msg3.obj = String.valueOf(type);
            	msg3.sendToTarget();
            	break;
			case "adtracking_onOrder":
            	Message msg4 = mHandler.obtainMessage();
            	msg4.what = MessageIndex.ADTRACKING_ONPAY;
            	msg4.obj = String.valueOf(type);
            	msg4.sendToTarget();
            	break;
            case "adtracking_onEvent":
            	Message msg = mHandler.obtainMessage();
            	msg.what = MessageIndex.ADTRACKING_ONEVENT;
            	msg.obj = String.valueOf(type);
            	msg.sendToTarget();
            	break;
			case "isSupportLogout":
				// Returns at once instead of breaking, so result plays no part in this case.
				return (((GodHelp)sCocos2dxHelperListener).isSupportLogout() ? "true" : "false");
			 default:
			    break;
		}
		return result;
	}
	
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Turns each byte into two lowercase hex digits, high nibble first. Masking before the
     * unsigned shift keeps sign extension out of the index; for example, byte -1 gives index 15
     * for both nibbles, which yields ff.
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
	}

	private static void sendToWeChat(String path, String content1, String content2) {
		Message msg = mHandler.obtainMessage();
		msg.what = MessageIndex.WECHAT;
		
		WeChatMsg wechat = new WeChatMsg();
		wechat.func = path;
		wechat.content1 = content1;
		wechat.content2 = content2;
		
		msg.obj = wechat;
		msg.sendToTarget();
	}
	
	private static void upInfo(String filePath) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MessageIndex.UPINFO;
			msg.obj = String.valueOf(filePath);
			msg.sendToTarget();
		}
	}
	
	private static void setFloatView(boolean val) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MessageIndex.FLOATVIEW;
			// Message.obj needs an object, so the boolean is sent as Integer 1 or 0, and GodHelp
			// maps it back.
			msg.obj = val ? 1: 0;
			msg.sendToTarget();
		}
	}
	
	private static void turnAccount() {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = MessageIndex.TURNACCOUNT;
			msg.sendToTarget();
		}
	}
	/**
	 * The cast succeeds only because init was given the GodHelp activity, which is also a Context.
	 */
	private static Context getContextObject(){
		 return (GodHelp)sCocos2dxHelperListener;

	}
}
