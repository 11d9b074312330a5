/*
 * On each broadcast, reads the activity name from the static PlanActivity.getActivity, builds a
 * notification titled with it that opens PlanActivity when tapped, and posts it.
 */
package com.oblatro.ventifour;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the alarms that PlanActivity.notifyAtTime sets and posts the reminder, in the form of
 * PlanActivity.notification() but naming the last confirmed activity.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String activity = PlanActivity.getActivity();
		Intent planIntent = new Intent(context, PlanActivity.class);
		// Request code 0 and no flags, so every reminder shares one matching PendingIntent.
		PendingIntent pending = PendingIntent.getActivity(context, 0, planIntent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(activity)
				.setContentText("Don't forget that you have " + activity + " planned!")
				.setContentIntent(pending);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 means a new reminder replaces one that is still showing rather than stacking beside
		// it.
		manager.notify(0, mBuilder.build());
	}
}
