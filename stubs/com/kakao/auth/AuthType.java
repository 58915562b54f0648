/* Stand-in for the Kakao SDK v1's AuthType (not the real service). */
package com.kakao.auth;

public enum AuthType {
	KAKAO_TALK
}
