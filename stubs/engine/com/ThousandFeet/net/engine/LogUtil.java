/*
 * Stand-in for the download engine library's logger, which can't be had: hands on to android.util.Log.
 */
package com.ThousandFeet.net.engine;

import android.util.Log;

public class LogUtil {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
