package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdSdkModel;

class QueryPointsRunnable implements Runnable
{
    final AdverCheckActivity activity;
    
    QueryPointsRunnable(final AdverCheckActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Blocking call kept off the UI thread. It is passed current rather than the activity
        // field.
        AdSdkModel.getCurrentScore(AdverCheckActivity.current, 0);
    }
}
