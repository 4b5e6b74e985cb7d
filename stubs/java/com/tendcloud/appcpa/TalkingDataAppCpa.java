/*
 * Stand-in for TalkingData's ad tracking (outside code, not served by any registry): logs each call
 * with its arguments under the tag TalkingDataAppCpa.
 */
package com.tendcloud.appcpa;

import android.util.Log;

/**
 * Each method here only writes a log line, whereas the TalkingData SDK records the event and
 * reports it to its tracking service.
 */
public class TalkingDataAppCpa {

	private static final String TAG = "TalkingDataAppCpa";

	public static void onRegister(String accountId) {
		Log.i(TAG, "onRegister " + accountId);
	}

	public static void onLogin(String accountId) {
		Log.i(TAG, "onLogin " + accountId);
	}

	public static void onCreateRole(String roleName) {
		Log.i(TAG, "onCreateRole " + roleName);
	}

	public static void onPay(String accountId, String orderId, int amount, String currency, String payType) {
		Log.i(TAG, "onPay " + accountId + " " + orderId + " " + amount + " " + currency + " " + payType);
	}

	public static void onCustEvent1() {
		Log.i(TAG, "onCustEvent1");
	}

	public static void onCustEvent2() {
		Log.i(TAG, "onCustEvent2");
	}

	public static void onCustEvent3() {
		Log.i(TAG, "onCustEvent3");
	}

	public static void onCustEvent4() {
		Log.i(TAG, "onCustEvent4");
	}

	public static void onCustEvent5() {
		Log.i(TAG, "onCustEvent5");
	}

	public static void onCustEvent6() {
		Log.i(TAG, "onCustEvent6");
	}

	public static void onCustEvent7() {
		Log.i(TAG, "onCustEvent7");
	}

	public static void onCustEvent8() {
		Log.i(TAG, "onCustEvent8");
	}

	public static void onCustEvent9() {
		Log.i(TAG, "onCustEvent9");
	}

	public static void onCustEvent10() {
		Log.i(TAG, "onCustEvent10");
	}
}
