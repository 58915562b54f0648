/*
 * Builds the account-deletion command for a third-party login. The constructor fills the inherited
 * listenerParameters with the user id, the third-party platform, the game code read through
 * EfunResConfiguration, and the sign and timestamp entries. execute only runs the base command,
 * which was given an EfunKakaoDeleteAccountImpl at construction.
 */
package com.talnora.kakao.login;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

public class EfunKakaoDeleteAccountCmd extends EfunBaseCmd {
    public EfunKakaoDeleteAccountCmd(Context ctx, String efunUserId, String thirdPlate, String sign, String timesamp) {
        super(ctx, new EfunKakaoDeleteAccountImpl());
        super.listenerParameters.setEfunUserId(efunUserId);
        super.listenerParameters.setThirdPlate(thirdPlate);
        super.listenerParameters.setGameCode(EfunResConfiguration.getGameCode(ctx));

        super.listenerParameters.put("sign", sign);
        super.listenerParameters.put("timestamp", timesamp);
    }

    @Override
    public void execute() throws Exception {
        super.execute();
    }
}
