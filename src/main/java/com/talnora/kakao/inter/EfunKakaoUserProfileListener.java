package com.talnora.kakao.inter;

import com.talnora.core.callback.EfunCallBack;
import com.kakao.usermgmt.response.model.UserProfile;

/**
 * 描述：kakao getUserProfile 结果回调
 *
 */
public interface EfunKakaoUserProfileListener extends EfunCallBack{

	/**
	 * success
	 * @param userProfile
	 */
	public void onSuccess(UserProfile userProfile);

	/**
	 * failure
	 */
	public void onFailure();

	/**
	 * error
	 * @param msg
	 */
	public void onError(String code,String msg);
}
