/*
 * Turns a list of AdWallInfo into wall rows, building a new text view and button on every call.
 * The text joins title, description and the score converted by AdSdkModel.toRawScore. The button's
 * label and tap both follow ad.state, so a changed state shows only once the list is redrawn, as
 * setItems and the download tap trigger.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quametra.advertSdk.PointsState;
import com.quametra.advertSdk.modle.AdSdkModel;
import com.quametra.advertSdk.modle.AdWallInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The wall's rows: an ad's title, text and points, and a button that follows its state.
 */
public class WallAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Every element must be an AdWallInfo, since getItemId and getView cast each one.
	 */
	private List items = new ArrayList();

	public WallAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return ((AdWallInfo) items.get(position)).adId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final AdWallInfo ad = (AdWallInfo) items.get(position);
		LinearLayout row = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setText(ad.title + "\n" + ad.desc + "\n+" + AdSdkModel.toRawScore(ad.score)
				+ (PointsState.currencyName != null ? PointsState.currencyName : "积分"));
		row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(context);
		// Label by state: 5 open, 3 install, 1 downloading, any other value download.
		button.setText(ad.state == 5 ? "打开" : ad.state == 3 ? "安装" : ad.state == 1 ? "下载中" : "下载");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Only states 0, 3 and 5 act, so a tap in any other state does nothing.
				if (ad.state == 0) {
					AdSdkModel.downloadAd(context, ad);
					notifyDataSetChanged();
				} else if (ad.state == 3) {
					AdSdkModel.installDownloadedApk(context, ad);
				} else if (ad.state == 5) {
					Intent launch = context.getPackageManager().getLaunchIntentForPackage(ad.packageName);
					// A null launch intent, as for a package that is not installed, leaves the tap
					// without effect.
					if (launch != null)
						context.startActivity(launch);
				}
			}
		});
		row.addView(button);
		return row;
	}
}
