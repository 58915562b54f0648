/* Stand-in for the Kakao SDK v1's ApiResponseCallback (not the real service): adds the session outcomes. */
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public abstract class ApiResponseCallback<T> extends ResponseCallback<T> {

	public abstract void onSessionClosed(ErrorResult errorResult);

	public abstract void onNotSignedUp();
}
