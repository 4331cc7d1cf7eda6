/*
 * One shared logger over android.util.Log; String.valueOf logs a null message as "null" and an
 * exception as its toString.
 */
package com.melrorel.utils;

import android.util.Log;

public class LLog {

	public static final LLog INSTANCE = new LLog();

	public void d(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}

	public void e(String tag, Object message) {
		Log.e(tag, String.valueOf(message));
	}
}
