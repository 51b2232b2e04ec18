package com.quametra.advertSdk.modle;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the installed apps to the server, once a day.
 */
class ApkListThread extends Thread {

	private final MonitorEngine engine;

	ApkListThread(MonitorEngine engine, String name) {
		super(name);
		this.engine = engine;
	}

	public void run() {
		try {
			PackageManager pm = engine.context.getPackageManager();
			JSONArray apps = new JSONArray();
			for (PackageInfo pkg : pm.getInstalledPackages(0)) {
				if (!engine.running)
					return;
				AppPackageInfo app = new AppPackageInfo();
				app.packageName = pkg.packageName;
				app.appName = pkg.applicationInfo == null ? pkg.packageName
						: pkg.applicationInfo.loadLabel(pm).toString();
				app.appVersionName = pkg.versionName;
				app.appVersionCode = pkg.versionCode;
				apps.put(new JSONObject().put("packageName", app.packageName).put("appName", app.appName)
						.put("versionName", app.appVersionName).put("versionCode", app.appVersionCode));
			}
			if (AdSdkModel.getJsonFromServer(engine.context, "apkList.do", AdSdkModel.userParams()
					+ "&apps=" + AdSdkModel.encode(apps.toString()), 2) != null)
				Util.setApkListSentToday(engine.context);
		} catch (JSONException e) {
			LogUtil.error("[AdSDK]", "getApkList err:" + e);
		}
	}
}
