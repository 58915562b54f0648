/* Stand-in for the Kakao SDK v1's Logger (not the real service): writes to android.util.Log. */
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {

	private static final String TAG = "KakaoSDK";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}
}
