package com.quametra.advertSdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.ThousandFeet.net.engine.LogUtil;
import com.quametra.advertSdk.modle.AdSdkModel;
import com.quametra.advertSdk.ui.WallAdapter;
import com.quametra.advertSdk.ui.WallFooterView;
import com.quametra.advertSdk.ui.WallLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Offer wall that loads ads in pages. The launching flag lets only one open at a time.
 */
public class AdverWallActivity extends Activity {
    public static List adItems;
    static boolean loading;
    public static AdverWallActivity current;
    WallAdapter adapter;
    List loadedItems;
    static int pageIndex;
    WallLayout layout;
    int count;
    WallFooterView footer;
    private Thread loadThread;
    private Thread pointsThread;
    private static boolean launching;
    public Handler handler;

    public AdverWallActivity() {
        super();
        this.adapter = null;
        this.loadedItems = null;
        this.count = 0;
        this.handler = new AdverWallHandler(this);
    }

    static {
        AdverWallActivity.current = null;
        AdverWallActivity.pageIndex = 1;
        AdverWallActivity.loading = false;
        AdverWallActivity.launching = false;
    }

    /**
     * Repeat calls are ignored until the wall finishes setup or is destroyed. Paging and counts
     * restart at the first page.
     */
    public static void launch(final Context context) {
        if (AdverWallActivity.launching) {
            return;
        }
        AdverWallActivity.launching = true;
        AdverWallActivity.loading = false;
        AdverWallActivity.pageIndex = 1;
        PointsState.wallLoadedCount = 0;
        PointsState.wallTotalCount = 0;
        final Intent intent = new Intent(context, AdverWallActivity.class);
        // NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showPointsHelp(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("积分说明");
        final StringBuilder sb = new StringBuilder("尊敬的用户：\n为感谢您对本应用的关注，我们精心为您挑选了与本应用相关的优质应用。这些应用均为官方提供并严格测试过的免费应用，您可以放心使用，下载您感兴趣的应用还将获得相应的奖励积分。积分服务将用于您开启精品应用全功能等更多个性体验。\n");
        sb.append("\n获得积分的注意事项\n");
        sb.append("1.您在下载、安装和首次使用推荐应用的过程中，不要关闭当前应用。首次实际使用推荐应用的时间应不低于1分钟才能确保您返回到当前应用时能够立即获得积分。\n2.如果您安装的推荐应用需要免费注册、登录或阅读许可协议等操作，通常您将在成功登录一次或实际操作应用后才能获得积分。\n");
        sb.append("3.只有安装您之前手机从未安装过的应用才能确保获得积分，获取完成积分后，未再次使用不可轻易删除新安装的推荐应用，以免积分流失或无法获得更丰厚的积分。\n4.若遇到网络连接失败等原因导致安装完成未能立即获得积分，可选择下载其他应用或隔日再试。\n");
        sb.append("5.关于本产品有任何的问题或建议，可通过发送E-mail至邮箱：service@points.example与我们交流，工作人员会在2个工作日之内给予回复，感谢您的意见和建议。");
        builder.setMessage(sb.toString()).show();
    }

    /**
     * inited is handed to the runnable unchanged; the first load passes false.
     */
    private void loadAdList(final boolean inited) {
        this.loadThread = new Thread(new LoadAdListRunnable(this, inited));
        this.loadThread.start();
    }

    private void setupList() {
        // adItems is static and replaced on each setup, so the adapter always holds this
        // instance's list.
        AdverWallActivity.current = this;
        this.footer = new WallFooterView(this);
        AdverWallActivity.adItems = new LinkedList();
        this.loadedItems = new LinkedList();
        this.adapter = new WallAdapter(this);
        // The footer is added before setAdapter, because older platform versions reject
        // addFooterView after an adapter is set. false makes it unselectable.
        this.layout.listView.addFooterView(this.footer, null, false);
        this.layout.listView.setAdapter(this.adapter);
        this.adapter.setItems(AdverWallActivity.adItems);
    }

    private void initAdWallData() {
        // This path leaves launching set to true; onDestroy clears it.
        if (!Util.checkNetWork(this)) {
            Toast.makeText(this, "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
            LogUtil.debug("[AdSDK]", "initAdWallListData checkNetWork:0");
            this.finish();
            return;
        }
        this.footer.bringToFront();
        // loading stops a second load and points query from starting. Only launch resets it.
        if (!AdverWallActivity.loading) {
            AdverWallActivity.loading = true;
            this.showPoints();
            this.loadAdList(false);
        }
        this.layout.refreshButton.setOnClickListener(new WallRefreshClickListener(this));
        this.layout.pointsText.setOnClickListener(view -> this.showPointsHelp(this));
        // Setup is done, so later launch calls may open the wall again.
        AdverWallActivity.launching = false;
    }

    private void showPoints() {
        // A negative score means it is unknown, so it is queried in the background.
        if (PointsState.score >= 0) {
            this.layout.pointsText.setText(String.valueOf(AdSdkModel.toRawScore(PointsState.score)));
        }
        else {
            (this.pointsThread = new Thread(new QueryWallPointsRunnable(this))).start();
        }
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.layout = new WallLayout(this);
        this.setContentView(this.layout);
        // setupList creates the footer that initAdWallData uses, so this order is required.
        this.setupList();
        this.initAdWallData();
    }

    protected void onDestroy() {
        LogUtil.debug("[AdSDK]", "AdverWallActivity onDestroy");
        if (this.loadThread != null && this.loadThread.isAlive()) {
            this.loadThread.interrupt();
        }
        if (this.pointsThread != null && this.pointsThread.isAlive()) {
            this.pointsThread.interrupt();
        }
        // Also cleared here, so a wall that closed early does not block later launches.
        AdverWallActivity.launching = false;
        this.layout.listView = null;
        this.layout = null;
        super.onDestroy();
    }

    protected void onResume() {
        LogUtil.debug("[AdSDK]", "AdverWallActivity onResume");
        super.onResume();
    }

    protected void onStop() {
        LogUtil.debug("[AdSDK]", "AdverWallActivity onStop");
        super.onStop();
    }
}
