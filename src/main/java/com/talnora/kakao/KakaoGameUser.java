package com.talnora.kakao;

/**
 * The Kakao game player that KakaoGameLoginProxy hands to KakaoLoginCallback. Only the player id,
 * the nickname and the access token are read; the login fills the id and the token.
 */
public class KakaoGameUser {

    private final String userId;
    private final String nickname;
    private final String accessToken;

    public KakaoGameUser(String userId, String nickname, String thumbnailImageUrl, String accessToken, String idpCode) {
        this.userId = userId;
        this.nickname = nickname;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
