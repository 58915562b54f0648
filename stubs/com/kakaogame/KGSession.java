/*
 * Stand-in for the Kakao game SDK's KGSession (not the real service): start, resume and pause
 * answer at once; the session is the local identity (see com.kakao.standin.LocalIdentity).
 */
package com.kakaogame;

import android.app.Activity;

import com.kakao.standin.LocalIdentity;

public class KGSession {

	public static void start(Activity activity, KGResultCallback<Void> callback) {
		LocalIdentity.attach(activity);
		callback.onResult(KGResult.<Void>success(null));
	}

	public static void resume(Activity activity, KGResultCallback<Void> callback) {
		LocalIdentity.attach(activity);
		callback.onResult(KGResult.<Void>success(null));
	}

	public static void pause(Activity activity, KGResultCallback<Void> callback) {
		callback.onResult(KGResult.<Void>success(null));
	}

	public static boolean isLoggedIn() {
		return LocalIdentity.isLoggedIn();
	}

	public static String getAccessToken() {
		return LocalIdentity.accessToken();
	}
}
