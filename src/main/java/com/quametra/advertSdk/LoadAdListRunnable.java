package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdSdkModel;

/**
 * Loads the wall's next page; the model hands it to the wall's handler.
 */
public class LoadAdListRunnable implements Runnable
{
    final AdverWallActivity activity;
    final boolean inited;

    public LoadAdListRunnable(final AdverWallActivity activity, final boolean inited) {
        super();
        this.activity = activity;
        this.inited = inited;
    }

    @Override
    public void run() {
        AdSdkModel.visitFromServer(this.activity, null, AdverWallActivity.pageIndex, this.inited ? 1 : 0);
    }
}
