/*
 * Shows the evening reminder notification when a broadcast arrives during the 18:00 hour.
 * onReceive reads the current hour and calls createNoti only for hour 18. createNoti builds a
 * notification that launches GodHelp as a launcher task and posts it under id 1, which keeps it
 * apart from the id 0 reminder.
 */
package com.garreren.pushReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garreren.godhelp.GodHelp;
import com.obriza.yaohuo.R;

import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class TwoReceiver extends BroadcastReceiver {

	private void createNoti(Context context, Intent intent) {
		NotificationManager nfm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = "王母娘娘的蟠桃已经熟透了，快来开吃吧!";
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent mIntent = new Intent(Intent.ACTION_MAIN);
		mIntent.setClass(context, GodHelp.class);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed because the activity is started from a receiver context, not from an
		// activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
		notification.setLatestEventInfo(context.getApplicationContext(), "神仙帮帮忙", "王母娘娘的蟠桃已经熟透了，快来开吃吧!", contentIntent);
		// Cancelling id 1 first removes any reminder still showing, so the new one is posted
		// afresh rather than updating the old one in place.
		nfm.cancel(1);
		nfm.notify(1, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar time = Calendar.getInstance(Locale.CHINA);
		time.setTimeInMillis(System.currentTimeMillis());
		int hour = time.get(Calendar.HOUR_OF_DAY);
		// Any delivery within the 18:00 hour shows the reminder, as repeating alarms arrive late;
		// read in the device default time zone.
		if (hour == 18) {
			createNoti(context, intent);
		}
	}

}
