/*
 * Stand-in for the download engine library's constants, which can't be had.
 */
package com.ThousandFeet.net.engine;

public class EngineConstants {
	/** Download into DownloadInfo.mDestination as the caller gives it. */
	public static final int defaultLocation = 0;
}
