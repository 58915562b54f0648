/* Stand-in for the Kakao SDK v2's UserApiClient (not the real service): unlink forgets the local identity. */
package com.kakao.sdk.user;

import com.kakao.standin.LocalIdentity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UserApiClient {

	public static final UserApiClient instance = new UserApiClient();

	public static UserApiClient getInstance() {
		return instance;
	}

	/** Answers null when unlinked, or the error when nobody is logged in. */
	public void unlink(Function1<Throwable, Unit> callback) {
		if (!LocalIdentity.isLoggedIn()) {
			callback.invoke(new IllegalStateException("not logged in"));
			return;
		}
		LocalIdentity.unlink();
		callback.invoke(null);
	}
}
