/*
 * Stand-in for the Kakao game SDK's KGKakaoTalkMessage (not the real service): the message
 * setting screen is not shown; each call flips the stored "messages blocked" setting and answers it.
 */
package com.kakaogame;

import android.app.Activity;

import com.kakao.standin.LocalIdentity;

public class KGKakaoTalkMessage {

	public static void showAllowMessageSettingView(Activity activity, KGResultCallback<Boolean> callback) {
		LocalIdentity.attach(activity);
		if (!LocalIdentity.isLoggedIn()) {
			callback.onResult(KGResult.<Boolean>error(401, "not logged in"));
			return;
		}
		callback.onResult(KGResult.success(LocalIdentity.flipMsgBlocked()));
	}
}
