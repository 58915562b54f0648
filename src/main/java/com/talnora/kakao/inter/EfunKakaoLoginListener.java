package com.talnora.kakao.inter;

import com.kakao.usermgmt.response.model.UserProfile;

/**
 * 描述：kakao对外暴露登录回调接口
 */
public abstract class EfunKakaoLoginListener {
	public boolean hasCalledBack = false;

	/**
	 * success
	 * @param userProfile
	 */
	public abstract void onSuccess(UserProfile userProfile);

	/**
	 * login error
	 * @param code
	 * @param message
	 */
	public abstract void loginError(String code, String message);

}
