package com.quametra.advertSdk.modle;

import android.content.Context;

import com.quametra.advertSdk.PointsState;
import com.quametra.advertSdk.UpdateScordNotifier;

class ReloadAdsTask implements Runnable {

	private final Context context;
	
	ReloadAdsTask(Context context) {
		this.context = context;
	}

	public void run() {
		PointsState.loadMode = 1;
		AdSdkModel.visitFromServer(context, (UpdateScordNotifier) null, 1, 0);
	}
}
