package com.talnora.kakao.setting;

/**
 * Two outcomes: onSuccess carries a boolean flag, onFailure a message string.
 */
public interface EfunKakaoTextmessageListener {
    void onSuccess(boolean log);
    void onFailure(String message);
}
