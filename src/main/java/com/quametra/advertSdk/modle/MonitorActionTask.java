/*
 * Reports one ad action to the monitor endpoint. It builds a query string from PointsState's uuid,
 * sid and channel, the ad's wall and ad ids, the action flag and the osc flag. It sends the string
 * through AdSdkModel.getByteFromServer and only logs whether a body came back.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.PointsState;

class MonitorActionTask implements Runnable {

	private final AdWallInfo adInfo;
	private final int actionFlag;
	private final int oscFlag;
	private final Context context;

	MonitorActionTask(AdWallInfo adInfo, int actionFlag, int oscFlag,
			Context context) {
		this.adInfo = adInfo;
		this.actionFlag = actionFlag;
		this.oscFlag = oscFlag;
		this.context = context;
	}

	public void run() {
		try {
			// For example wallId 7, adId 12, actionFlag 2 and oscFlag 0 yield
			// "...&advId=7&adId=12&...&ac=2&...&osc=0".
			String urlParam = "uuid="
					+ PointsState.uuid + "&advId="
					+ adInfo.wallId + "&adId=" + adInfo.adId + "&sid="
					+ PointsState.sid + "&ac="
					+ actionFlag + "&channel=" + PointsState.channel + "&osc="
					+ oscFlag;

			byte[] ret = AdSdkModel.getByteFromServer(context,
					"http://www.adwall.example/EScore_SDK/adWall/monitor.do", urlParam, 4);

			// A null result counts as failure; nothing is retried.
			if (ret == null) {
				LogUtil.debug("[AdSDK]", "sendMonitorAction is failed  action_flag:"
						+ actionFlag + " ByteFromServer:null ");
			} else {
				LogUtil.debug("[AdSDK]", "sendMonitorAction is ok  action_flag:"
						+ actionFlag + " ByteFromServer:" + new String(ret));
			}
		} catch (Exception e) {
			LogUtil.error("[AdSDK]", "Faild to get sendMonitorAction action_flag:"
					+ actionFlag + " err:" + e.toString());
			e.printStackTrace();
		}
	}

}
