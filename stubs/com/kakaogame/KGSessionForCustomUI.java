/*
 * Stand-in for the Kakao game SDK's KGSessionForCustomUI (not the real service): loginKakao signs
 * in with the local identity at once (KakaoTalk or web alike); logout forgets the session.
 */
package com.kakaogame;

import android.app.Activity;

import com.kakao.standin.LocalIdentity;

public class KGSessionForCustomUI {

	public static void loginKakao(Activity activity, KGKakaoAuthType authType, KGResultCallback<Void> callback) {
		LocalIdentity.attach(activity);
		LocalIdentity.login();
		callback.onResult(KGResult.<Void>success(null));
	}

	public static void logout(Activity activity, KGResultCallback<Void> callback) {
		LocalIdentity.attach(activity);
		if (!LocalIdentity.isLoggedIn()) {
			callback.onResult(KGResult.<Void>error(401, "not logged in"));
			return;
		}
		LocalIdentity.logout();
		callback.onResult(KGResult.<Void>success(null));
	}
}
