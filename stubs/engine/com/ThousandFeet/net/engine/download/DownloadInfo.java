/*
 * Stand-in for the download engine library's task description, which can't be had.
 */
package com.ThousandFeet.net.engine.download;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
	public String mUrl;
	/** The folder, ending in "/". */
	public String mDestination;
	public String mFileName;
	/** 0 to 100. */
	public volatile int mPercentage;
}
