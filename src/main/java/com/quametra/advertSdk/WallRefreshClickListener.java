package com.quametra.advertSdk;

import android.view.View;

import com.quametra.advertSdk.modle.AdSdkModel;

class WallRefreshClickListener implements View.OnClickListener
{
    final AdverWallActivity activity;

    WallRefreshClickListener(final AdverWallActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Each tap reloads the list from its first page.
     */
    public void onClick(final View view) {
        AdSdkModel.reloadAdList(this.activity);
    }
}
