/*
 * Callbacks from the Kakao settings screen opened by EfunKakaoProxy.userCenter. They cover view
 * closing, a pre-disconnect step handing over a DisConOperator, disconnect results and logout
 * results.
 */
package com.talnora.kakao;

import com.talnora.kakao.setting.DisConOperator;

public interface EfunKakaoSettingCallback {

    /**
     * @des 关闭视图回调
     */
    void onSettingViewClose();

    /**
     * @des 预断开连接
     */
    void preDisconnect(DisConOperator operator);

    /**
     * @des 断开连接成功
     */
    void disconnectSuccess();

    /**
     * 断开连接失败
     */
    void disconnectError(String errorCode, String errorMessage);

    /**
     * @des 退出成功
     */
    void loginOutSuccess();

    /**
     * 退出失败
     */
    void loginOutError(int code, int errorCode, String errorMessage, String severAddress);
}
