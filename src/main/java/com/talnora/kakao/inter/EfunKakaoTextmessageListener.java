package com.talnora.kakao.inter;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.kakao.bean.KakaoUserBean;

/**
 * 描述：kakao send textmessage friend listener
 *
 */
public interface EfunKakaoTextmessageListener extends EfunCallBack{

	/**
	 * success
	 * @param selectedFriend
	 * @param isKakaoTalkSending
	 */
	public void onSuccess(KakaoUserBean selectedFriend, Boolean isKakaoTalkSending);

	/**
	 * error
	 * @param selectedFriend
	 * @param code
	 * @param message
	 */
	public void onError(KakaoUserBean selectedFriend, String code, String message);

	/**
	 * failure
	 * @param selectedFriend
	 */
	public void onFailure(KakaoUserBean selectedFriend);

}
