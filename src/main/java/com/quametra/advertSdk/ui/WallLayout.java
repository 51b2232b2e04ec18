/*
 * Builds the wall screen in code: a bar with the points text, which takes the spare width, and a
 * refresh button, above a ListView given all the height the bar leaves. The views are public
 * fields because their text and listeners are set from outside this class.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The wall's view: the points (a tap explains them) and the refresh button above the ads.
 */
public class WallLayout extends LinearLayout {
	public ListView listView;
	public Button refreshButton;
	public TextView pointsText;

	public WallLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		pointsText = new TextView(context);
		pointsText.setTextSize(20);
		bar.addView(pointsText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		refreshButton = new Button(context);
		refreshButton.setText("刷新");
		bar.addView(refreshButton);
		addView(bar);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}
}
