/*
 * Checks the daily reminders and the exit prompt of ShenXian in Robolectric. The reminder test
 * pins the clock to 08:00, finds the two alarms the activity schedules, fires them at chosen times
 * and reads the notifications they post. The key test sends Back and Menu presses and works the
 * dialog they open.
 */
package com.obriza.yaohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.garreren.godhelp.GodHelp;
import com.melnoto.angelfairytale.ShenXian;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs 4 and 15: the daily reminders, and leaving the game with Back or Menu. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

	@Test
	public void remindersShowAtTheirHourAndAtNoOtherTime() throws Exception {
		Calendar morning = Calendar.getInstance();
		morning.set(2026, Calendar.DECEMBER, 12, 8, 0, 0);
		morning.set(Calendar.MILLISECOND, 0);
		// 08:00 is before both alarm hours, so firing the noon alarm now must post nothing.
		SystemClock.setCurrentTimeMillis(morning.getTimeInMillis());
		ShenXian game = Robolectric.buildActivity(ShenXian.class).setup().get();
		ShadowNotificationManager notifications = shadowOf(game.getSystemService(NotificationManager.class));
		PendingIntent noon = null;
		PendingIntent evening = null;
		long noonAt = 0;
		long eveningAt = 0;
		// The alarm whose intent has the action ALARM_ACTION is the noon one; the other one is
		// kept as the evening alarm.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getAction().equals("ALARM_ACTION")) {
				noon = alarm.operation;
				noonAt = alarm.triggerAtTime;
			} else {
				evening = alarm.operation;
				eveningAt = alarm.triggerAtTime;
			}
		}
		noon.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());

		// One second past the evening trigger, the noon alarm still posts nothing while the
		// evening one posts under id 1. This shows each reminder shows only at its own hour, with
		// ids 0 and 1 belonging to noon and evening.
		SystemClock.setCurrentTimeMillis(eveningAt + 1000);
		noon.send();
		evening.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notifications.getNotification(0));
		Notification reminder = notifications.getNotification(1);
		assertEquals(R.drawable.icon, reminder.icon);
		assertEquals("王母娘娘的蟠桃已经熟透了，快来开吃吧!", reminder.tickerText);
		assertEquals("神仙帮帮忙", reminder.extras.getCharSequence(Notification.EXTRA_TITLE));
		// Auto-cancel removes the reminder once it is tapped.
		assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
		// Tapping the reminder resolves to the GodHelp activity.
		assertEquals(GodHelp.class.getName(), game.getPackageManager().resolveActivity(opens, 0).activityInfo.name);

		// A day and a second after the noon trigger, the noon alarm does post, under id 0, with
		// the same ticker text as the evening one.
		SystemClock.setCurrentTimeMillis(noonAt + AlarmManager.INTERVAL_DAY + 1000);
		noon.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(reminder.tickerText, notifications.getNotification(0).tickerText);
	}

	@Test
	public void backOrMenuOnTheGameViewAsksBeforeLeaving() {
		ShenXian game = Robolectric.buildActivity(ShenXian.class).setup().get();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出吗？", shadowOf(dialog).getMessage());
		// The negative button only dismisses the dialog; the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Menu builds a new dialog rather than reshowing the dismissed one.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
