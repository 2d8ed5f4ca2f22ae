/*
 * Sends debug messages to Logcat through one synchronized method, gated by a constant switch.
 */
package com.lorvavo.baselibrary.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
	private static final boolean isLogOpened = true;

	public static synchronized void log(String tag, String msg) {
		if (isLogOpened) {
			Log.d(tag, msg);
		}
	}
}
