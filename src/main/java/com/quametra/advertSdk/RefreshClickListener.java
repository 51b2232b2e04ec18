package com.quametra.advertSdk;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final AdverCheckActivity activity;
    
    RefreshClickListener(final AdverCheckActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Each tap shows the progress dialog again and starts a new captcha request.
     */
    public void onClick(final View view) {
        this.activity.fetchVerifyCode();
    }
}
