/*
 * Shows the status notification for one ad download and finishes the download. With showProgress,
 * run posts one static notification under id -|adId| whose text states the reward. Otherwise it
 * reposts a download-percentage notification under id |adId| about every 900 ms until
 * notifyRunning turns false. onDownloadFinished stops that loop, marks the ad state 3, runs chmod
 * on downloads under /data/, reports action 2 and starts the install. Every notification carries a
 * content intent broadcasting NOTIFY_DOWNLOADING_CANCEL and a delete intent broadcasting
 * NOTIFY_CANCEL with the ad id.
 */
package com.quametra.advertSdk.modle;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.PointsState;
import com.quametra.advertSdk.Util;

public class NotifyThread extends Thread {
	public AdWallInfo adInfo;
	Notification notification;
	/**
	 * Volatile because other threads, via onDownloadFinished or NotifyCancelTask, clear it while
	 * run polls it.
	 */
	volatile boolean notifyRunning = true;
	private Context context;


	public NotifyThread(Context context, AdWallInfo adInfo) {
		this.context = context;
		this.adInfo = adInfo;
	}

	public void onDownloadFinished() {
		try {
			this.notifyRunning = false;
			if (adInfo.state != 3)
				adInfo.state = 3;

			// For destinations under /data/, chmod 775 runs on the directory and then on the file;
			// a failure of either command is logged and the other still runs.
			if (adInfo.downloadInfo.mDestination.contains("/data/")) {
				String cmd1 = "chmod 775 " + adInfo.downloadInfo.mDestination;
				try {
					Process process = Runtime.getRuntime().exec(cmd1);
					process.waitFor();
					process.destroy();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.error("[Download]", cmd1 + " error:" + e.toString());
				}
				String cmd2 = "chmod 775 " + adInfo.downloadInfo.mDestination
						+ adInfo.downloadInfo.mFileName;
				try {
					Process process = Runtime.getRuntime().exec(cmd2);
					process.waitFor();
					process.destroy();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.error("[Download]", cmd2 + " error:" + e.toString());
				}
			}
			AdSdkModel.sendMonitorAction(context, adInfo, 2, 0);
			AdSdkModel.installDownloadedApk(context, adInfo);
		} catch (Exception e) {
			LogUtil.debug("[Download]", "NotifyThread finish err:" + e.toString());
			e.printStackTrace();
		}
	}

	public void run() {
		try {

			if (adInfo.showProgress) {
				notification = new Notification(
						android.R.drawable.stat_notify_more, adInfo.title,
						System.currentTimeMillis());
				notification.icon = android.R.drawable.star_big_on;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Intent cancelIntent = new Intent("com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL");
				
				Bundle bundle = new Bundle();
				// The negative id keeps this notification apart from the positive id of the
				// percentage one; adId 12 gives -12.
				bundle.putInt("notify_downloading_id", -Math.abs(adInfo.adId));
				cancelIntent.putExtras(bundle);
				// Both PendingIntents use adId as request code with FLAG_UPDATE_CURRENT, but their
				// actions differ, so they stay separate and their extras are replaced on each
				// post.
				PendingIntent deletePi = PendingIntent.getBroadcast(context, adInfo.adId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT); 

				String notifyStr;
				
				// State 5 shows an installed message, and a rewardText of "empty" gives a
				// first-install line. Any other rewardText is placed before the reward. With a
				// currency name, the score goes through AdSdkModel.toRawScore and 积分 is replaced
				// by that name.
				if (adInfo.state == 5) {
					notifyStr = "程序已安装，请点击进入";

				} else if (adInfo.rewardText.equalsIgnoreCase("empty")) {
					if (PointsState.currencyName != null) {
						notifyStr = "首次安装获得" + AdSdkModel.toRawScore(adInfo.score)
								+ PointsState.currencyName;
					} else {
						notifyStr = "首次安装获得" + adInfo.score + "积分";
					}
				} else {
					if (PointsState.currencyName != null) {
						String rewardText = adInfo.rewardText.replaceAll(
								"积分", PointsState.currencyName);
						notifyStr = rewardText + "获得" + AdSdkModel.toRawScore(adInfo.score)
								+ PointsState.currencyName;
					} else {
						notifyStr = adInfo.rewardText + "获得" + adInfo.score
								+ "积分";
					}
				}
				
				// recoverBuilder rebuilds a builder from the existing notification, so its icon
				// and flags carry over under the new title, text and content intent.
				notification = Notification.Builder.recoverBuilder(context, notification)
						.setContentTitle(adInfo.title).setContentText(notifyStr).setContentIntent(deletePi).build();
				
				//清除通知框
				Intent mIntent2 = new Intent("com.quametra.advertSdk.NOTIFY_CANCEL");
				Bundle bundle2 = new Bundle();
				bundle2.putString("notify_clear", "notify_clear_all");
				bundle2.putInt("notify_clear_id", adInfo.adId);

				mIntent2.putExtras(bundle2);
				PendingIntent deletePi2 = PendingIntent.getBroadcast(context, adInfo.adId, mIntent2, PendingIntent.FLAG_UPDATE_CURRENT); 
				notification.deleteIntent = deletePi2;

				
				AdSdkModel.notificationManager.notify(
						-Math.abs(adInfo.adId), notification);
			} else {
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent cancelIntent = new Intent(
						"com.quametra.advertSdk.NOTIFY_DOWNLOADING_CANCEL");

				Bundle bundle = new Bundle();
				bundle.putInt("notify_downloading_id", Math.abs(adInfo.adId));
				cancelIntent.putExtras(bundle);

				PendingIntent deletePi = PendingIntent.getBroadcast(context,
						adInfo.adId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				
				Intent mIntent2 = new Intent("com.quametra.advertSdk.NOTIFY_CANCEL");
				Bundle bundle2 = new Bundle();
				bundle2.putString("notify_clear", "notify_clear_all");
				bundle2.putInt("notify_clear_id", adInfo.adId);

				mIntent2.putExtras(bundle2);
				PendingIntent deletePi2 = PendingIntent.getBroadcast(context, adInfo.adId, mIntent2, PendingIntent.FLAG_UPDATE_CURRENT); 
				notification.deleteIntent = deletePi2;
				
				
				// The body always runs at least once, so the notification is posted even if the
				// flag was already false; each pass reads mPercentage afresh.
				do {
					SystemClock.sleep(700 + 200);

					String notifyStr = "正在下载,当前已下载"
							+ Util.getPercentage(adInfo.downloadInfo.mPercentage);

					
					notification = Notification.Builder.recoverBuilder(context, notification)
							.setContentTitle(adInfo.title).setContentText(notifyStr).setContentIntent(deletePi).build();
					
					AdSdkModel.notificationManager.notify(
							Math.abs(adInfo.adId), notification);
					
				} while (notifyRunning);
			}
		} catch (Exception e) {
			LogUtil.debug("[Download]", "NotifyThread Loading err:" + e.toString());
			e.printStackTrace();
		}
		// Runs only after the flag was cleared, and only the percentage notification is cancelled;
		// the showProgress one stays posted.
		if (!notifyRunning) {
			if (!adInfo.showProgress)
				AdSdkModel.notificationManager.cancel(Math.abs(adInfo.adId));
		}
	}

	@Override
	public String toString() {
		return "NotifyThread [notifyRunningFlag=" + notifyRunning
				+ ", notification=" + notification + "], adWallInfo title:"
				+ adInfo.title + " state:" + adInfo.state;
	}
}
