/* Stand-in for the Kakao game SDK's KGKakaoAuthType (not the real service): KakaoTalk app or web account login. */
package com.kakaogame;

public enum KGKakaoAuthType {
	KakaoTalk, KakaoWeb
}
