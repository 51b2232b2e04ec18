/*
 * Polls once per second, for up to five minutes, for a stored download record of one ad with
 * status 0. When it finds one, it asks AdSdkModel.addScoreFromServer to credit each matching
 * record and stops. Without a network it sleeps ten minutes per round, and it also stops once
 * PointsState.sdkActive is false.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.quametra.advertSdk.PointsState;
import com.quametra.advertSdk.Util;

import java.util.List;

public class PendingDownloadChecker extends Thread {

	private Context context;

	private boolean finished;
	
	private String adId;
	
	private long startTime;
	private long maxWaitMillis;
	private long pollIntervalMillis;

	public PendingDownloadChecker(Context context, String adId) {
		this.context = context;
		this.adId = adId;
		this.finished = false;
		this.pollIntervalMillis = 1 * 1000;
		this.startTime = System.currentTimeMillis();
		this.maxWaitMillis = 5 * 60 * 1000;
	}

	@Override
	public void run() {
		while (!finished) {
			//SDK 已停止时结束本线程
			if (!PointsState.sdkActive) {
				// Setting finished does not skip the rest of this pass; the network check and
				// query still run once more.
				this.finished = true;
			}
			if (Util.checkNetWork(context)) {
				// After the timeout the sleep and query below still run one last time, so a record
				// found at the deadline is still credited.
				if (System.currentTimeMillis() - startTime > this.maxWaitMillis) {
					this.finished = true;
				}
				try {
					Thread.sleep(this.pollIntervalMillis);
					List<String[]> records = AdSdkModel.queryDownloadRecords(context,
							"AD_ID = '" + this.adId + "' AND STATUS = '0'");
					if (records != null && records.size() > 0) {
						for (int i = 0; i < records.size(); i++) {
							String[] record = records.get(i);
							AdWallInfo adWallInfo = new AdWallInfo();
							adWallInfo.wallId = -1;
							adWallInfo.score = -1;
							// A record[2] that is not a number throws NumberFormatException, which
							// is not caught here and ends the thread.
							adWallInfo.adId = Integer.parseInt(record[2]);
							AdSdkModel.addScoreFromServer(
									context, adWallInfo, 2,  1, 2);
						}
						this.finished = true;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				try {
					//网络不可用时等待10分钟
					sleep(10 * 60 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
