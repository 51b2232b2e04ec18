package com.quametra.advertSdk.modle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quametra.advertSdk.AdverWallActivity;

/**
 * The engine's receiver: apps added by the system, and taps and clears of the SDK's notifications.
 */
class NotifyReceiver extends BroadcastReceiver {

	private final MonitorEngine engine;

	NotifyReceiver(MonitorEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
			new Thread(new InstalledAppTask(intent.getData().getSchemeSpecificPart(), engine.context))
					.start();
		} else if ("com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL".equals(action)) {
			new Thread(new NotifyCancelTask(intent.getIntExtra("notify_downloading_id", 0))).start();
		} else if ("com.quametra.advertSdk.NOTIFY_CANCEL".equals(action)) {
			NotifyThread thread = AdSdkModel.notifyThreads.get(String.valueOf(intent.getIntExtra(
					"notify_clear_id", 0)));
			if (thread != null)
				thread.notifyRunning = false;
		} else if ("com.quametra.advertSdk.PUSH_AD_CLICK".equals(action)) {
			AdverWallActivity.launch(engine.context);
		}
	}
}
