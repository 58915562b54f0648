/* Stand-in for the Kakao SDK v1's ResponseCallback (not the real service): the answer of one request. */
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {

	public abstract void onFailure(ErrorResult errorResult);

	public abstract void onSuccess(T result);

	public void onDidStart() {
	}

	public void onDidEnd() {
	}
}
