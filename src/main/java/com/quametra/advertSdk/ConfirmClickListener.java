package com.quametra.advertSdk;

import android.view.View;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdSdkModel;

class ConfirmClickListener implements View.OnClickListener
{
    final AdverCheckActivity activity;
    
    ConfirmClickListener(final AdverCheckActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onClick(final View view) {
        // Empty or whitespace-only input is rejected, and the screen stays open.
        if (this.activity.layout.codeInput == null || this.activity.layout.codeInput.getText().toString().trim().length() <= 0) {
            Toast.makeText(this.activity, "输入验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // with a custom currency the amount is converted and its fractional part kept aside
        if (PointsState.currencyName != null) {
            this.activity.pendingCost = AdSdkModel.toCurrencyScore(AdverCheckActivity.consumeAmount);
            PointsState.consumeFraction = AdSdkModel.scoreFraction(AdverCheckActivity.consumeAmount);
        }
        else {
            this.activity.pendingCost = AdverCheckActivity.consumeAmount;
            PointsState.consumeFraction = 0.0;
        }
        // If the cost exceeds the current score, an error is shown and no server call is made.
        if (this.activity.pendingCost > PointsState.score) {
            if (PointsState.currencyName != null) {
                Toast.makeText(this.activity, "消费积分大于当前积分，消费失败".replaceAll("积分", PointsState.currencyName), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this.activity, "消费积分大于当前积分，消费失败", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            new Thread(new ConsumeRunnable(this)).start();
        }
        // Every path past the input check closes the screen, including the over-budget one. The
        // consume carries on in its own thread.
        this.activity.finish();
    }
}
