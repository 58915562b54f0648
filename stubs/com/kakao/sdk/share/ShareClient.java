/*
 * Stand-in for the Kakao SDK v2's ShareClient (not the real service): sharing is available when
 * KakaoTalk is installed; shareCustom answers an intent that sends the template's arguments to
 * KakaoTalk as text, or an error when sharing is not available.
 */
package com.kakao.sdk.share;

import android.content.Context;
import android.content.Intent;

import com.kakao.sdk.share.model.SharingResult;
import com.kakao.standin.LocalIdentity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ShareClient {

	private static final ShareClient INSTANCE = new ShareClient();

	public static ShareClient getInstance() {
		return INSTANCE;
	}

	public boolean isKakaoTalkSharingAvailable(Context context) {
		return LocalIdentity.isKakaoTalkInstalled(context);
	}

	public void shareCustom(Context context, long templateId, Map<String, String> templateArgs,
			Function2<SharingResult, Throwable, Unit> callback) {
		if (!isKakaoTalkSharingAvailable(context)) {
			callback.invoke(null, new IllegalStateException("KakaoTalk is not installed"));
			return;
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> arg : templateArgs.entrySet()) {
			text.append(arg.getValue()).append('\n');
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.kakao.talk").setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text.toString().trim()).putExtra("template_id", templateId)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		callback.invoke(new SharingResult(intent), null);
	}
}
