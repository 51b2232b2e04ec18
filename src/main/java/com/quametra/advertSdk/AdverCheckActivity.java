package com.quametra.advertSdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quametra.advertSdk.modle.AdSdkModel;
import com.quametra.advertSdk.ui.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen that asks for a verification code before spending points. The amount and the callback
 * arrive through static fields that launch sets.
 */
public class AdverCheckActivity extends Activity {
    public static AdverCheckActivity current;
    static int consumeAmount;
    static UpdateScordNotifier notifier;
    static int consumedPoints;
    private Thread codeThread;
    VerifyCodeView layout;
    Map codeData;
    ProgressDialog progressDialog;
    private Thread pointsThread;
    boolean consumed;
    int pendingCost;
    public Handler handler;

    public AdverCheckActivity() {
        super();
        consumed = false;
        pendingCost = 0;
        this.handler = new AdverCheckHandler(this);
    }

    static {
        AdverCheckActivity.consumeAmount = 0;
        AdverCheckActivity.consumedPoints = 0;
    }

    /**
     * These statics are overwritten on every call, so a second launch replaces the amount and
     * notifier of the first.
     */
    public static void launch(final Context context, final UpdateScordNotifier notifier, final int consumeAmount) {
        AdverCheckActivity.consumeAmount = consumeAmount;
        AdverCheckActivity.notifier = notifier;
        final Intent intent = new Intent(context, AdverCheckActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        // Background runnables and the handler reach this screen through current, so it is set
        // before any thread starts.
        AdverCheckActivity.current = this;
        this.layout = new VerifyCodeView(this);
        this.setContentView(this.layout);
        (this.progressDialog = new ProgressDialog(this)).setTitle("加载中...");
        this.progressDialog.setMessage("请稍候...");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
    }

    private void initContent() {
        this.codeData = new HashMap();
        this.layout.costText.setText(String.valueOf(AdverCheckActivity.consumeAmount));
        // Reset so that an earlier consumption does not show up in this screen's messages.
        AdverCheckActivity.consumedPoints = 0;
        if (!Util.checkNetWork(this)) {
            Toast.makeText(this, "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
            // Without network the screen closes before any thread starts. onDestroy still runs and
            // reports that nothing was consumed.
            this.finish();
            return;
        }
        this.showPoints();
        this.fetchVerifyCode();
        this.layout.refreshText.setOnClickListener(new RefreshClickListener(this));
        this.layout.confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void showPoints() {
        // A negative score means it is not known yet, so it is fetched in the background; message
        // 12 later fills the text.
        if (PointsState.score >= 0) {
            if (PointsState.currencyName != null) {
                this.layout.topText.setText(AdSdkModel.toRawScore(PointsState.score) + PointsState.currencyName);
            }
            else {
                this.layout.topText.setText(String.valueOf(AdSdkModel.toRawScore(PointsState.score)));
            }
        }
        else {
            (this.pointsThread = new Thread(new QueryPointsRunnable(this))).start();
        }
    }

    final void fetchVerifyCode() {
        this.progressDialog.show();
        (this.codeThread = new Thread(new FetchCodeRunnable(this))).start();
    }

    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {}
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {}
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Window features must be requested before setContentView, which initViews calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.initViews();
        // initContent uses layout and progressDialog, so it must follow initViews.
        this.initContent();
    }

    protected void onDestroy() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Closing without a consume attempt reports failure code 2. When a custom currency name is
        // set, it replaces the word for points.
        if (!this.consumed) {
            if (PointsState.currencyName != null) {
                AdverCheckActivity.notifier.updateScoreFailed(2, "未进行积分消费".replaceAll("积分", PointsState.currencyName));
            }
            else {
                AdverCheckActivity.notifier.updateScoreFailed(2, "未进行积分消费");
            }
        }
        // Worker threads that are still running are interrupted when the screen goes away.
        if (this.pointsThread != null && this.pointsThread.isAlive()) {
            this.pointsThread.interrupt();
        }
        if (this.codeThread != null && this.codeThread.isAlive()) {
            this.codeThread.interrupt();
        }
        super.onDestroy();
    }
}
