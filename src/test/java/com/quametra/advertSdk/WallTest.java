/*
 * Exercises AdverWallActivity against the AdServer's seven ads. It covers paging, reload and the
 * points dialog, refusing to open without a network, and a row's path from download through
 * install to a single reward. It also checks stopping a running download from its notification.
 * Download notifications are looked up by id, which here matches the ad's adId.
 */
package com.quametra.advertSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.quametra.advertSdk.modle.AdSdkModel;
import com.quametra.advertSdk.modle.AdWallInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The offer wall, and a row's download up to its reward. */
public class WallTest extends ServerTestBase {

	private Notification notification(int id) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private String notificationText(int id) {
		Notification n = notification(id);
		return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void wallShowsPointsPagesOfAdsReloadsAndExplainsPoints() throws Exception {
		AdverWallActivity wall = openWall();
		// The server's balance of 100 shows as 100 because the currency name is unset and the rate
		// is 1.
		await("the points", () -> wall.layout.pointsText.getText().toString().equals("100"));
		assertEquals("下载", button(wall, 0).getText().toString());
		assertEquals("点击加载更多", wall.footer.getText().toString());

		// Seven ads at five a page leave two for the second page, 5 + 2 = 7.
		wall.footer.performClick();
		await("the second page", () -> AdverWallActivity.adItems.size() == 7);
		// pageIndex names the next page to ask for: 3 after pages 1 and 2.
		assertEquals(3, AdverWallActivity.pageIndex);
		assertEquals("已全部加载", wall.footer.getText().toString());
		// All seven are loaded, so this tap makes no request and adList.do stays at two calls.
		wall.footer.performClick();
		assertEquals(2, count("adList.do"));

		wall.layout.refreshButton.performClick();
		// A reload starts again from page 1, so the list is back to five and pageIndex to 2.
		await("the reload", () -> count("adList.do") == 3 && AdverWallActivity.adItems.size() == 5);
		assertEquals(2, AdverWallActivity.pageIndex);

		wall.layout.pointsText.performClick();
		assertEquals("积分说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void withoutNetworkTheWallClosesAndASecondLaunchWaits() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		AdvertSDK.getInstance(context).showAdWall(context);
		Intent intent = shadowOf((Application) context).getNextStartedActivity();
		AdvertSDK.getInstance(context).showAdWall(context);
		// While the first wall intent has not yet led to a destroyed activity, a second showAdWall
		// starts nothing.
		assertNull(shadowOf((Application) context).getNextStartedActivity());

		ActivityController<AdverWallActivity> controller = Robolectric.buildActivity(AdverWallActivity.class, intent).setup();
		assertEquals("当前网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
		// Without a network the wall shows a toast and finishes at once.
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		// Once that wall is destroyed, showAdWall starts a wall again.
		AdvertSDK.getInstance(context).showAdWall(context);
		Intent again = shadowOf((Application) context).getNextStartedActivity();
		assertEquals(AdverWallActivity.class.getName(), again.getComponent().getClassName());
		Robolectric.buildActivity(AdverWallActivity.class, again).setup().destroy();
	}

	@Test
	public void aDownloadedAppIsInstalledOpenedAndRewardedOnce() throws Exception {
		initSdk();
		AdverWallActivity wall = openWall();
		// Row 1 is ad 2, worth 20 points, with package com.example.app2 and file app2.apk.
		AdWallInfo ad = (AdWallInfo) AdverWallActivity.adItems.get(1);
		button(wall, 1).performClick();
		assertEquals("下载中", button(wall, 1).getText().toString());
		await("the download", () -> ad.state == 3);
		// The file must hold all of AdServer.FILE_SIZE, eight chunks of 4096 bytes.
		assertEquals(32768, new File(ad.downloadInfo.mDestination + ad.downloadInfo.mFileName).length());
		Intent install = shadowOf((Application) context).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(ad.downloadInfo.mDestination + "app2.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("安装", button(wall, 1).getText().toString());
		// The monitor report carries advId 1 (the wall id), adId 2 and ac 2.
		await("monitor action 2", () -> called("monitor.do uuid=" + PointsState.uuid + "&advId=1&adId=2&sid=null&ac=2&"));

		// The install broadcast for the ad's package earns its reward: 100 + 20 = 120, reported as
		// type 1, and the ad moves to state 5.
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app2")));
		await("the reward", () -> heard.contains("success 1 120") && ad.state == 5);
		assertEquals(120, PointsState.score);
		assertEquals("打开", button(wall, 1).getText().toString());
		// The download record for ad 2 is marked with status 2.
		assertEquals(1, AdSdkModel.queryDownloadRecords(context, "AD_ID = '2' AND STATUS = '2'").size());

		// A repeat broadcast for the same package, and one for an unrelated package, must bring no
		// second reward.
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app2")));
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		// An always-true condition just runs the main looper once so the broadcasts are delivered.
		await("the broadcasts", () -> true);
		Thread.sleep(1500);
		assertEquals(1, count("reward.do"));
		assertEquals(120, server.balance);
	}

	@Test
	public void tappingARunningDownloadStopsItAndClearingEndsItsNotification() throws Exception {
		// With 600 ms after each of the first seven chunks, a download takes over four seconds,
		// long enough to act while it runs.
		server.fileDelay = 600;
		initSdk();
		AdverWallActivity wall = openWall();
		AdWallInfo first = (AdWallInfo) AdverWallActivity.adItems.get(0);
		button(wall, 0).performClick();
		await("the progress", () -> notificationText(1).startsWith("正在下载,当前已下载"));
		// Tapping a running download's notification stops it: the ad returns to state 0, the
		// partial file is deleted and the notification goes.
		notification(1).contentIntent.send();
		File file = new File(first.downloadInfo.mDestination + first.downloadInfo.mFileName);
		await("the stop", () -> first.state == 0 && !file.exists() && notification(1) == null);
		assertEquals("下载", button(wall, 0).getText().toString());

		AdWallInfo second = (AdWallInfo) AdverWallActivity.adItems.get(1);
		button(wall, 1).performClick();
		await("the progress", () -> notification(2) != null);
		// Clearing the notification through its deleteIntent ends only the notification, so the
		// download keeps running and still reaches state 3.
		notification(2).deleteIntent.send();
		await("the notification to end", () -> notification(2) == null);
		assertFalse(second.state == 3);
		await("the download", () -> second.state == 3);
	}
}
