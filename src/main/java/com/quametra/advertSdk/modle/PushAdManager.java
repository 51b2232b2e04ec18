package com.quametra.advertSdk.modle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Shows an ad from the server as a notification; tapping it opens the wall. lastPushTime and
 * pushDelay (minutes, from the server) throttle it.
 */
public class PushAdManager {
	public static long lastPushTime = 0l;
	public static int pushDelay = 0;
	/** True while a push is under way. */
	public static boolean scheduled = false;

	/**
	 * @param force start even while a push is under way
	 */
	public static void pushAd(final Context context, boolean force) {
		if (scheduled && !force)
			return;
		scheduled = true;
		new Thread() {
			public void run() {
				try {
					showAd(context);
				} finally {
					scheduled = false;
				}
			}
		}.start();
	}

	private static void showAd(Context context) {
		JSONObject result = AdSdkModel.getJsonFromServer(context, "pushAd.do", AdSdkModel.userParams(), 2);
		if (result == null)
			return;
		pushDelay = result.optInt("pushDelay", pushDelay);
		JSONObject ad = result.optJSONObject("ad");
		if (ad == null)
			return;
		lastPushTime = System.currentTimeMillis();
		PendingIntent open = PendingIntent.getBroadcast(context, 0, new Intent(
				"com.quametra.advertSdk.PUSH_AD_CLICK"), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(ad.optString("title"))
				.setContentText(ad.optString("desc")).setContentIntent(open).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0,
				notification);
	}
}
