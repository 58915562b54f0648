package com.talnora.kakao.adapter;

import android.app.Activity;
import android.content.Context;

import com.kakao.auth.KakaoAdapter;

/**
 * Adapter handed to the v1 Kakao SDK's KakaoSDK.init: gives it the application context of the
 * activity that initialised EfunKakaoManager.
 */
public class KakaoSDKAdapter extends KakaoAdapter {

	private final Context context;

	public KakaoSDKAdapter(Activity activity) {
		this.context = activity.getApplicationContext();
	}

	@Override
	public Context getApplicationContext() {
		return context;
	}
}
