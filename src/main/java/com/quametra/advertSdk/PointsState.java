package com.quametra.advertSdk;

/**
 * State shared by the SDK's screens, tasks and threads.
 */
public class PointsState {
	/** Points on the server; negative while unknown. */
	public static int score = -1;
	/** The host's name for points, from the server; null for plain 积分. */
	public static String currencyName = null;
	public static double consumeFraction = 0.0;
	public static int wallLoadedCount = 0;
	public static int wallTotalCount = 0;
	public static String authority = "com.quametra.advertSdk.provider";
	public static boolean sdkActive = false;
	public static String productId;
	public static String uuid;
	public static String sid;
	public static String channel;
	/** 1 while the wall reloads, so the next page replaces the list. */
	public static int loadMode = 0;
}
