/* Stand-in for the Kakao SDK v1's adapter type that KakaoSDK.init takes (not the real service): gives the SDK its Context. */
package com.kakao.auth;

import android.content.Context;

public abstract class KakaoAdapter {
	public abstract Context getApplicationContext();
}
