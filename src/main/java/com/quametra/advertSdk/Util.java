package com.quametra.advertSdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Util {
	/** Whether the installed-app list was sent to the server today. */
	public static boolean apkListSentToday = false;

	private static final String PREFERENCES = "advertSdk";

	public static boolean checkNetWork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The host's channel, from its manifest's meta-data ADWALL_CHANNEL. */
	public static String getChannel(Context context) {
		return getMetaData(context, "ADWALL_CHANNEL");
	}

	public static String getSubChannel(Context context) {
		return getMetaData(context, "ADWALL_SUB_CHANNEL");
	}

	private static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.get(key) != null)
				return String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Loads the device's uuid (made on the first run), the channel and apkListSentToday.
	 */
	public static void initPreference(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, 0);
		PointsState.uuid = preferences.getString("uuid", null);
		if (PointsState.uuid == null) {
			PointsState.uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", PointsState.uuid).commit();
		}
		PointsState.channel = getChannel(context);
		apkListSentToday = today().equals(preferences.getString("apkListDay", ""));
	}

	/** Records that the installed-app list reached the server today. */
	public static void setApkListSentToday(Context context) {
		context.getSharedPreferences(PREFERENCES, 0).edit().putString("apkListDay", today()).commit();
		apkListSentToday = true;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String getPercentage(int percentage) {
		return percentage + "%";
	}
}
