package com.talnora.kakao.inter;

import com.talnora.core.callback.EfunCallBack;

/**
 * 描述：kakao unklink回调接口
 */
public interface EfunKakaoUnlinkListener extends EfunCallBack{

	/**
	 * success
	 */
	public void success();

	/**
	 * error
	 * @param code
	 * @param message
	 */
	public void error(String code, String message);

}
