/* Stand-in for the Kakao SDK v1's LogoutResponseCallback (not the real service). */
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {
	public abstract void onCompleteLogout();
}
