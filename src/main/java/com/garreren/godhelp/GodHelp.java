/*
 * Hosts the Cocos2d-x game activity and carries out on the Android side the requests that native
 * code sends through GarrerenJNIHelper. onCreate registers the main-thread handler and this
 * activity with GarrerenJNIHelper, starts TalkingData game analytics with ids read from the native
 * config, takes a screen-bright wake lock and schedules two daily alarm broadcasts. The handler
 * maps each MessageIndex code to one of these: an alert dialog, a PopUp launch, a TalkingData
 * ad-tracking call, a text-input dialog or one of the empty SDK hooks. Text typed into the input
 * dialogs goes back to native code through GarrerenJNIHelper's _return methods. onPause releases
 * the wake lock and onResume takes a new one if none is held.
 */
package com.garreren.godhelp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.garreren.jni.DialogMessage;
import com.garreren.jni.GarrerenJNIHelper;
import com.garreren.jni.MessageIndex;
import com.garreren.popup.PopUp;
import com.garreren.popup.PopUpMsg;
import com.garreren.pushReceiver.OneReceiver;
import com.garreren.pushReceiver.TwoReceiver;
import com.obriza.yaohuo.R;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is silenced because mHandler is a non-static inner Handler, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class GodHelp extends Cocos2dxActivity{

	/**
	 * Null whenever the lock has been released; onPause and onResume test for null, so each
	 * acquired lock is released at most once.
	 */
	private PowerManager.WakeLock mWakeLock;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Runs on the main thread; GarrerenJNIHelper posts every request here so dialogs and activity
	 * calls happen on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes with no case below match nothing and are ignored.
			switch(msg.what)
			{
			case MessageIndex.SHOW_WARNING:
				DialogMessage warning = (DialogMessage)msg.obj;
				// The button has no listener, so pressing it only dismisses the dialog and nothing
				// is reported back to native code.
				new AlertDialog.Builder(GodHelp.this).setTitle(warning.title).setMessage(warning.msg).setPositiveButton("确定", null).show();
				break;
			case MessageIndex.POPUP:
				PopUpMsg popup = (PopUpMsg)msg.obj;
                final String url = popup.url;
				final String postData = popup.postData;
				// The PopUp launch runs on a newly created thread instead of inside handleMessage.
				new Thread(new Runnable() {
				    @Override
				    public void run() {
				        Intent popUpActivity = new Intent(GodHelp.this,PopUp.class);
				        // Index 0 holds the page url and index 1 the post data, so the receiving
				        // activity must read the array under the key popup in that order.
				        popUpActivity.putExtra("popup", new String[]{url, postData});
						// Calling onPause here releases the wake lock and pauses TalkingData
						// tracking before the new activity starts. When the system later pauses
						// the activity, mWakeLock is already null, so no second release happens.
						onPause();
				        startActivity(popUpActivity);
				    }
				}).start();
				break;
			case MessageIndex.WDJLOGIN:
				sdkLogin();
				break;
			case MessageIndex.WDJPAY:
				String payId = (String) msg.obj;
				sdkPay(payId);
				break;
			case MessageIndex.INPUTROLENAME:
				inputRoleName();
				break;
			case MessageIndex.ANDROIDLOGIN:
				// GarrerenJNIHelper.androidLogin autoboxes its int argument, so obj is always an
				// Integer here.
				Integer loginMax = (Integer) msg.obj;
				androidLogin(loginMax);
				break;
			case MessageIndex.ANDROIDCHAT:
				Integer maxLength = (Integer) msg.obj;
				androidChat(maxLength);
				break;
			case MessageIndex.WDJLOGOUT:
				sdkLogout();
				break;
			case MessageIndex.UPINFO:
				String value = (String) msg.obj;
				upInfo(value);
				break;
			case MessageIndex.TURNACCOUNT:
				turnAccount();
				break;
			case MessageIndex.FLOATVIEW:
				Integer showFloatView = (Integer) msg.obj;
				// Any nonzero value shows the float view; setFloatView in GarrerenJNIHelper only ever
				// sends 1 or 0.
				if(showFloatView==0){
					setFloatView(false);
				}else{
					setFloatView(true);
				}
				break;
			// The five ADTRACKING cases take the string that native code passed to excuteJaveFunc
			// and forward it to TalkingDataAppCpa.
			case MessageIndex.ADTRACKING_ONREGISTER:
				final String registerId = (String) msg.obj;
				TalkingDataAppCpa.onRegister(registerId);
				Log.d("adtracking onRegister", registerId);
				break;
			case MessageIndex.ADTRACKING_ONLOGIN:
				final String loginId = (String) msg.obj;
				TalkingDataAppCpa.onLogin(loginId);
				Log.d("adtracking onLogin", loginId);
				break;
			case MessageIndex.ADTRACKING_ONCREATEROLE:
				final String roleName = (String) msg.obj;
				TalkingDataAppCpa.onCreateRole(roleName);
				break;
			case MessageIndex.ADTRACKING_ONPAY:
				final String orderData = (String) msg.obj;
				try {
					// orderData must be a JSON object with string fields userId, orderId, currency
					// and payType and an integer amount. If any of them is missing or has the
					// wrong type, the JSONException is caught and printed and no pay event is
					// sent.
					JSONObject callData = new JSONObject(orderData);
					TalkingDataAppCpa.onPay(callData.getString("userId"), callData.getString("orderId"), callData.getInt("amount"), callData.getString("currency"), callData.getString("payType"));
				} catch(JSONException e) {
					e.printStackTrace();
				}
				break;
			case MessageIndex.ADTRACKING_ONEVENT:
				final String eventType = (String) msg.obj;
				// Only the strings 1 through 10 trigger a custom event; any other value matches no
				// case and nothing is sent. A null type reaches this switch as the text null,
				// because the sender uses String.valueOf, so it also matches nothing.
				switch(eventType) {
					case "1":
						TalkingDataAppCpa.onCustEvent1();
					break;
					case "2":
						TalkingDataAppCpa.onCustEvent2();
					break;
					case "3":
						TalkingDataAppCpa.onCustEvent3();
					break;
					case "4":
						TalkingDataAppCpa.onCustEvent4();
					break;
					case "5":
						TalkingDataAppCpa.onCustEvent5();
					break;
					case "6":
						TalkingDataAppCpa.onCustEvent6();
					break;
					case "7":
						TalkingDataAppCpa.onCustEvent7();
					break;
					case "8":
						TalkingDataAppCpa.onCustEvent8();
					break;
					case "9":
						TalkingDataAppCpa.onCustEvent9();
					break;
					case "10":
						TalkingDataAppCpa.onCustEvent10();
					break;
				}
				break;
			}
		}
	};

	/**
	 * The length filter caps the text at len characters. Pressing OK with text sends it to native
	 * code on the GL thread through _returnChatContent; an empty field or Cancel sends nothing, so
	 * native code gets no reply in those cases.
	 */
	private void androidChat(int len) {
		final EditText editText = new EditText(this); 
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(len); // 字符串长度过滤
		editText.setFilters(filterArray);
		
		new AlertDialog.Builder(this).setTitle("请输入...")
		.setIcon(null)
		.setView(editText)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Editable t = editText.getText();
				
				if (t.length() == 0) {// 如果没输入
					return;
				}
				
				GarrerenJNIHelper._returnChatContent(t.toString());
			}
		}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Works the same way as androidChat, but the text goes back through _returnLoginName and len
	 * comes from the ANDROIDLOGIN message.
	 */
	private void androidLogin(int len) {
		final EditText editText = new EditText(this); 
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(len); // 字符串长度过滤
		editText.setFilters(filterArray);
		
		new AlertDialog.Builder(this).setTitle("请输入...")
		.setIcon(null)
		.setView(editText)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Editable t = editText.getText();
				
				if (t.length() == 0) {// 如果没输入
					return;
				}
				
				GarrerenJNIHelper._returnLoginName(t.toString());
			}
		}).setNegativeButton("取消", null).show();
		
	}
	
	/**
	 * Unlike the chat and login dialogs, the length cap here is fixed rather than taken from the
	 * message, and the field is set to plain text input.
	 */
	private void inputRoleName() {
		final EditText editText = new EditText(this);
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(6); // 取名字6个字
		editText.setFilters(filterArray);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
		
		new AlertDialog.Builder(this).setTitle("请取一个响亮的仙名").setIcon(R.drawable.icon).setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Editable t = editText.getText();
				
				// The dialog still closes when OK is pressed on an empty field, so native code
				// gets no role name and no callback.
				if (t.length() == 0) {
					return;
				}
				GarrerenJNIHelper._returnRoleName(t.toString());
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Read from native code through GarrerenJNIHelper.isSupportSwitchAccount.
	 */
	public boolean isSupportSwitchAccount()
	{
		return true;
	}
	
	/**
	 * excuteJaveFunc hands this value to native code as the string true or false for the type name
	 * isSupportLogout.
	 */
	public boolean isSupportLogout()
	{
		return false;
	}

	/**
	 * These hooks do nothing in this class. The handler's TURNACCOUNT, UPINFO, WDJLOGOUT,
	 * WDJLOGIN, WDJPAY and FLOATVIEW cases call them, and a subclass can override them to act on
	 * those requests.
	 */
	protected void turnAccount() {}
	protected void upInfo(String path) {}
	protected void sdkLogout() {}
	protected void sdkLogin() {}
	protected void sdkPay(String order) {}
	protected void setFloatView(boolean b) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must run before any native call reaches GarrerenJNIHelper, which uses the handler and
		// listener stored here.
		GarrerenJNIHelper.init(mHandler, this);
		
		// The analytics ids are read from native config, so TalkingData GA is initialised only
		// after GarrerenJNIHelper.init and before the first onResume calls TalkingDataGA.onResume.
		String talkingGarrerenId = GarrerenJNIHelper.getConfig("talkingid");
		String talkingChannelId = GarrerenJNIHelper.getConfig("TalkingChannel");
		TalkingDataGA.init(getApplicationContext(), talkingGarrerenId, talkingChannelId);
		
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Held from here until the first onPause; onResume then sees a non-null field and does not
		// take a second lock.
		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		mWakeLock.acquire(); // 屏幕常亮
        createNoti();
    }
    
    /**
     * Schedules two repeating daily broadcasts in local time, one to OneReceiver at 12:00 and one
     * to TwoReceiver at 18:00. For example, a launch at 14:30 moves the 12:00 alarm to tomorrow
     * and keeps today's 18:00 alarm. Each PendingIntent is cancelled before setRepeating, so
     * running this on every launch replaces the alarm instead of adding another.
     */
    private void createNoti() {
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // 定义定时器时间为中午12点
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // If the hour has already passed today the first alarm goes to tomorrow, so launching the
        // game does not fire it right away.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent myIntent=new Intent(this, OneReceiver.class);
        myIntent.setAction("ALARM_ACTION");
        // Both alarms use request code 0, but their PendingIntents stay distinct because the
        // Intents differ in action and target class.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this, 0, myIntent, 0);
        am.cancel(pendingIntent);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        // The calendar is reset to the current time first; otherwise the day added for the noon
        // alarm could carry over into the 18:00 one.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent myIntent2=new Intent(this, TwoReceiver.class);
        myIntent2.setAction("ALARM_ACTION_2");
        PendingIntent pendingIntent2=PendingIntent.getBroadcast(this, 0, myIntent2, 0);  
        am.cancel(pendingIntent2);
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
   }

    protected void onDestory() {
    	super.onDestroy();
    	if (mWakeLock != null) {
    		mWakeLock.release();
    		mWakeLock = null;
    	}
    }

	@Override
    protected void onPause() {
    	// Clearing the field after release lets onResume detect that a new lock is needed, and it
    	// keeps a later pause from releasing a lock that is no longer held, which would throw.
    	super.onPause();
    	if (mWakeLock != null) {
    		mWakeLock.release();
    		mWakeLock = null;
    	}
		TalkingDataGA.onPause(this);
    }

	@Override
    protected void onResume() {
    	super.onResume();
		TalkingDataGA.onResume(this);
    	// On the first resume after onCreate the lock is already held and this block is skipped.
    	// Each resume after onPause creates and acquires a fresh lock.
    	if (mWakeLock == null) {
    		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    		mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
    		mWakeLock.acquire();
    	}
    }
}
