package com.quametra.advertSdk;

import com.quametra.advertSdk.modle.AdSdkModel;

class ConsumeRunnable implements Runnable
{
    final ConfirmClickListener listener;
    
    ConsumeRunnable(final ConfirmClickListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void run() {
        // Set before the server call, so the flag marks an attempt, not a success.
        this.listener.activity.consumed = true;
        AdverCheckActivity.consumedPoints = AdSdkModel.cutScoreFromServer(AdverCheckActivity.current, this.listener.activity.pendingCost, this.listener.activity.codeData, AdverCheckActivity.notifier, this.listener.activity.layout.codeInput.getText().toString().trim());
        // Only a positive result counts as success; zero or negative sends 14.
        if (AdverCheckActivity.consumedPoints > 0) {
            AdverCheckActivity.current.handler.sendEmptyMessage(13);
        }
        else {
            AdverCheckActivity.current.handler.sendEmptyMessage(14);
        }
    }
}
