/*
 * Builds the third-party login-or-register command. The constructor copies the caller's platform
 * id, advertiser, partner, platform and access token into the inherited listenerParameters, and
 * adds the device's VPN use, OS language and region, and OS country from EfunLocalUtil. execute
 * runs the base command with EfunKakaoPlatImpl, then passes the inherited mResponse to
 * saveLoginReponse. If the base call throws, the save is skipped.
 */
package com.talnora.kakao.login;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

public class EfunKakaoPlatLoginOrRegCmd extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public EfunKakaoPlatLoginOrRegCmd(Context ctx, String thirdPlateId, String advertisersName, String partner,
                                      String platForm, String thirdPlate, String thirdAccessToken) {
        super(ctx, new EfunKakaoPlatImpl());
        super.listenerParameters.setThirdPlateId(thirdPlateId);
        super.listenerParameters.setPartner(partner);
        super.listenerParameters.setThirdPlate(thirdPlate);
        super.listenerParameters.setPlatForm(platForm);
        super.listenerParameters.setAdvertisersName(advertisersName);
        super.listenerParameters.setUseVpn(EfunLocalUtil.isUseVpn());
        super.listenerParameters.setOsLanguageAndRegion(EfunLocalUtil.getOsLanguageAndRegion());
        super.listenerParameters.setOsCountry(EfunLocalUtil.getOsCountry());
        super.listenerParameters.put("thirdAccessToken", thirdAccessToken);
    }

    @Override
    public void execute() throws Exception {
        super.execute();
        saveLoginReponse(mResponse);
    }

}
