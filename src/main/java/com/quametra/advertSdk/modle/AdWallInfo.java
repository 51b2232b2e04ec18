/*
 * Serializable, mutable record of one ad-wall entry. The download, notification, cancel and
 * install tasks in this package share one instance and update it in place, mainly through state,
 * downloadInfo and showProgress.
 */
package com.quametra.advertSdk.modle;

import com.ThousandFeet.net.engine.download.DownloadInfo;

import java.io.Serializable;

public class AdWallInfo implements Serializable {

	/**
	 * Descriptor handed to the download engine; mDestination plus fileName gives the local file
	 * path that AddDownloadTask clears before a new download.
	 */
	public DownloadInfo downloadInfo = null;
	public int wallId;
	public int adId;
	public int score;
	public String title;
	public String desc;
	public String iconUrl;
	public String path;
	public String packageName;
	public String versionName;
	public String versionCode;
	public int size;
	/**
	 * NotifyThread sets it to 3 when a download finishes, InstalledAppTask acts only on entries in
	 * state 3, and NotifyCancelTask can reset state 1 to 0.
	 */
	public int state = 0;
	public int addFlg;
	public boolean autoInstall = false;
	public String fileName;
	public int downloadMode;
	public int progressCount;
	public boolean showProgress;
	public String rewardText;
	

	@Override
	public String toString() {
		return "AdWallInfo [downloadInfo=" + downloadInfo + ", id=" + wallId
				+ ", adId=" + adId + ", title=" + title + ", fileName="
				+ fileName + ", desc=" + desc + ", iconUrl=" + iconUrl
				+ ", path=" + path + ", size=" + size + ", score=" + score
				+ ", packageName=" + packageName + ", versionCode="
				+ versionCode + ", versionName=" + versionName + ", state="
				+ state + ", addFlg=" + addFlg + "]";
	}

}
