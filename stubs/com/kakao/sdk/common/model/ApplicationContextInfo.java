/* Stand-in for the Kakao SDK v2's ApplicationContextInfo (not the real service): the app's custom URL scheme. */
package com.kakao.sdk.common.model;

public class ApplicationContextInfo {

	private String mCustomScheme;

	public String getCustomScheme() {
		return mCustomScheme;
	}
}
