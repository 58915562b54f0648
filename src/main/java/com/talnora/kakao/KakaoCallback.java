/*
 * Groups the callback interfaces the Kakao proxies report through: login with a KakaoGameUser or
 * error text, logout completion, and share outcome.
 */
package com.talnora.kakao;

public class KakaoCallback {

    //Kakao 登陆返回信息
    public interface KakaoLoginCallback {
        void onSuccess(KakaoGameUser KGUser);

        void onFailed(String message);
    }

    //Kakao 注销返回信息
    public interface KakaoLogoutCallback {

        /**
         * KakaoGameLoginProxy.logout calls this whether or not the SDK reported success.
         */
        void onSuccess();
    }

    /**
     * @des 分享
     */
    public interface KakaoShareCallback {

        void onSuccess();

        void onFailed(String message);
    }

}
