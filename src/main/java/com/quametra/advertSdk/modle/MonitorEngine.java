/*
 * Process-wide monitor that start brings up once. start stores the context and notifier, sets the
 * shared NotificationManager and replaces AdSdkModel.notifyThreads with an empty table. It then
 * loads download records with status 0 or 1 into pendingApps, launches the worker threads and
 * registers one NotifyReceiver for package-added and SDK notification broadcasts. stop clears the
 * singleton, the flags and the notifications and unregisters the receiver, so the next getInstance
 * builds a fresh engine.
 */
package com.quametra.advertSdk.modle;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.UpdateScordNotifier;
import com.quametra.advertSdk.Util;

import java.util.Hashtable;
import java.util.List;

public class MonitorEngine {

	private static MonitorEngine instance = null;
	/**
	 * Static, so it records receiver registration across engine instances; it keeps
	 * registerReceivers from registering twice and stop from unregistering when nothing was
	 * registered.
	 */
	private static boolean initialized = false;

	Context context;
	UpdateScordNotifier notifier;
	private BroadcastReceiver receiver;

	/**
	 * Set true by start and false by stop; each worker thread is given this engine.
	 */
	boolean running = false;
	public boolean started = false;
	List pendingApps = null;

	private Thread initDataThread;
	private Thread apkListThread;
	private Thread commQueueThread;

	private MonitorEngine() {
		receiver = new NotifyReceiver(this);
	}

	public static MonitorEngine getInstance() {
		if (instance == null)
			instance = new MonitorEngine();
		return instance;
	}

	private void registerReceivers() {
		try {
			if (!initialized) {

				// The same receiver is registered with three filters. The package-added filter
				// needs the package data scheme because those broadcasts carry a package: URI and
				// would not match without it.
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.PACKAGE_ADDED");
				filter.addDataScheme("package");
				context.registerReceiver(receiver, filter);

				IntentFilter mIntentFilter2 = new IntentFilter();
				mIntentFilter2
						.addAction("com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL");
				context.registerReceiver(receiver, mIntentFilter2);

				IntentFilter mIntentFilter3 = new IntentFilter();
				mIntentFilter3.addAction("com.quametra.advertSdk.NOTIFY_CANCEL");
				mIntentFilter3.addAction("com.quametra.advertSdk.PUSH_AD_CLICK");
				context.registerReceiver(receiver, mIntentFilter3);

				// Set only after all three registrations succeed; an exception part way through
				// leaves it false.
				MonitorEngine.initialized = true;
			}
		} catch (Exception e) {
			LogUtil.error("[AdSDK]", "initRecevier err:" + e.toString());
			e.printStackTrace();
		}
	}

	private void startThreads() {
		this.initDataThread = new InitDataThread(this, "initDataThread");
		this.initDataThread.start();


		// The apk-list thread starts only while Util.apkListSentToday is false; the other two
		// threads always start.
		if (!Util.apkListSentToday) {
			this.apkListThread = new ApkListThread(this, "getApkListThread");
			this.apkListThread.start();
		}

		this.commQueueThread = new CommQueueThread(this, "commQueueThread");
		this.commQueueThread.start();
	}

	public void start(Context context, UpdateScordNotifier notifier) {
		LogUtil.debug("[AdSDK]", "begin to init Monitor Engine...");
		this.context = context;
		running = true;
		started = true;
		this.notifier = notifier;
		AdSdkModel.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each start replaces the table, so notify threads tracked before are no longer reachable
		// through it.
		AdSdkModel.notifyThreads = new Hashtable<String, NotifyThread>();
		this.pendingApps = AdSdkModel.queryDownloadRecords(context,
				" STATUS = '0' OR STATUS = '1'");

		startThreads();

		registerReceivers();
	}


	public boolean isCmwapNetwork() {
		boolean isCmwap = false;
		if(this.context != null) {
			NetworkInfo info = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// True only for an active mobile connection whose extra info contains cmwap or CMWAP;
			// a null context or no active network gives false.
			if(info != null && info.getTypeName().equalsIgnoreCase("MOBILE")) {
				String extraInfo = info.getExtraInfo();
				if(extraInfo != null && (extraInfo.contains("cmwap") || extraInfo.contains("CMWAP"))) {
					isCmwap = true;
				}
			}
		}
		return isCmwap;
	}

	
	public void stop() {
		LogUtil.debug("[AdSDK]", "go to stop Monitor Engine...");
		try {
			MonitorEngine.instance = null;
			running = false;
			started = false;

			AdSdkModel.clearNotifications();

			if (receiver != null) {
				if (initialized) {
					MonitorEngine.initialized = false;
					context.unregisterReceiver(receiver);
				}
			}
		} catch (Exception e) {
			LogUtil.error("[AdSDK]", "stopEngine MonitorEngine err:" + e.toString());
			e.printStackTrace();
		}
	}
}
