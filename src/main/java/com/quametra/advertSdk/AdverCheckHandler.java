package com.quametra.advertSdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdSdkModel;

/**
 * Handles results on the handler's thread. Codes: 10 captcha ready, 11 captcha failed, 12 score
 * refreshed, 13 consume succeeded, 14 consume failed.
 */
class AdverCheckHandler extends Handler
{
    final AdverCheckActivity activity;
    
    AdverCheckHandler(final AdverCheckActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 13: {
                this.activity.layout.topText.setText(String.valueOf(AdSdkModel.toRawScore(PointsState.score)));
                // a custom currency name replaces the word "积分" in the message
                if (PointsState.currencyName != null) {
                    // The consumed amount adds back the fraction set aside at confirm and goes
                    // through toDisplayScore; the balance goes through toRawScore. Without a
                    // currency name, both raw ints are shown.
                    Toast.makeText(AdverCheckActivity.current, "成功消费积分：".replaceAll("积分", PointsState.currencyName) + AdSdkModel.toDisplayScore(AdverCheckActivity.consumedPoints + PointsState.consumeFraction) + "," + "当前积分为：".replaceAll("积分", PointsState.currencyName) + AdSdkModel.toRawScore(PointsState.score), Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(AdverCheckActivity.current, "成功消费积分：" + AdverCheckActivity.consumedPoints + ",当前积分为：" + PointsState.score, Toast.LENGTH_SHORT).show();
                break;
            }
            case 11: {
                // Dismissed only if it is showing, since a refresh can end after the dialog is
                // already gone.
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                Toast.makeText(this.activity, "验证码获取失败，请点击换一张重新获取", Toast.LENGTH_SHORT).show();
                break;
            }
            case 10: {
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                // Reached only after FetchCodeRunnable stored a non-null map, which is read under
                // the key "code".
                this.activity.layout.captchaText.setText("   " + this.activity.codeData.get("code"));
                break;
            }
            case 12: {
                this.activity.layout.topText.setText(String.valueOf(AdSdkModel.toRawScore(PointsState.score)));
                break;
            }
            case 14: {
                if (PointsState.currencyName != null) {
                    Toast.makeText(AdverCheckActivity.current, "消费积分失败 ".replaceAll("积分", PointsState.currencyName) + "," + "当前积分为：".replaceAll("积分", PointsState.currencyName) + AdSdkModel.toRawScore(PointsState.score), Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(AdverCheckActivity.current, "消费积分失败 ,当前积分为：" + PointsState.score, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        super.handleMessage(message);
    }
}
