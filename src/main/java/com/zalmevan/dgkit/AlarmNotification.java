/*
 * Turns a received broadcast into a posted notification: the "theappname" extra becomes the title,
 * "themessage" the text, and "theid" the notification id.
 */
package com.zalmevan.dgkit;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Shows the notification that LocalNotification_Set's alarm carries
public class AlarmNotification extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(android.R.drawable.ic_dialog_info)
			.setContentTitle(intent.getStringExtra("theappname"))
			.setContentText(intent.getStringExtra("themessage"))
			.setAutoCancel(true)
			.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing "theid" gives 0, so such notifications share one id and each replaces the one
		// before it.
		manager.notify(intent.getIntExtra("theid", 0), notification);
	}
}
