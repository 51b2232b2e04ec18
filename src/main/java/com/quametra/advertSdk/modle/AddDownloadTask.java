/*
 * Starts one ad download in the background: it removes any file left at the target path, registers
 * a notify thread for the ad and then queues the download with the engine at its default location.
 * Any exception is only logged.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.ThousandFeet.net.engine.Engine;
import com.ThousandFeet.net.engine.EngineConstants;
import com.ThousandFeet.net.engine.LogUtil;

import java.io.File;

class AddDownloadTask implements Runnable {
	
	private final AdWallInfo adInfo;
	
	private final Context context;

	AddDownloadTask(AdWallInfo adInfo, Context context) {
		this.adInfo = adInfo;
		this.context = context;
	}
	
	public void run() {
		try {
			File tempAppFile = new File(adInfo.downloadInfo.mDestination
					+ adInfo.fileName);

			// A file already at mDestination + fileName is deleted before the engine writes there.
			if (tempAppFile.exists()) {
				tempAppFile.delete();
			}

			// The notify thread is added before the engine call, so if that call throws, the
			// thread stays registered.
			AdSdkModel.addNotifyThread(context, adInfo);
			Engine.getInstance().addDownloadTask(adInfo.downloadInfo,
					EngineConstants.defaultLocation);
		} catch (Exception e) {
			LogUtil.error("[Download]",
					"AdvertSdkModel->addDownloadThread addDownload err:"
							+ e.toString());
			e.printStackTrace();
		}
	}
}
