package com.talnora.kakao.inter;

import com.talnora.core.callback.EfunCallBack;

/**
 * 描述：kakao login out listener
 *
 */
public interface EfunKakaoLoginoutListener extends EfunCallBack{

	/**
	 * success
	 */
	public void onCompleteLogout();
}
