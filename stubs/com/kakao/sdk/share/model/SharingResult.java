/* Stand-in for the Kakao SDK v2's SharingResult (not the real service): the intent that opens KakaoTalk to share. */
package com.kakao.sdk.share.model;

import android.content.Intent;

public class SharingResult {

	private final Intent intent;

	public SharingResult(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
