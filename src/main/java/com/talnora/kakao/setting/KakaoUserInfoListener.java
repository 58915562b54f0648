/*
 * Callback delivering a Kakao SDK PartnerAccount on success, or an error string.
 */
package com.talnora.kakao.setting;

import com.kakao.sdk.partner.user.model.PartnerAccount;

public interface KakaoUserInfoListener {
    void onSuccess(PartnerAccount partnerAccount);
    void onFailed(String error);
}
