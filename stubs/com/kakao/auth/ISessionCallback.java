/* Stand-in for the Kakao SDK v1's ISessionCallback (not the real service). */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
	void onSessionOpened();

	void onSessionOpenFailed(KakaoException exception);
}
