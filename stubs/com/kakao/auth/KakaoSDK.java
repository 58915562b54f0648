/* Stand-in for the Kakao SDK v1's KakaoSDK (not the real service): init hands the app's Context to the local identity. */
package com.kakao.auth;

import com.kakao.standin.LocalIdentity;

public class KakaoSDK {

	public static void init(KakaoAdapter adapter) {
		LocalIdentity.attach(adapter.getApplicationContext());
	}
}
