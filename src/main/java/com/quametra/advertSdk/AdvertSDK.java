package com.quametra.advertSdk;

import android.content.Context;

import com.quametra.advertSdk.modle.AdSdkModel;
import com.quametra.advertSdk.modle.PushAdManager;

/**
 * Entry point over the SDK screens and the model layer.
 */
public class AdvertSDK {
	private static AdvertSDK instance = null;
	private Context context = null;
	
	private AdvertSDK() {
		context = null;
	}
	/**
	 * 获取AdvertSDK实例对象
	 * @param context
	 * @return
	 */
	public static AdvertSDK getInstance(Context context) {
		// Lazy singleton. Each call replaces the stored context, so later methods use the context
		// from the most recent call.
		if(instance == null)
			instance = new AdvertSDK();
		instance.setContext(context);
		return instance;
	}
	/**
	 * 设置上下文
	 * @param context
	 */
	private void setContext(Context context) {
		this.context = context;
	}
	/**
	 * 初始化sdk
	 * @param notifier
	 */
	public void initInstance(UpdateScordNotifier notifier) {
		AdSdkModel.requestScoreAsync(this.context, notifier);
	}
	/**
	 * push广告
	 */
	public void pushAd() {
		// pushDelay is in minutes, so 5 gives 300000 ms between pushes. A lastPushTime of 0 means
		// no push yet and always passes.
		if(System.currentTimeMillis() - PushAdManager.lastPushTime >= PushAdManager.pushDelay * 60 * 1000 || PushAdManager.lastPushTime == 0)
			PushAdManager.pushAd(context, false);
	}
	
	/**
	 * 查询积分
	 * @param notifier
	 */
	public void querryBalance(UpdateScordNotifier notifier) {
		AdSdkModel.getScoreFromServer(this.context, 0, notifier);
	}
	
	/**
	 * 统计app关闭
	 */
	public void recordAppClose() {
		AdSdkModel.recordAppClose(this.context);
	}
	/**
	 * 将三个参数交给模型层保存
	 */
	public void setOpen3(String p1, String p2, String p3) {
		AdSdkModel.setOpen3Params(p1, p2, p3);
	}

	
	/**
	 * 显示应用墙
	 * @param context
	 */
	public void showAdWall(final Context context) {
		// Uses the context passed here, not the stored one.
		AdverWallActivity.launch(context);
	}
	/**
	 * @param notifier 积分回调接口
	 * @param consumeAmount 要消费的积分
	 */
	public void showVerify(final UpdateScordNotifier notifier, final int consumeAmount) {
		AdverCheckActivity.launch(this.context, notifier, consumeAmount);
	}
}
