/* Stand-in for the maker's base SDK log helper (not the real SDK): writes to android.util.Log. */
package com.talnora.core.tools;

import android.util.Log;

public class EfunLogUtil {

	private static final String TAG = "efun";

	public static void logD(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logE(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}

	public static void logI(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
