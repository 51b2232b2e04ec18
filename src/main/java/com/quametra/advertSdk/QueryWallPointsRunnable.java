package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdSdkModel;

class QueryWallPointsRunnable implements Runnable
{
    final AdverWallActivity activity;

    QueryWallPointsRunnable(final AdverWallActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Blocking call kept off the UI thread; message 12 shows the result.
        AdSdkModel.getCurrentScore(AdverWallActivity.current, 1);
    }
}
