/* Stand-in for the Kakao SDK v2's KakaoSdk object (not the real service): holds the application context info. */
package com.kakao.sdk.common;

import com.kakao.sdk.common.model.ApplicationContextInfo;

public final class KakaoSdk {

	public static final KakaoSdk INSTANCE = new KakaoSdk();

	private final ApplicationContextInfo applicationContextInfo = new ApplicationContextInfo();

	private KakaoSdk() {
	}

	public ApplicationContextInfo getApplicationContextInfo() {
		return applicationContextInfo;
	}
}
