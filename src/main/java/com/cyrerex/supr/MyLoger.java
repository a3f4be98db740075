package com.cyrerex.supr;

import android.util.Log;

/**
 * The app's log: every message goes to android.util.Log under one tag.
 */
public class MyLoger {

	private static final String TAG = "supr";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
