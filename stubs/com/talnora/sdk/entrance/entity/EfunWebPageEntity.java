/* Stand-in for the maker's SDK web-page request (not the real SDK): the ads wall, with the callback told when it closes. */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

public class EfunWebPageEntity {
	private final EfunWebviewCallback callback;

	private EfunWebPageEntity(EfunWebviewCallback callback) {
		this.callback = callback;
	}

	public static EfunWebPageEntity getAdsWallEntity(EfunWebviewCallback callback) {
		return new EfunWebPageEntity(callback);
	}

	public EfunWebviewCallback getWebviewCallback() {
		return callback;
	}
}
