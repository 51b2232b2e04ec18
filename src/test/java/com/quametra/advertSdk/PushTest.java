/*
 * Checks AdvertSDK.pushAd. Each push asks pushAd.do, which cycles through the server's ads, and
 * shows the ad as notification 0, whose tap opens the wall. A second push waits until pushDelay
 * has passed since PushAdManager.lastPushTime, so the test moves that time back rather than
 * waiting. A failed request ends the schedule and shows nothing.
 */
package com.quametra.advertSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quametra.advertSdk.modle.PushAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/** Ads pushed as notifications. */
public class PushTest extends ServerTestBase {

	@Test
	public void anAdIsPushedOncePerDelayAndOpensTheWall() throws Exception {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		AdvertSDK sdk = AdvertSDK.getInstance(context);
		initSdk();
		sdk.pushAd();
		await("the push", () -> notifications.getNotification(0) != null);
		Notification ad = notifications.getNotification(0);
		assertEquals("应用1", String.valueOf(ad.extras.getCharSequence(Notification.EXTRA_TITLE)));
		// The server's pushDelay of 5 is copied into PushAdManager.
		assertEquals(5, PushAdManager.pushDelay);

		ad.contentIntent.send();
		await("the wall", () -> shadowOf((Application) context).peekNextStartedActivity() != null);
		Robolectric.buildActivity(AdverWallActivity.class, shadowOf((Application) context).getNextStartedActivity()).setup();
		await("the wall's ads", () -> AdverWallActivity.adItems.size() == 5);

		manager.cancelAll();
		// This falls inside the delay, so no request is made and pushAd.do stays at one call.
		sdk.pushAd();
		Thread.sleep(300);
		assertEquals(1, count("pushAd.do"));
		// Moving the last push five minutes earlier makes the delay count as over; the next push
		// is the server's second ad.
		PushAdManager.lastPushTime -= 5 * 60 * 1000;
		sdk.pushAd();
		await("the next push", () -> notifications.getNotification(0) != null);
		assertEquals("应用2", String.valueOf(notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE)));

		manager.cancelAll();
		server.stop();
		PushAdManager.lastPushTime -= 5 * 60 * 1000;
		sdk.pushAd();
		// With the server stopped, the push request fails, scheduled drops to false and no
		// notification appears.
		await("the push to end", () -> !PushAdManager.scheduled);
		assertNull(notifications.getNotification(0));
	}
}
