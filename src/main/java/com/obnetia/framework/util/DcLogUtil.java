/*
 * Writes debug messages to the Android log under one shared tag.
 */
package com.obnetia.framework.util;

import android.util.Log;

public class DcLogUtil {
	private static final String TAG = "JyslSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
