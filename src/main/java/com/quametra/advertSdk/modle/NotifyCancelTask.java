/*
 * Handles a cancelled or cleared notification for one notify id. It stops the matching
 * NotifyThread and tells an open ad wall screen about items in state 3 or 0. When a non-progress
 * item in state 1 is cancelled, it deletes the engine download. The thread is always removed from
 * AdSdkModel.notifyThreads, and unknown ids are ignored.
 */
package com.quametra.advertSdk.modle;

import android.os.Bundle;
import android.os.Message;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.AdverWallActivity;

class NotifyCancelTask implements Runnable {

	private final int notifyId;
	
	NotifyCancelTask(int notifyId) {
		this.notifyId = notifyId;
	}
	
	public void run() {
		try {
			// Keys are the id's decimal string.
			NotifyThread nt = AdSdkModel.notifyThreads.get(String
					.valueOf(notifyId));
			if (nt != null) {
				LogUtil.debug("[AdSDK]", "notifyCancle thread:" + nt.toString());
				// Clearing the flag ends NotifyThread's polling loop after its current sleep, and
				// that thread then cancels its own percentage notification.
				nt.notifyRunning = false;
				if (AdverWallActivity.current != null) {
					if (nt.adInfo.state == 3) {
						Message msg = Message.obtain();
						msg.what = 3;

						Bundle bundle = new Bundle();
						bundle.putLong("mId", notifyId);

						msg.setData(bundle);
						AdverWallActivity.current.handler
								.sendMessage(msg);
					}

					if (nt.adInfo.state == 0) {
						Message msg = Message.obtain();
						msg.what = 0;

						Bundle bundle = new Bundle();
						bundle.putLong("mId", notifyId);

						msg.setData(bundle);
						AdverWallActivity.current.handler
								.sendMessage(msg);
					}
				}

				if (!nt.adInfo.showProgress
						&& nt.adInfo.state == 1) {
					AdSdkModel
							.deleteDownloadTask(nt.adInfo.downloadInfo);
					if (AdverWallActivity.current != null) {
						// The state is reset to 0 only while the wall screen is open; otherwise it
						// stays 1 after the download task is deleted.
						nt.adInfo.state = 0;
						Message msg = Message.obtain();
						msg.what = 0;

						Bundle bundle = new Bundle();
						bundle.putLong("mId", notifyId);

						msg.setData(bundle);
						AdverWallActivity.current.handler
								.sendMessage(msg);
					}
				}

				AdSdkModel.notifyThreads.remove(String
						.valueOf(notifyId));
			}
		} catch (Exception e) {
			LogUtil.error("[AdSDK]", "notifyCancle err:" + e.toString());
			e.printStackTrace();
		}
	}
}
