package com.quametra.advertSdk;

import android.os.Handler;
import android.os.Message;

import com.quametra.advertSdk.modle.AdSdkModel;
import com.quametra.advertSdk.modle.AdWallInfo;

import java.util.List;

/**
 * Handles results on the wall's thread. Codes: 0, 3 and 5 set the state of the ad "mId", 10 a
 * page of ads arrived, 11 the page failed, 12 score refreshed.
 */
class AdverWallHandler extends Handler
{
    final AdverWallActivity activity;

    AdverWallHandler(final AdverWallActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0:
            case 3:
            case 5: {
                for (final Object item : AdverWallActivity.adItems) {
                    if (((AdWallInfo)item).adId == message.getData().getLong("mId")) {
                        ((AdWallInfo)item).state = message.what;
                    }
                }
                this.activity.adapter.notifyDataSetChanged();
                break;
            }
            case 10: {
                // A reload's first page replaces the list.
                if (PointsState.loadMode == 1) {
                    PointsState.loadMode = 0;
                    AdverWallActivity.adItems.clear();
                    AdverWallActivity.pageIndex = 1;
                }
                AdverWallActivity.adItems.addAll((List)message.obj);
                AdverWallActivity.pageIndex++;
                PointsState.wallLoadedCount = AdverWallActivity.adItems.size();
                this.activity.adapter.notifyDataSetChanged();
                this.activity.footer.setEnabled(true);
                this.activity.footer.setText(PointsState.wallLoadedCount < PointsState.wallTotalCount ? "点击加载更多" : "已全部加载");
                break;
            }
            case 11: {
                this.activity.footer.setEnabled(true);
                this.activity.footer.setText("加载失败");
                break;
            }
            case 12: {
                // The wall may have closed while the score was on its way.
                if (this.activity.layout != null) {
                    this.activity.layout.pointsText.setText(String.valueOf(AdSdkModel.toRawScore(PointsState.score)));
                }
                break;
            }
        }
        super.handleMessage(message);
    }
}
