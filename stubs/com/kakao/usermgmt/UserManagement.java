/* Stand-in for the Kakao SDK v1's UserManagement (not the real service): logout forgets the local session. */
package com.kakao.usermgmt;

import com.kakao.standin.LocalIdentity;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

public class UserManagement {

	public static void requestLogout(LogoutResponseCallback callback) {
		LocalIdentity.logout();
		callback.onCompleteLogout();
	}
}
