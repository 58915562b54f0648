/*
 * Implements the S2SListener hooks that run ad and push setup on service events. s2sRunEvery
 * starts a dynamic-URL lookup whose callback configures and starts EfunPushManager, and on the
 * Google channel it also starts AppsFlyer and Chartboost. onlyOnceForADS runs the Facebook,
 * Tapjoy, Cashsl and AdWords conversion setup, and the destroy and stop hooks tear Chartboost
 * down. Every ad step is gated on the static EfunSDKImpl.efunChannelType being CHANNEL_GOOGLE,
 * read at call time, so other channels get only the push setup.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.kakao.util.EfunKakaoUtil;
import com.talnora.pushnotification.task.EfunPushManager;
import com.talnora.sdk.entrance.constant.EfunChannelType;
import com.talnora.sdk.entrance.impl.EfunSDKImpl;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

public class S2SAdvert implements S2SListener{

    @Override
    public void s2sRunEvery(final Context context, Intent intent, int flags) {
        // The game code and both base URLs come from string resources looked up by name; push
        // setup lives inside the callback, so it runs when the lookup reports back rather than in
        // this method's own flow.
        EfunDynamicUrl.initDynamicUrl(context, EfunResourceUtil.findStringByName(context, "efunGameCode"),
                        EfunResourceUtil.findStringByName(context, "cdnUrl"),
                        EfunResourceUtil.findStringByName(context, "serverUrl"), new EfunCommandCallBack() {

                                    @Override
                                    public void cmdCallBack(EfunCommand abstracts) {
                                        // The cast assumes the command handed back is the
                                        // EfunDynamicUrlCmd started above; any other command type
                                        // would throw ClassCastException here.
                                        EfunDynamicUrlCmd cmd = (EfunDynamicUrlCmd) abstracts;
                                        UrlBean urlBean = cmd.getResult();
                                        // A null result is only logged, so push setup still goes
                                        // ahead with null preferred and spare URLs.
                                        if (urlBean == null) {
                                            EfunLogUtil.logW("urlbean is null in response");
                                        }

                                        // Each setter returns the manager so the calls chain, and
                                        // startPush comes last so it starts with the game code,
                                        // URLs, push config and platform already set.
                                        EfunPushManager.getInstance()
                                                        .setGameCode(context, EfunResConfiguration.getGameCode(context))
                                                        .setPreUrl(context,
                                                                        urlBean == null ? null: urlBean.getEfunGamePreferredUrl())
                                                        .setSpareUrl(context,
                                                                        urlBean == null ? null: urlBean.getEfunGameSpareUrl())
                                                        .setPushConfig(context, "push.example", "")
                                                        .setAppPlatform(context, EfunKakaoUtil.getEfunAppPlatform(context))
                                                        .startPush(context);

                                    }
                        });
        if(EfunSDKImpl.efunChannelType == EfunChannelType.CHANNEL_GOOGLE){
            // An AppsFlyer failure is caught and printed so the Chartboost init below still runs.
            try {
                AdvertUtil.AdsAppflyer.appFlyer(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 500);
            
            AdvertUtil.AdsChartboost.init();
        }
    }

    @Override
    public void s2sonDestroy(Context context) {
        // Uses the same channel gate as the Chartboost init in s2sRunEvery.
        if(EfunSDKImpl.efunChannelType == EfunChannelType.CHANNEL_GOOGLE)
            AdvertUtil.AdsChartboost.destory();

    }


    @Override
    public void s2sonStopServic(Context context, Intent intent) {
        if(EfunSDKImpl.efunChannelType == EfunChannelType.CHANNEL_GOOGLE)
            AdvertUtil.AdsChartboost.stopService();
    }

    @Override
    public void s2sResultRunOnlyOne(Context context) {
    }

    @Override
    public void onlyOnceForADS(Context context, Intent intent, int flags) {
        // The one-time ad setups run in order with no try/catch, so an exception in one skips
        // every call after it.
        if(EfunSDKImpl.efunChannelType == EfunChannelType.CHANNEL_GOOGLE) {
            AdvertUtil.AdsFacebook.facebook(context);
            AdvertUtil.AdsTapjoy.tapjoyt(context);
            AdvertUtil.Cashsl.init(context);
            AdWordsConversionReporter.reportWithConversionId(context, "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", false);
        }
    }
}
