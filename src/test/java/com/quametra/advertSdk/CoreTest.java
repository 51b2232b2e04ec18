/*
 * Checks AdvertSDK start-up and shutdown, the balance query, the open values sent with requests
 * and the content provider behind the download records. Records go in through the provider before
 * init to stand for an earlier run. Receiver registration is read from Robolectric's application
 * shadow, and server traffic from server.calls.
 */
package com.quametra.advertSdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.quametra.advertSdk.modle.AdSdkModel;
import com.quametra.advertSdk.modle.AdWallProviderContract;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/** Init, balance, setOpen3, app close and the records' provider. */
public class CoreTest extends ServerTestBase {
	/**
	 * The broadcasts the running SDK listens for; all must be registered after init and none after
	 * app close.
	 */
	private static final String[] ACTIONS = { Intent.ACTION_PACKAGE_ADDED,
			"com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL", "com.quametra.advertSdk.NOTIFY_CANCEL" };

	private boolean registered(String action) {
		for (ShadowApplication.Wrapper receiver : shadowOf((Application) context).getRegisteredReceivers())
			if (receiver.intentFilter.hasAction(action))
				return true;
		return false;
	}

	/**
	 * Values are stored as strings under AD_ID and STATUS, the columns the later queries select
	 * on.
	 */
	private void insertRecord(String adId, String status) {
		ContentValues values = new ContentValues();
		values.put("AD_ID", adId);
		values.put("STATUS", status);
		context.getContentResolver().insert(AdWallProviderContract.CONTENT_URI, values);
	}

	@Test
	public void initStartsTheEngineAndSendsWhatAnEarlierRunLeft() throws Exception {
		// Statuses 0 and 1 are still pending and 2 is done, so only ads 4 and 6 should be resent.
		insertRecord("4", "0");
		insertRecord("6", "1");
		insertRecord("7", "2");
		initSdk();
		// Init reports the balance as type 0.
		assertEquals("success 0 100", heard.get(0));
		await("the app list and the pending records", () -> called("apkList.do") && called("supplementMonitor.do adjs=4,6&"));
		assertTrue(PointsState.sdkActive);
		for (String action : ACTIONS)
			assertTrue(action, registered(action));
	}

	@Test
	public void appCloseStopsTheEngineAndTheAppListGoesOnceADay() throws Exception {
		initSdk();
		// Util.apkListSentToday lets the second init below skip the app list.
		await("the app list", () -> called("apkList.do") && Util.apkListSentToday);
		AdvertSDK.getInstance(context).recordAppClose();
		await("the engine to stop", () -> !PointsState.sdkActive);
		assertTrue(called("appClose.do"));
		for (String action : ACTIONS)
			assertFalse(action, registered(action));

		server.calls.clear();
		initSdk();
		// There is nothing to await for a request that must not happen, so a fixed pause gives it
		// time to appear.
		Thread.sleep(300);
		assertFalse(called("apkList.do"));
	}

	@Test
	public void balanceComesFromTheServerOrFails() throws Exception {
		server.balance = 42;
		// The notifier has already been called when querryBalance returns, since heard is read
		// with no wait.
		AdvertSDK.getInstance(context).querryBalance(notifier);
		assertEquals("success 0 42", heard.get(0));
		assertEquals(42, PointsState.score);
		// With the server down, the query fails with type 0 and whatever message the error gives.
		server.stop();
		AdvertSDK.getInstance(context).querryBalance(notifier);
		assertTrue(heard.get(1), heard.get(1).startsWith("failed 0 "));
	}

	@Test
	public void open3ValuesTravelWithTheRequests() throws Exception {
		AdvertSDK.getInstance(context).setOpen3("a", "b c", "d");
		AdvertSDK.getInstance(context).querryBalance(notifier);
		// The three values go last in the query, URL-encoded, so "b c" travels as b+c.
		assertTrue(server.calls.get(0), server.calls.get(0).endsWith("&open1=a&open2=b+c&open3=d"));
	}

	@Test
	public void recordsAreKeptByTheProvider() {
		ContentResolver resolver = context.getContentResolver();
		insertRecord("3", "0");
		insertRecord("5", "0");
		List<String[]> records = AdSdkModel.queryDownloadRecords(context, "STATUS = '0'");
		assertEquals(2, records.size());
		// Rows come back in insertion order, with AD_ID at index 2 of each array.
		assertEquals("3", records.get(0)[2]);
		Cursor picked = resolver.query(AdWallProviderContract.CONTENT_URI, null, "AD_ID = ?", new String[] { "5" }, null);
		assertEquals(1, picked.getCount());
		picked.close();

		ContentValues done = new ContentValues();
		done.put("STATUS", "2");
		assertEquals(1, resolver.update(AdWallProviderContract.CONTENT_URI, done, "AD_ID = ?", new String[] { "3" }));
		assertEquals(1, AdSdkModel.queryDownloadRecords(context, "AD_ID = '3' AND STATUS = '2'").size());
		assertEquals(1, resolver.delete(AdWallProviderContract.CONTENT_URI, "AD_ID = ?", new String[] { "5" }));
		assertEquals(1, AdSdkModel.queryDownloadRecords(context, null).size());
	}
}
