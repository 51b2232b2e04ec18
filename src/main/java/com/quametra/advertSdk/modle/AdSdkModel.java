package com.quametra.advertSdk.modle;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ThousandFeet.net.engine.Engine;
import com.ThousandFeet.net.engine.LogUtil;
import com.ThousandFeet.net.engine.download.DownloadInfo;
import com.quametra.advertSdk.AdverCheckActivity;
import com.quametra.advertSdk.AdverWallActivity;
import com.quametra.advertSdk.PointsState;
import com.quametra.advertSdk.UpdateScordNotifier;
import com.quametra.advertSdk.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The model layer: the server calls, the tasks that the screens and the engine start, and what
 * they share.
 */
public class AdSdkModel {
	private static final String SERVER = "http://www.adwall.example/EScore_SDK/adWall/";

	/** The notify thread of each download, by ad id. */
	public static Hashtable<String, NotifyThread> notifyThreads;
	public static NotificationManager notificationManager;
	/** Points for one unit of the host's currency; 1 without one. */
	private static double exchangeRate = 1;
	/** The three values of setOpen3, as they go with every request. */
	private static String open3Params = "";

	private static final Engine.DownloadListener downloadListener = new Engine.DownloadListener() {
		public void onDownloadEnded(DownloadInfo info, boolean success) {
			NotifyThread found = null;
			synchronized (notifyThreads) {
				for (NotifyThread thread : notifyThreads.values()) {
					if (thread.adInfo.downloadInfo == info)
						found = thread;
				}
			}
			if (found == null)
				return;
			final NotifyThread thread = found;
			if (success) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						thread.onDownloadFinished();
						sendWallMessage(3, thread.adInfo.adId);
					}
				});
			} else {
				thread.notifyRunning = false;
				thread.adInfo.state = 0;
				notifyThreads.remove(String.valueOf(thread.adInfo.adId));
				sendWallMessage(0, thread.adInfo.adId);
			}
		}
	};

	public static void requestScoreAsync(Context context, UpdateScordNotifier notifier) {
		PointsState.productId = context.getPackageName();
		new Thread(new InitSdkTask(context.getApplicationContext(), notifier)).start();
	}

	public static void setOpen3Params(String p1, String p2, String p3) {
		open3Params = "&open1=" + encode(p1) + "&open2=" + encode(p2) + "&open3=" + encode(p3);
	}

	static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String userParams() {
		return "uuid=" + PointsState.uuid + "&product_id=" + PointsState.productId + "&channel="
				+ PointsState.channel;
	}

	/**
	 * POSTs the params, with the values of setOpen3, up to tries times.
	 * @return the body, or null without network or an answer
	 */
	public static byte[] getByteFromServer(Context context, String url, String params, int tries) {
		for (int i = 0; i < tries && Util.checkNetWork(context); i++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write((params + open3Params).getBytes("UTF-8"));
				out.close();
				if (connection.getResponseCode() == 200) {
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;)
						body.write(buffer, 0, n);
					in.close();
					return body.toByteArray();
				}
			} catch (IOException e) {
				LogUtil.error("[AdSDK]", "getByteFromServer " + url + " err:" + e);
			}
		}
		return null;
	}

	static JSONObject getJsonFromServer(Context context, String name, String params, int tries) {
		byte[] ret = getByteFromServer(context, SERVER + name, params, tries);
		try {
			return ret == null ? null : new JSONObject(new String(ret, "UTF-8"));
		} catch (Exception e) {
			LogUtil.error("[AdSDK]", name + " answer err:" + e);
			return null;
		}
	}

	/**
	 * Fetches the score and the currency settings, then tells the notifier, if any.
	 */
	public static boolean getScoreFromServer(Context context, int type, UpdateScordNotifier notifier) {
		JSONObject result = getJsonFromServer(context, "score.do", userParams(), 2);
		if (result == null) {
			if (notifier != null)
				notifier.updateScoreFailed(type, "获取积分失败，请检查网络");
			return false;
		}
		PointsState.currencyName = result.optString("currencyName", null);
		exchangeRate = result.optDouble("exchangeRate", 1);
		PointsState.score = result.optInt("score", PointsState.score);
		if (notifier != null)
			notifier.updateScoreSuccess(type, toRawScore(PointsState.score));
		return true;
	}

	/**
	 * Fetches the score, then has a screen show it (message 12): 0 the check screen, 1 the wall.
	 */
	public static void getCurrentScore(Context context, int screen) {
		if (getScoreFromServer(context, 0, null)) {
			(screen == 0 ? AdverCheckActivity.current.handler : AdverWallActivity.current.handler)
					.sendEmptyMessage(12);
		}
	}

	private static int floor(double value) {
		return (int) Math.floor(value + 1e-6);
	}

	/** Points as the host's currency. */
	public static int toRawScore(int score) {
		return floor(score / exchangeRate);
	}

	/** The whole points that an amount of the host's currency costs. */
	public static int toCurrencyScore(int amount) {
		return floor(amount * exchangeRate);
	}

	/** The part of a point that toCurrencyScore leaves out. */
	public static double scoreFraction(int amount) {
		return amount * exchangeRate - toCurrencyScore(amount);
	}

	/** Points, with a fraction, as the host's currency. */
	public static int toDisplayScore(double score) {
		return (int) Math.round(score / exchangeRate);
	}

	public static Map getCaptcha(Context context) {
		JSONObject result = getJsonFromServer(context, "code.do", userParams(), 2);
		if (result == null || !result.has("code"))
			return null;
		Map<String, String> codeData = new HashMap<String, String>();
		codeData.put("code", result.optString("code"));
		return codeData;
	}

	/**
	 * The server checks the code and the balance and deducts the cost.
	 * @return the points spent; 0 when the server refused, -1 when it could not be reached
	 */
	public static int cutScoreFromServer(Context context, int cost, Map codeData,
			UpdateScordNotifier notifier, String code) {
		JSONObject result = getJsonFromServer(context, "cutScore.do",
				userParams() + "&amount=" + cost + "&code=" + encode(code), 1);
		if (result == null) {
			notifier.updateScoreFailed(2, "消费积分失败，请检查网络");
			return -1;
		}
		PointsState.score = result.optInt("score", PointsState.score);
		if (result.optInt("result") != 1) {
			notifier.updateScoreFailed(2, result.optString("msg", "消费积分失败"));
			return 0;
		}
		notifier.updateScoreSuccess(2, toRawScore(PointsState.score));
		return cost;
	}

	/**
	 * Loads a page of ads and hands it to the wall as message 10 (11 when it fails). inited 0
	 * marks a new visit: the first page of a wall that opens or reloads.
	 */
	public static void visitFromServer(Context context, UpdateScordNotifier notifier, int pageIndex,
			int inited) {
		JSONObject result = getJsonFromServer(context, "adList.do",
				userParams() + "&page=" + pageIndex + "&inited=" + inited, 2);
		List<AdWallInfo> page = null;
		if (result != null) {
			try {
				JSONArray ads = result.getJSONArray("ads");
				page = new ArrayList<AdWallInfo>();
				for (int i = 0; i < ads.length(); i++)
					page.add(toAdWallInfo(context, ads.getJSONObject(i)));
				PointsState.wallTotalCount = result.getInt("total");
			} catch (JSONException e) {
				LogUtil.error("[AdSDK]", "visitFromServer err:" + e);
				page = null;
			}
		}
		if (AdverWallActivity.current != null)
			AdverWallActivity.current.handler.obtainMessage(page == null ? 11 : 10, page).sendToTarget();
	}

	private static AdWallInfo toAdWallInfo(Context context, JSONObject ad) throws JSONException {
		AdWallInfo info = new AdWallInfo();
		info.adId = ad.getInt("adId");
		info.wallId = ad.optInt("wallId");
		info.score = ad.optInt("score");
		info.title = ad.optString("title");
		info.desc = ad.optString("desc");
		info.packageName = ad.optString("packageName");
		info.fileName = ad.optString("fileName");
		info.size = ad.optInt("size");
		info.rewardText = ad.optString("rewardText", "empty");
		info.downloadInfo = new DownloadInfo();
		info.downloadInfo.mUrl = ad.optString("url");
		info.downloadInfo.mDestination = context.getFilesDir().getAbsolutePath() + "/";
		info.downloadInfo.mFileName = info.fileName;
		return info;
	}

	public static void reloadAdList(Context context) {
		new Thread(new ReloadAdsTask(context)).start();
	}

	/** Starts a wall ad's download: its notify thread, then the engine's task. */
	public static void downloadAd(Context context, AdWallInfo adInfo) {
		adInfo.state = 1;
		Engine.getInstance().setDownloadListener(downloadListener);
		new Thread(new AddDownloadTask(adInfo, context.getApplicationContext())).start();
	}

	static void addNotifyThread(Context context, AdWallInfo adInfo) {
		NotifyThread thread = new NotifyThread(context, adInfo);
		notifyThreads.put(String.valueOf(adInfo.adId), thread);
		thread.start();
	}

	private static void sendWallMessage(int what, int adId) {
		if (AdverWallActivity.current != null) {
			Message msg = AdverWallActivity.current.handler.obtainMessage(what);
			Bundle bundle = new Bundle();
			bundle.putLong("mId", adId);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	/** Sends a monitor action of the ad to the server. */
	static void sendMonitorAction(Context context, AdWallInfo adInfo, int actionFlag, int oscFlag) {
		new Thread(new MonitorActionTask(adInfo, actionFlag, oscFlag, context)).start();
	}

	public static void installDownloadedApk(Context context, AdWallInfo adInfo) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(adInfo.downloadInfo.mDestination
				+ adInfo.downloadInfo.mFileName)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the app that an ad installed, records it for its reward and starts the claim.
	 * @return whether it was recorded
	 */
	static boolean openInstalledApp(Context context, AdWallInfo adInfo, int actionFlag,
			int downloadCount, int oscFlag) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(adInfo.packageName);
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
		ContentValues values = new ContentValues();
		values.put("PACKAGE_NAME", adInfo.packageName);
		values.put("AD_ID", String.valueOf(adInfo.adId));
		values.put("STATUS", "0");
		if (context.getContentResolver().insert(AdWallProviderContract.CONTENT_URI, values) == null)
			return false;
		new PendingDownloadChecker(context, String.valueOf(adInfo.adId)).start();
		return true;
	}

	/** The ad's app is open (state 5): a later PACKAGE_ADDED for it rewards nothing. */
	static void markAppOpened(int adId) {
		NotifyThread thread = notifyThreads.get(String.valueOf(adId));
		if (thread != null)
			thread.adInfo.state = 5;
	}

	/**
	 * Claims an installed ad's points. Its record turns STATUS '2' once the server answered, '1'
	 * when it could not be reached, left for the next start.
	 */
	static void addScoreFromServer(Context context, AdWallInfo adInfo, int actionFlag, int count,
			int oscFlag) {
		JSONObject result = getJsonFromServer(context, "reward.do", userParams() + "&adId="
				+ adInfo.adId + "&ac=" + actionFlag + "&osc=" + oscFlag, 2);
		ContentValues values = new ContentValues();
		values.put("STATUS", result == null ? "1" : "2");
		context.getContentResolver().update(AdWallProviderContract.CONTENT_URI, values, "AD_ID = ?",
				new String[] { String.valueOf(adInfo.adId) });
		UpdateScordNotifier notifier = MonitorEngine.getInstance().notifier;
		if (result == null || result.optInt("result") != 1) {
			if (notifier != null)
				notifier.updateScoreFailed(1, result == null ? "获取积分失败，请检查网络" : "该应用已获得过积分");
			return;
		}
		PointsState.score = result.optInt("score", PointsState.score);
		if (notifier != null)
			notifier.updateScoreSuccess(1, toRawScore(PointsState.score));
		if (AdverWallActivity.current != null)
			AdverWallActivity.current.handler.sendEmptyMessage(12);
	}

	static void deleteDownloadTask(DownloadInfo info) {
		Engine.getInstance().deleteDownloadTask(info);
	}

	/** Ends the notify threads and takes their notifications away. */
	static void clearNotifications() {
		if (notifyThreads != null) {
			synchronized (notifyThreads) {
				for (NotifyThread thread : notifyThreads.values())
					thread.notifyRunning = false;
			}
		}
		if (notificationManager != null)
			notificationManager.cancelAll();
	}

	/** The rows of shellAdIds that the selection picks, each as its columns' strings. */
	public static List<String[]> queryDownloadRecords(Context context, String selection) {
		List<String[]> records = new ArrayList<String[]>();
		Cursor cursor = context.getContentResolver().query(AdWallProviderContract.CONTENT_URI, null,
				selection, null, null);
		if (cursor == null)
			return records;
		while (cursor.moveToNext()) {
			String[] record = new String[cursor.getColumnCount()];
			for (int i = 0; i < record.length; i++)
				record[i] = cursor.getString(i);
			records.add(record);
		}
		cursor.close();
		return records;
	}

	/** Tells the server that the app closes, then stops the engine. */
	public static void recordAppClose(final Context context) {
		new Thread() {
			public void run() {
				getByteFromServer(context, SERVER + "appClose.do", userParams(), 1);
				MonitorEngine.getInstance().stop();
				PointsState.sdkActive = false;
			}
		}.start();
	}
}
