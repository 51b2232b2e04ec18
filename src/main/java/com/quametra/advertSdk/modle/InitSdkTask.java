/*
 * Runs SDK start-up in the background. It marks the SDK active and resets push scheduling, then
 * initialises the download Engine with product, channel and sub-channel parameters. It loads
 * preferences and then starts the MonitorEngine with the caller's notifier. An exception stops the
 * remaining steps and is only logged, so a failure in Engine.init leaves MonitorEngine unstarted
 * while sdkActive is already true.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;
import android.util.Log;

import com.ThousandFeet.net.engine.Engine;
import com.quametra.advertSdk.PointsState;
import com.quametra.advertSdk.UpdateScordNotifier;
import com.quametra.advertSdk.Util;
import com.quametra.advertSdk.config.EngineConfig;

import org.json.JSONObject;

class InitSdkTask implements Runnable {

	private final Context appContext;

	private final UpdateScordNotifier notifier;

	InitSdkTask(Context context, UpdateScordNotifier notifier) {
		this.appContext = context;
		this.notifier = notifier;
	}

	public void run() {
		try {
			// - 初始化
			PointsState.sdkActive = true;
			PushAdManager.scheduled = false;
			PushAdManager.lastPushTime = 0l;
			PushAdManager.pushDelay = 0;
			JSONObject parmsObj = new JSONObject();
			parmsObj.put("product_id", PointsState.productId);
			parmsObj.put("channel", Util.getChannel(appContext));
			parmsObj.put("sub_channel", Util.getSubChannel(appContext));
			parmsObj.put("oem", "123");

			Engine.getInstance().init(EngineConfig.getConfig(), appContext, parmsObj);

			Util.initPreference(appContext);
			// 开启监测引擎
			MonitorEngine.getInstance().start(appContext, notifier);

		} catch (Exception e) {
			Log.e("[AdSDK]", "initAdvertSDK err:" + e.toString());
		}
	}

}
