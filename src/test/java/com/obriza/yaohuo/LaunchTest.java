/*
 * Covers the launch path in Robolectric: the white splash and its hand-over to ShenXian, and what
 * ShenXian sets up on start, namely analytics, channel SDK init, a wake lock and two repeating
 * alarms. It also checks how pause and resume swap the wake lock. Each test builds its own
 * activity and reads the effects through shadows and the log lines of the SDK classes.
 */
package com.obriza.yaohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.melnoto.angelfairytale.ShenXian;
import com.melnoto.angelfairytale.SplashActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/** Jobs 1 to 3: the launch, the game's start, and the screen kept on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashShowsWhiteThenHandsOverToTheGame() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// -1 is the ARGB value 0xFFFFFFFF, opaque white.
		assertEquals(-1, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

		// Two seconds of looper time pass the splash delay, by which point the splash has started
		// ShenXian and is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShenXian.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameStartFeedsAnalyticsHoldsTheScreenAndSetsDailyAlarms() {
		ShenXian game = Robolectric.buildActivity(ShenXian.class).setup().get();
		// TalkingDataGA is initialised once, with the local app id and the channel name yijie.
		assertEquals(Arrays.asList("init LOCAL-TALKINGDATA-APPID yijie"), Native.logs("TalkingDataGA", "init"));
		assertEquals(Arrays.asList("onCreate"), Native.logs("SFOnlineHelper", "onCreate"));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		Map<String, String> alarms = new HashMap<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Each alarm repeats once a day.
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			// Hours, minutes and seconds are not padded, so noon reads as 12:0:0.
			alarms.put(intent.getAction(), intent.getComponent().getShortClassName() + " "
					+ at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
		}
		Map<String, String> expected = new HashMap<>();
		// These receivers are not under the app's package, so getShortClassName keeps the full
		// class name.
		expected.put("ALARM_ACTION", "com.garreren.pushReceiver.OneReceiver 12:0:0");
		expected.put("ALARM_ACTION_2", "com.garreren.pushReceiver.TwoReceiver 18:0:0");
		assertEquals(expected, alarms);
	}

	@Test
	public void pauseReleasesTheLockAndResumeTakesOneAgain() {
		ActivityController<ShenXian> game = Robolectric.buildActivity(ShenXian.class).setup();
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		game.pause();
		assertFalse(first.isHeld());
		// Going back through stop, restart, start and resume takes a new lock, and the old one
		// stays released.
		game.stop().restart().start().resume();
		PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
		assertNotSame(first, second);
		assertTrue(second.isHeld());
		assertFalse(first.isHeld());
		game.pause().stop().destroy();

		// TalkingDataGA logs only resume and pause, while SFOnlineHelper logs every lifecycle
		// step; the "on" filter keeps init out of the first list.
		assertEquals(Arrays.asList("onResume ShenXian", "onPause ShenXian", "onResume ShenXian", "onPause ShenXian"),
				Native.logs("TalkingDataGA", "on"));
		assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"),
				Native.logs("SFOnlineHelper", "on"));
	}
}
