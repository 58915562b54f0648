/* Stand-in for the Kakao game SDK's Logger (not the real SDK): writes to android.util.Log. */
package com.kakaogame;

import android.util.Log;

public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
