/*
 * Callback interface reporting success with a message-blocked flag, or failure with text.
 */
package com.talnora.kakao.setting;

public interface EfunKakaoTextmessageListener {
    void onSuccess(boolean isMsgBlocked);
    void onFailure(String message);
}
