/*
 * A centred text footer whose tap is ignored while it is disabled or while
 * PointsState.wallLoadedCount has reached wallTotalCount. Otherwise the tap disables it and loads
 * the next page for AdverWallActivity.current on a new thread through LoadAdListRunnable. Nothing
 * here enables it again, so the code that receives the page must.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quametra.advertSdk.AdverWallActivity;
import com.quametra.advertSdk.LoadAdListRunnable;
import com.quametra.advertSdk.PointsState;

/**
 * The wall's list footer: a tap loads the next page while more ads remain.
 */
public class WallFooterView extends TextView {

	public WallFooterView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(0, 30, 0, 30);
		setText("正在加载...");
		setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Disabled until the page arrives, so that a page loads once.
				if (isEnabled() && PointsState.wallLoadedCount < PointsState.wallTotalCount) {
					setEnabled(false);
					setText("正在加载...");
					new Thread(new LoadAdListRunnable(AdverWallActivity.current, true)).start();
				}
			}
		});
	}
}
