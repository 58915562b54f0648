/*
 * Signs in to Kakao Game through the custom-UI session API. It uses the KakaoTalk app auth type
 * when KakaoTalk is installed and the web account flow otherwise. Before either path it overwrites
 * the SDK's custom URL scheme with the kakao_scheme string resource via reflection. Both paths
 * funnel into loginWithResult. That method builds a KakaoGameUser from the current player id and
 * session access token, or reports the SDK error code and message. logout ends the custom-UI
 * session and calls back whatever the result.
 */
package com.talnora.kakao;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.model.ApplicationContextInfo;
import com.kakaogame.KGKakaoAuthType;
import com.kakaogame.KGKakaoTalk;
import com.kakaogame.KGLocalPlayer;
import com.kakaogame.KGResult;
import com.kakaogame.KGResultCallback;
import com.kakaogame.KGSession;
import com.kakaogame.KGSessionForCustomUI;

import java.lang.reflect.Field;

public class KakaoGameLoginProxy {

    // kakao 登录功能 ---------------callback-----------------

    /**
     * @param activity 上下文
     * @description kakao 登录
     */
    public static void login(Activity activity, final KakaoCallback.KakaoLoginCallback kakaoLoginCallback) {

        // Installation is read before the scheme is patched, and it alone decides between the
        // KakaoTalk and KakaoWeb auth types.
        boolean isKakaoTalkInstalled = KGKakaoTalk.isKakaoTalkInstalled(); // KakaoTalk installation status

        setCustomScheme(activity);
        if (isKakaoTalkInstalled) {

            loginWithKakaoTalk(activity, kakaoLoginCallback);

        } else {

            loginWithKakaoAccount(activity, kakaoLoginCallback);

        }
    }

    private static void loginWithKakaoTalk(Activity activity, final KakaoCallback.KakaoLoginCallback kakaoLoginCallback) {
        KGSessionForCustomUI.loginKakao(activity, KGKakaoAuthType.KakaoTalk, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                loginWithResult(result, kakaoLoginCallback);
            }
        });
    }

    private static void loginWithKakaoAccount(Activity activity, final KakaoCallback.KakaoLoginCallback kakaoLoginCallback) {
        KGSessionForCustomUI.loginKakao(activity, KGKakaoAuthType.KakaoWeb, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                loginWithResult(result, kakaoLoginCallback);
            }
        });
    }

    // 通过反射修改Kakao SDK的customScheme
    private static void setCustomScheme(Activity activity) {
        String customScheme = EfunResourceUtil.findStringByName(activity, "kakao_scheme");
        try {
            ApplicationContextInfo contextInfo = KakaoSdk.INSTANCE.getApplicationContextInfo();
            // The SDK keeps the scheme in the private field mCustomScheme. If that field cannot be
            // found or set, the exception is only logged and login proceeds with the scheme the
            // SDK already had.
            Field customSchemeField = ApplicationContextInfo.class.getDeclaredField("mCustomScheme");
            customSchemeField.setAccessible(true);
            customSchemeField.set(contextInfo, customScheme);
            EfunLogUtil.logD("修改后的customScheme为 => " + contextInfo.getCustomScheme());
        } catch (Exception e) {
            EfunLogUtil.logD("修改customScheme异常");
        }
    }

    private static void loginWithResult(KGResult<Void> result, final KakaoCallback.KakaoLoginCallback kakaoLoginCallback) {
        if (result.isSuccess()) {
            // 로그인 완료 (kakao)
            String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
            String accessToken = KGSession.getAccessToken();
            KGLocalPlayer.getCurrentPlayer().getIdpProfile();

            if (kakaoLoginCallback != null) {
                // The KakaoGameUser gets the player id and session access token; its other fields
                // are empty strings.
                kakaoLoginCallback.onSuccess(new KakaoGameUser(playerId, "", "", accessToken, ""));
            }

        } else {
            // 로그인 시 에러로 인해 로그인이 이루어지지 않았습니다.
            if (kakaoLoginCallback != null) {
                // The failure text carries the SDK code and message, e.g. code 7 with message "x"
                // gives "errorCode = 7 message = x". It is logged only when a callback exists.
                String message = "errorCode = " + result.getCode() + " message = " + result.getMessage();
                EfunLogUtil.logE(message);
                kakaoLoginCallback.onFailed(message);
            }
        }
    }

    public static void logout(Activity activity, final KakaoCallback.KakaoLogoutCallback callback) {
        KGSessionForCustomUI.logout(activity, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                if (result.isSuccess()) {
                    EfunLogUtil.logD("kakao logout success");
                } else {
                    EfunLogUtil.logD("kakao logout failed , message: " + result.getMessage());
                }
                // onSuccess fires for both outcomes; only the log line shows whether logout
                // failed.
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }
}
