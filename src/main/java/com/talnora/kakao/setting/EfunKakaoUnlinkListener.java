/*
 * Callback for an unlink result: success, or an error with code and message.
 */
package com.talnora.kakao.setting;

import com.talnora.core.callback.EfunCallBack;

public interface EfunKakaoUnlinkListener extends EfunCallBack{
    void success();
    void error (String errorCode, String message);
}
