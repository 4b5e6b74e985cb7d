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
public class OneReceiver extends BroadcastReceiver {

	private void createNoti(Context context, Intent intent) {
		NotificationManager nfm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = "王母娘娘的蟠桃已经熟透了，快来开吃吧!";
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent mIntent = new Intent(Intent.ACTION_MAIN);
		mIntent.setClass(context, GodHelp.class);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// NEW_TASK is needed because the activity is started from a receiver context, not an
		// activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
		notification.setLatestEventInfo(context.getApplicationContext(), "神仙帮帮忙", "王母娘娘的蟠桃已经熟透了，快来开吃吧!", contentIntent);
		// Notification ID 0 is cancelled and reposted, so each alert replaces the last one;
		// TwoReceiver uses ID 1, so both can be shown at once.
		nfm.cancel(0);
		nfm.notify(0, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar time = Calendar.getInstance(Locale.CHINA);
		time.setTimeInMillis(System.currentTimeMillis());
		int hour = time.get(Calendar.HOUR_OF_DAY);
		// Repeating alarms are delivered late, often by seconds or minutes, so any delivery within
		// the noon hour shows the reminder. The locale does not change the time zone; the device
		// default zone is used.
		if (hour == 12) {
			createNoti(context, intent);
		}
	}

}
