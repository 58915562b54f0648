package com.talnora.kakao.login;

import com.talnora.platform.login.comm.execute.EfunBaseCmd;

/**
 * Deletes the game account of a Kakao player on the login server.
 */
public class EfunKakaoDeleteAccountImpl implements EfunBaseCmd.Request {

    @Override
    public String getRequestPath() {
        return "kakaoPlat_deleteAccount.shtml";
    }
}
