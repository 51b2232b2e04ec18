package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdSdkModel;

class FetchCodeRunnable implements Runnable
{
    final AdverCheckActivity activity;
    
    FetchCodeRunnable(final AdverCheckActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // codeData is overwritten even with null, so a failed refresh drops the earlier captcha
        // data.
        this.activity.codeData = AdSdkModel.getCaptcha(AdverCheckActivity.current);
        // A null result sends 11, which tells the user to tap refresh.
        if (this.activity.codeData != null) {
            AdverCheckActivity.current.handler.sendEmptyMessage(10);
        }
        else {
            AdverCheckActivity.current.handler.sendEmptyMessage(11);
        }
    }
}
