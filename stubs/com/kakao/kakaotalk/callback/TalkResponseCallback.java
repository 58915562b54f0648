/* Stand-in for the Kakao SDK v1's TalkResponseCallback (not the real service): adds the not-a-KakaoTalk-user outcome. */
package com.kakao.kakaotalk.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class TalkResponseCallback<T> extends ApiResponseCallback<T> {
	public abstract void onNotKakaoTalkUser();
}
