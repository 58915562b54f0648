/* Stand-in for the Kakao game SDK's KGKakaoTalk (not the real service): whether the KakaoTalk app is installed. */
package com.kakaogame;

import com.kakao.standin.LocalIdentity;

public class KGKakaoTalk {

	/** False until the SDK got a Context (KGSession.start). */
	public static boolean isKakaoTalkInstalled() {
		return LocalIdentity.isKakaoTalkInstalled(null);
	}
}
