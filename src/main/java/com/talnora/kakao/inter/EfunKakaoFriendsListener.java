package com.talnora.kakao.inter;

import com.talnora.core.callback.EfunCallBack;
import com.kakao.friends.response.FriendsResponse;

/**
 * 描述：get kakao Friends 结果接口
 *
 */
public interface EfunKakaoFriendsListener extends EfunCallBack{

	/**
	 * success
	 * @param friendsResponse
	 */
	public void onSuccess(FriendsResponse friendsResponse);

	/**
	 * error
	 */
	public void onFailure();

	/**
	 * error
	 * @param msg
	 */
	public void onError(String code, String msg);
}
