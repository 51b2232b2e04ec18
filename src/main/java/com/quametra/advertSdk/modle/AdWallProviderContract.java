/*
 * Holds the content URI, built from PointsState.authority, to which SaveProvider appends new row
 * ids.
 */
package com.quametra.advertSdk.modle;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quametra.advertSdk.PointsState;

public final class AdWallProviderContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ PointsState.authority);
}
