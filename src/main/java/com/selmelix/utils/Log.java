/*
 * String.valueOf logs a null msg as the word null, and e always uses the fixed TAG.
 */
package com.selmelix.utils;

/**
 * 日志输出，转交 android.util.Log
 */
public class Log {
	private static final String TAG = "selmelix";

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
