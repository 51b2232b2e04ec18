/*
 * Handles a newly installed package. It finds tracked downloads in state 3 for that package and
 * asks AdSdkModel to open the app. On success it marks the ad opened and sends message 5 with the
 * ad id to an open ad wall screen.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.AdverWallActivity;

import java.util.Enumeration;

class InstalledAppTask implements Runnable {

	private final String packageName;

	private final Context context;

	InstalledAppTask(String packageName, Context context) {
		this.packageName = packageName;
		this.context = context;
	}

	public void run() {
		// The shared table stays locked for the whole scan and the open call, so other code
		// synchronizing on it waits until this finishes.
		synchronized (AdSdkModel.notifyThreads) {
			try {
				Enumeration enumer = AdSdkModel.notifyThreads.keys();
				AdWallInfo downloadAdInfo = new AdWallInfo();
				AdWallInfo adInfo = new AdWallInfo();
				int downloadCount = 0;
				while (enumer.hasMoreElements()) {
					NotifyThread nt = AdSdkModel.notifyThreads.get(enumer
							.nextElement());
					adInfo = nt.adInfo;
					// Matching ignores case. When several entries match, downloadAdInfo ends as
					// the last one seen and downloadCount holds how many, e.g. two finished
					// entries give a count of 2.
					if (adInfo.packageName.equalsIgnoreCase(packageName)) {
						if (adInfo.state == 3) {
							downloadAdInfo = adInfo;
							downloadCount++;
						}
					}
				}
				if (downloadCount > 0) {
					boolean ret = AdSdkModel.openInstalledApp(context,
							downloadAdInfo, 2, downloadCount, 1);
					if (ret) {

						AdSdkModel.markAppOpened(downloadAdInfo.adId);

						if (AdverWallActivity.current != null) {
							Message msg = Message.obtain();
							msg.what = 5;

							Bundle bundle = new Bundle();
							bundle.putLong("mId", downloadAdInfo.adId);

							msg.setData(bundle);
							AdverWallActivity.current.handler
									.sendMessage(msg);

						}
					}
				}
			} catch (Exception e) {
				LogUtil.error("[AdSDK]",
						"receiveInstalledApp packageName:" + packageName
								+ " err:" + e.toString());
				e.printStackTrace();
			}
		}
	}
}
