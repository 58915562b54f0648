/*
 * Listener interface whose implementers react through onCompleteLogout.
 */
package com.talnora.kakao.setting;

public interface EfunKakaoLogoutListener {
    /**
     * 完成退出操作
     */
    void onCompleteLogout();
}
