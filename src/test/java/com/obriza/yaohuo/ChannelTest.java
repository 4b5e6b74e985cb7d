/*
 * Runs the channel flow in Robolectric, with one local login server for the whole class, a fresh
 * ShenXian per test, and Native.call driving GarrerenJNIHelper as the C++ side would. Login,
 * switching account, the SDK's own logout, pay, role info and SdkHttpTask's failure path are each
 * checked through the log lines they leave. Replies that come from other threads are awaited with
 * Native.waitUntil, which keeps pumping the main looper.
 */
package com.obriza.yaohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnoto.angelfairytale.ShenXian;
import com.sdk.utils.SdkHttpListener;
import com.sdk.utils.SdkHttpTask;
import com.snow.cn.sdk.demo.utils.LoginHelper;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.LoginServer;

/** Jobs 5 to 8 and 18: the channel login, switching account, pay and role info, over the login server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	/**
	 * Static so a single server outlives every test instance; stop(0) closes it without waiting
	 * for open exchanges.
	 */
	private static HttpServer loginServer;
	private ShenXian game;

	@BeforeClass
	public static void startLoginServer() throws Exception {
		loginServer = LoginServer.start();
	}

	@AfterClass
	public static void stopLoginServer() {
		loginServer.stop(0);
	}

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(ShenXian.class).setup().get();
	}

	/**
	 * replies is the total count of returnUidAndToken lines expected since the test began, so it
	 * includes earlier logins.
	 */
	private void logIn(int replies) throws Exception {
		Native.call("wdjLogin");
		Native.waitUntil(() -> Native.received("returnUidAndToken").size() == replies);
	}

	@Test
	public void loginHandsTheUserIdAndTheServersTokenToNative() throws Exception {
		logIn(1);
		String token = LoginServer.token("10001", game.getPackageName(), "yijie");
		assertEquals(32, token.length());
		assertEquals(Arrays.asList("returnUidAndToken 10001 " + token), Native.received("returnUidAndToken"));
		assertTrue(LoginHelper.instance().isLogin());
	}

	@Test
	public void failReplyShowsTheToastAndTellsNativeNothing() throws Exception {
		// An empty channel user id makes the login check fail. The property is cleared in finally
		// so that later tests get the settings file's user id again, even if the wait times out.
		System.setProperty("sfonline.channelUserId", "");
		try {
			Native.call("wdjLogin");
			// The failure arrives from another thread, so the test waits for any toast to appear
			// before reading its text.
			Native.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			System.clearProperty("sfonline.channelUserId");
		}
		assertEquals("登陆验证失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), Native.received("returnUidAndToken"));
	}

	@Test
	public void switchAccountClearsTheUserAndReopensLoginAfter200Ms() throws Exception {
		logIn(1);
		Native.call("turnAccount");
		LoginHelper helper = LoginHelper.instance();
		assertNull(helper.getOnlineUser());
		assertFalse(helper.isLogin());
		// Idling 199 ms and then 1 ms pins the new login to exactly 200 ms: there is still one
		// login call after 199 ms and a second one at 200 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
		assertEquals(1, Native.logs("SFOnlineHelper", "login").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(2, Native.logs("SFOnlineHelper", "login").size());
		Native.waitUntil(() -> Native.received("returnUidAndToken").size() == 2);
		assertEquals("10001", helper.getOnlineUser().getChannelUserId());
	}

	@Test
	public void sdkLogoutTellsNativeAndReopensLogin() throws Exception {
		logIn(1);
		SFOnlineHelper.logout(game, null);
		Native.waitUntil(() -> Native.received("returnUidAndToken").size() == 2);
		// The SDK-side logout reaches native as a single excuteCFunc line, and login reopens by
		// itself, giving the second token reply.
		assertEquals(Arrays.asList("excuteCFunc turnAccount success"), Native.received("excuteCFunc"));
	}

	@Test
	public void payGoesToTheSdkWithTheNotifyUrlAndShowsTheOrderNumber() throws Exception {
		logIn(1);
		Native.call("wdjpay", "{\"money\":\"6\",\"productName\":\"60仙玉\",\"orderID\":\"A100\"}");
		// Text that is not JSON leads to no pay call. Each pay is answered with an order number
		// and then a failure, so one payFailed line means exactly one pay reached the SDK.
		Native.call("wdjpay", "not json");
		// money, productName and orderID arrive as price, item name and callback info, with a
		// count of 1 and the yijie notify URL on the local server.
		assertEquals(Arrays.asList("pay 6 60仙玉 1 A100 http://127.0.0.1:18765/achieve-sd-master/asset/yijie/notify1"),
				Native.logs("SFOnlineHelper", "pay"));
		// The toast shows the order number, a 32-digit hex string, right after the label.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("订单号:[0-9a-f]{32}"));
		assertEquals(1, Native.logs("yijie", "yijie payFailed").size());
	}

	@Test
	public void roleInfoSetsRoleDataAndTheEventItsTypeNames() throws Exception {
		String role = "{\"roleID\":\"r1\",\"roleName\":\"仙人\",\"roleLevel\":\"3\",\"serverName\":\"一区\","
				+ "\"rolebalance\":\"100\",\"vip\":\"2\",\"type\":\"%s\"}";
		for (String type : new String[] {"0", "1", "2"}) {
			Native.call("upInfo", String.format(role, type));
		}
		// Neither a role that lacks fields nor text that is not JSON adds a log line, so all three
		// setRoleData lines come from the full role.
		Native.call("upInfo", "{\"roleID\":\"r2\"}");
		Native.call("upInfo", "not json");
		// The zone id is always 1, whatever the role says.
		assertEquals(Collections.nCopies(3, "setRoleData r1 仙人 3 1 一区"), Native.logs("SFOnlineHelper", "setRoleData"));
		// The setData JSON renames roleID, serverName and rolebalance to roleId, zoneName and
		// balance. It also adds zone id 1, a party name and two fixed times.
		String roleData = "{\"roleId\":\"r1\",\"roleName\":\"仙人\",\"roleLevel\":\"3\",\"zoneId\":\"1\",\"zoneName\":\"一区\","
				+ "\"balance\":\"100\",\"vip\":\"2\",\"partyName\":\"无帮派\",\"roleCTime\":\"21322222\",\"roleLevelMTime\":\"54456556\"}";
		// Types 0, 1 and 2 map to enterServer, levelup and createrole, in that order.
		assertEquals(Arrays.asList("setData enterServer " + roleData, "setData levelup " + roleData, "setData createrole " + roleData),
				Native.logs("SFOnlineHelper", "setData"));
	}

	@Test
	public void httpTaskCancelsWhenNothingListens() throws Exception {
		int port;
		// Binding to port 0 and closing the socket at once gives a local port with no listener, so
		// the GET fails with an IOException and get returns null.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// A one-slot array gives the anonymous listener somewhere to write, since the local
		// variable it captures must stay effectively final.
		final String[] outcome = new String[1];
		new SdkHttpTask(game).doGet(new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				outcome[0] = "response " + response;
			}

			@Override
			public void onCancelled() {
				outcome[0] = "cancelled";
			}
		}, "http://127.0.0.1:" + port + "/");
		Native.waitUntil(() -> outcome[0] != null);
		assertEquals("cancelled", outcome[0]);
	}
}
