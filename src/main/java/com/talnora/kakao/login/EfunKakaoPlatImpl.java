package com.talnora.kakao.login;

import com.talnora.platform.login.comm.execute.EfunBaseCmd;

/**
 * Login-or-register of a third-party (Kakao) id on the login server.
 */
public class EfunKakaoPlatImpl implements EfunBaseCmd.Request {

    @Override
    public String getRequestPath() {
        return "kakaoPlat_loginOrRegister.shtml";
    }
}
