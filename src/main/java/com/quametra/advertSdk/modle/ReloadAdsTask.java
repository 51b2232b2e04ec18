/*
 * Sets PointsState.loadMode to 1 and then requests the ads again through
 * AdSdkModel.visitFromServer with a null second argument.
 */
package com.quametra.advertSdk.modle;

import android.content.Context;

import com.quametra.advertSdk.PointsState;

class ReloadAdsTask implements Runnable {

	private final Context context;
	
	ReloadAdsTask(Context context) {
		this.context = context;
	}

	public void run() {
		PointsState.loadMode = 1;
		AdSdkModel.visitFromServer(context, null, 1, 0);
	}
}
