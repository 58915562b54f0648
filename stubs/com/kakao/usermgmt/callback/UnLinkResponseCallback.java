/* Stand-in for the Kakao SDK v1's UnLinkResponseCallback (not the real service). */
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
}
