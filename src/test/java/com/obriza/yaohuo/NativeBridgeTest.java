/*
 * Drives GarrerenJNIHelper the way the C++ side does, through Native.call, and checks what the
 * Java side answers. The areas covered are text prompts and their replies, the pop-up web page,
 * the warning dialog, ad-tracking events, the hash of the signing certificate and a few queries.
 * Each answer is read as the call's return value, as a started activity or dialog, or as log
 * lines, against a fresh ShenXian per test.
 */
package com.obriza.yaohuo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.garreren.popup.PopUp;
import com.melnoto.angelfairytale.ShenXian;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 9 to 14: what the game's C++ half asks of the Java half through GarrerenJNIHelper. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

	private ShenXian game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(ShenXian.class).setup().get();
	}

	/** Opens the prompt, types into its field, presses OK and answers what the field kept. */
	private String prompt(String call, String typed, Object... args) throws Exception {
		Native.call(call, args);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) shadowOf(dialog).getView();
		// If the field has a length filter, setText keeps only the allowed prefix, and that prefix
		// is what prompt returns.
		field.setText(typed);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return field.getText().toString();
	}

	@Test
	public void promptsCapTheFieldAndSendOnlyText() throws Exception {
		// The role-name prompt caps input at six characters with no argument, while the login and
		// chat prompts take their cap as an argument.
		assertEquals("一二三四五六", prompt("androidRoleName", "一二三四五六七八"));
		assertEquals("abcd", prompt("androidLogin", "abcdefg", 4));
		assertEquals("abcde", prompt("androidChat", "abcdefgh", 5));
		// Empty text comes back empty and sends no reply, since the expected list has no entry for
		// it.
		assertEquals("", prompt("androidChat", "", 5));
		// Two prompts open at once each keep their own field and reply kind, and their replies
		// follow the order of the clicks, not the order the prompts opened.
		Native.call("androidChat", 5);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		Native.call("androidLogin", 4);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(first).getView()).setText("chat");
		((EditText) shadowOf(second).getView()).setText("name");
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("returnRoleName 一二三四五六", "returnLoginName abcd", "returnChatContent abcde",
				"returnChatContent chat", "returnLoginName name"), Native.received("return"));
	}

	@Test
	public void popUpPostsInAWebViewAndStaysOnlyForTypedData() throws Exception {
		// The URL and the post data travel together in the popup extra as a two-element array.
		Native.call("popUp", "http://127.0.0.1:18765/page", "type=1&uid=2");
		// The activity starts later rather than during the call, so the test waits for it.
		Native.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertArrayEquals(new String[] {"http://127.0.0.1:18765/page", "type=1&uid=2"}, intent.getStringArrayExtra("popup"));
		PopUp shown = Robolectric.buildActivity(PopUp.class, intent).setup().get();
		// With a type field in the data, PopUp stays open and shows a WebView.
		assertFalse(shown.isFinishing());
		assertTrue(((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);

		// The same page without type=, so PopUp finishes at once.
		intent.putExtra("popup", new String[] {"http://127.0.0.1:18765/page", "uid=2"});
		assertTrue(Robolectric.buildActivity(PopUp.class, intent).setup().get().isFinishing());
	}

	@Test
	public void warningShowsItsTitleAndMessage() throws Exception {
		// Both the title and the message come straight from the two arguments.
		Native.call("showWarring", "提示", "网络连接已断开");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("网络连接已断开", shadowOf(dialog).getMessage());
	}

	@Test
	public void adTrackingReachesTheMatchingCalls() throws Exception {
		Native.call("excuteJaveFunc", "adtracking_onRegister", "u1");
		Native.call("excuteJaveFunc", "adtracking_onLogin", "u1");
		Native.call("excuteJaveFunc", "adtracking_onCreateRole", "仙人");
		Native.call("excuteJaveFunc", "adtracking_onOrder",
				"{\"userId\":\"u1\",\"orderId\":\"o1\",\"amount\":600,\"currency\":\"CNY\",\"payType\":\"alipay\"}");
		// An order with only a user id logs nothing, and event 11 logs nothing either, so only
		// five lines are expected.
		Native.call("excuteJaveFunc", "adtracking_onOrder", "{\"userId\":\"u1\"}");
		Native.call("excuteJaveFunc", "adtracking_onEvent", "10");
		Native.call("excuteJaveFunc", "adtracking_onEvent", "11");
		assertEquals(Arrays.asList("onRegister u1", "onLogin u1", "onCreateRole 仙人", "onPay u1 o1 600 CNY alipay", "onCustEvent10"),
				Native.logs("TalkingDataAppCpa", "on"));
	}

	@Test
	public void signatureIsTheSha1OfTheSigningCertificates() throws Exception {
		byte[] cert;
		try (InputStream in = getClass().getResourceAsStream("/signing-cert.der")) {
			cert = in.readAllBytes();
		}
		// Installs the test certificate as the package's only signature.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
				new Signature[] {new Signature(cert)};
		// BigInteger(1, ...) reads the digest as positive, and %040x pads it to 40 hex digits, so
		// leading zero bytes still show.
		String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(cert)));
		assertEquals(sha1, Native.call("excuteJaveFunc", "signature", ""));
	}

	@Test
	public void queriesAnswerAsTheChannelDoes() throws Exception {
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		// isSupportLogout answers the string "false", and an unknown function name answers an
		// empty string.
		assertEquals("false", Native.call("excuteJaveFunc", "isSupportLogout", ""));
		assertEquals("", Native.call("excuteJaveFunc", "noSuchFunc", ""));
		// These two queries return booleans, not strings.
		assertEquals(true, Native.call("isSupportSwitchAccount"));
		assertEquals(false, Native.call("shallIHaveALogin"));
		// The device id comes from TelephonyManager, as set above.
		assertEquals("860000000000001", Native.call("androidDeviceId"));
	}
}
