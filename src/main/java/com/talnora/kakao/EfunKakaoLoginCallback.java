/*
 * Receives the Kakao sign-in outcome; EfunKakaoProxy passes the access token as code.
 */
package com.talnora.kakao;

public interface EfunKakaoLoginCallback {

    /**
     * @des 登陆成功的回调
     */
    void loginSuccess(String userID, String code, String nickName);

    /**
     * @des 登陆失败的回调
     */
    void loginFailed(String msg);

}
