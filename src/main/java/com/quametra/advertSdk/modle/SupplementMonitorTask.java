/*
 * Sends one supplement report in the background, with the caller's string as the adjs value
 * followed by PointsState's channel, through AdSdkModel.getByteFromServer. It only logs the
 * outcome; nothing is retried and errors never reach the caller.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.PointsState;

class SupplementMonitorTask implements Runnable {
	
	private final String supplementParams;
	
	private final Context context;

	SupplementMonitorTask(String supplementParams, Context context) {
		this.supplementParams = supplementParams;
		this.context = context;
	}
	
    public void run() {
    	try {
			// For supplementParams "a,b" and channel "c1" the query is adjs=a,b&channel=c1.
			String urlParam = "adjs=" + supplementParams + "&channel="
					+ PointsState.channel;

			byte[] ret = AdSdkModel.getByteFromServer(context,
					"http://www.adwall.example/EScore_SDK/adWall/supplementMonitor.do", urlParam, 2);

			if (ret == null) {
				LogUtil.debug("[AdSDK]", "sendSupplementAction is failed ByteFromServer:null ");
			} else {
				LogUtil.debug("[AdSDK]", "sendSupplementAction is ok ByteFromServer:" + new String(ret));
			}
    	} catch (Exception e) {
    		LogUtil.error("[AdSDK]", "Faild to get sendSupplementAction err:" + e.toString());
			e.printStackTrace();
		}
    }
}
