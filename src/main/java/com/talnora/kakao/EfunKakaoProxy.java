/*
 * Static entry points that tie the Kakao game SDK to the platform account flow: session resume,
 * pause and start, KakaoTalk sharing, a settings screen, a terms screen and login. login shows a
 * progress dialog and signs in through KakaoGameLoginProxy. It then sends the Kakao player id and
 * access token to EfunKakaoPlatLoginOrRegCmd, and on success stores user id, sign and timestamp in
 * Efun.db. When a listener is given, each login outcome reaches listener.onFinishLoginProcess, and
 * failures become a code-1101 LoginParameters built by cancelLogin. Screens receive their
 * callbacks through static setters called before startActivity.
 */
package com.talnora.kakao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.kakao.login.EfunKakaoPlatLoginOrRegCmd;
import com.talnora.kakao.protocol.EfunProtocolActivity;
import com.talnora.kakao.protocol.ProtocolCompleteListener;
import com.talnora.kakao.setting.EfunKakaoSettingActivity;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.kakao.sdk.share.ShareClient;
import com.kakao.sdk.share.model.SharingResult;
import com.kakaogame.KGLocalPlayer;
import com.kakaogame.KGResult;
import com.kakaogame.KGResultCallback;
import com.kakaogame.KGSession;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class EfunKakaoProxy {

    private static final String TAG = "EfunKakaoProxy";

    public static void init(Context context) {
    }

    public static void onResume(Activity context) {
        // The result is only logged and never reaches the caller; codes 401 and 4010 are logged
        // apart from other failures.
        KGSession.resume(context, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                if (result.isSuccess()) {
                    EfunLogUtil.logD("EfunKakaoProxy onResume is success");
                } else {
                    if (result.getCode() == 401
                            || result.getCode() == 4010) {
                        // 로그인 만료
                        EfunLogUtil.logD("EfunKakaoProxy onResume is AUTH_FAILURE");
                    } else {
                        // 기타 오류 (로그인이 필요한 경우가 아님)
                        EfunLogUtil.logD("EfunKakaoProxy onResume is failed");
                    }
                }
            }
        });
    }

    public static void onPause(Activity context) {
        // The pause result is ignored apart from a log line.
        KGSession.pause(context, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                EfunLogUtil.logD("EfunKakaoProxy onPause is success");
            }
        });
    }

    public static void start(Activity activity) {
        // The outcome is only logged; start exposes no callback, and the player id and token it
        // reads are not kept.
        KGSession.start(activity, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                if (result.isSuccess()) {
                    if (KGSession.isLoggedIn()) {
                        KGLocalPlayer.getCurrentPlayer().getPlayerId();
                        KGSession.getAccessToken();
                        KGLocalPlayer.getCurrentPlayer().getIdpProfile();
                        EfunLogUtil.logD("EfunKakaoProxy onCreate is login failed");
                    } else {
                        EfunLogUtil.logD("EfunKakaoProxy onCreate is login");
                    }
                } else {
                    // 애플리케이션 시작 시 에러로 인해 로그인이 이루어지지 않았습니다.
                    int errorCode = result.getCode();
                    if (errorCode == 1001 ||
                            errorCode == 2001 ||
                            errorCode == 2004) {
                        EfunLogUtil.logD("EfunKakaoProxy onCreate is FAILURE");
                    } else {
                        // 그 외의 에러입니다.
                        EfunLogUtil.logD("EfunKakaoProxy onCreate is failed");
                    }
                }
            }
        });
    }

    /**
     * @des kakao登陆流程
     */
    private static void kakaoLogin(Activity activity, EfunKakaoLoginCallback loginCallback) {
        // Adapts the Kakao game user to EfunKakaoLoginCallback, passing the session access token
        // as the code argument. A null loginCallback drops both outcomes.
        KakaoGameLoginProxy.login(activity, new KakaoCallback.KakaoLoginCallback() {
            @Override
            public void onSuccess(KakaoGameUser user) {
                if (loginCallback != null) {
                    loginCallback.loginSuccess(user.getUserId(), user.getAccessToken(), user.getNickname());
                }
            }

            @Override
            public void onFailed(String message) {
                if (loginCallback != null) {
                    loginCallback.loginFailed(message);
                }
            }
        });
    }

    /**
     * @param context       上下文
     * @param templateId    模板Id
     * @param title         标题
     * @param description   描述
     * @param shareCallback 分享回调
     * @description 社交分享接口-kakao
     */
    public static void share(Context context, String templateId, String title, String description, KakaoCallback.KakaoShareCallback shareCallback) {
        // Checks the KakaoTalk package first. Without it the user sees a toast, and the callback
        // gets the same failure text as the unavailable-sharing branch below.
        if (!ApkUtil.isInstallApp(context, "com.kakao.talk")) {
            Toast.makeText(context, "카카오톡 설치 후 재시도해 주세요.", Toast.LENGTH_SHORT).show();
            if (shareCallback != null)
                shareCallback.onFailed("kakao app is not available");
            return;
        }
        boolean isKakaoTalkSharingAvailable = ShareClient.getInstance().isKakaoTalkSharingAvailable(context);
        if (isKakaoTalkSharingAvailable) {
            // A non-numeric templateId leaves id at 0 and the share is still sent; "12345" becomes
            // 12345.
            long id = 0L;
            try {
                id = Long.parseLong(templateId);
            } catch (Exception e) {
                EfunLogUtil.logE("kakao parse template id failed");
            }
            // Template arguments keyed title and description fill the custom template.
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("description", description);
            Function2<SharingResult, Throwable, Unit> callback = new Function2<SharingResult, Throwable, Unit>() {
                @Override
                public Unit invoke(SharingResult sharingResult, Throwable throwable) {
                    // A result carries an intent that is started from the given context. onSuccess
                    // fires only after that, so success marks the launch of KakaoTalk.
                    if (sharingResult != null) {
                        Intent intent = sharingResult.getIntent();
                        context.startActivity(intent);
                        if (shareCallback != null)
                            shareCallback.onSuccess();
                    } else {
                        // Failure is logged only when a callback exists; the message appends the
                        // throwable's text when one is supplied.
                        if (shareCallback != null) {
                            String message;
                            if (throwable == null) {
                                message = "kakao share failed";
                            } else {
                                message = "kakao share failed , message: " + throwable.getMessage();
                            }
                            EfunLogUtil.logE(message);
                            shareCallback.onFailed(message);
                        }
                    }
                    return null;
                }
            };
            ShareClient.getInstance().shareCustom(context, id, map, callback);
        } else {
            // 카카오톡 공유를 사용할 수 없는 경우 처리
            if (shareCallback != null)
                shareCallback.onFailed("kakao app is not available");
        }
    }


    public static void userCenter(Activity activity, String userid, String roleid, String serverCode, EfunKakaoSettingCallback kakaoSettingCallback) {
        // The callback is handed over through a static setter before launch, and the ids travel as
        // intent extras.
        EfunKakaoSettingActivity.setKakaoSettingCallback(kakaoSettingCallback);
        Intent intent = new Intent(activity, EfunKakaoSettingActivity.class);
        intent.putExtra("userid", userid);
        intent.putExtra("serverCode", serverCode);
        intent.putExtra("roleid", roleid);
        activity.startActivity(intent);
    }

    public static void login(final Activity activity, final OnEfunLoginListener listener) {
        // The dialog is shown and dismissed only while the activity is alive, because showing or
        // dismissing a window of a finishing or destroyed Activity can fail.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(EfunResourceUtil.findStringByName(activity, "progress_msg"));
        pd.setCanceledOnTouchOutside(false);
        if (isActivityAlive(activity)) {
            pd.show();
        }

        kakaoLogin(activity, new EfunKakaoLoginCallback() {
            @Override
            public void loginSuccess(String userID, String code, String nickName) {
                EfunLogUtil.logD(userID + " " + code);

                //kakao登陆
                final String loginPreferredUrl;
                final String loginSpareUrl;
                // Dynamic URLs from EfunDynamicUrl take priority; the resource-configured
                // preferred and spare URLs are used only when no UrlBean is loaded.
                UrlBean urlBean = EfunDynamicUrl.getUrlBean(activity);
                if (null == urlBean) {
                    loginPreferredUrl = EfunResConfiguration.getLoginPreferredUrl(activity);
                    loginSpareUrl = EfunResConfiguration.getLoginSpareUrl(activity);
                } else {
                    loginPreferredUrl = urlBean.getEfunLoginPreferredUrl();
                    loginSpareUrl = urlBean.getEfunLoginSpareUrl();
                }
                final String curLanguageNoLoc = EfunResConfiguration.getSDKLanguage(activity);

                // Advertiser and partner names read from Efun.db are sent with the Kakao user id
                // and access token to log in to or create the platform account.
                String advertisersName = EfunDatabase.getSimpleString(activity, "Efun.db", "ADS_ADVERTISERS_NAME");
                String partnerName = EfunDatabase.getSimpleString(activity, "Efun.db", "ADS_PARTNER_NAME");
                final EfunKakaoPlatLoginOrRegCmd cmd = new EfunKakaoPlatLoginOrRegCmd(activity, userID, advertisersName, partnerName, "android", "teltarix", code);
                cmd.setCommandMsg(EfunResourceUtil.findStringByName(activity, "progress_msg"));
                cmd.setLanguage(curLanguageNoLoc);
                cmd.setPreferredUrl(loginPreferredUrl);
                cmd.setSparedUrl(loginSpareUrl);

                // Runs when the async command completes; the dialog is dismissed first, so every
                // branch below leaves it closed.
                cmd.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        if (isActivityAlive(activity)) {
                            pd.dismiss();
                        }
                        String result = efunCommand.getResponse();
                        EfunLogUtil.logD(result);
                        LoginParameters parameters = EfunLoginHelper.StrToLoginParameters(result);
                        // Status 1000 and 1006 count as success. Any other non-empty code goes to
                        // cancelLogin with the server message. A response that does not parse, or
                        // has an empty code, becomes "Third login failed".
                        if (null != parameters && !TextUtils.isEmpty(parameters.getCode())) {
                            String status = parameters.getCode();
                            String msg = parameters.getMessage();
                            if (!"1000".equals(status) && !"1006".equals(status)) {
                                //登陆失败
                                cancelLogin(msg);
                            } else {
                                // User id, sign and timestamp are saved before the listener runs,
                                // so code reacting to onFinishLoginProcess can already read them
                                // from Efun.db.
                                EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efunUserId", parameters.getUserId().longValue());
                                EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efunSign", parameters.getSign());
                                EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efuntime", parameters.getTimestamp());
                                if (listener != null) {
                                    listener.onFinishLoginProcess(parameters);
                                }
                            }
                        } else {
                            //服务器返回数据异常
                            cancelLogin("Third login failed");
                        }
                    }
                });
                // Asynchronous: loginSuccess returns before the server answers, and the dialog
                // stays up until cmdCallBack runs.
                EfunCommandExecute.getInstance().asynExecute(activity, cmd);
            }

            @Override
            public void loginFailed(String msg) {
                if (isActivityAlive(activity)) {
                    pd.dismiss();
                }
                EfunLogUtil.logD(msg);
                cancelLogin(msg);
            }


            /**
             * 如果登陆取消，不再调用api而直接回调上去，给上层一个错误码 1101 来模拟返回用户取消
             */
            private void cancelLogin(String msg) {
                // Both Kakao-side and server-side failures end here, so listeners always see 1101,
                // with the actual cause only in the message.
                if (isActivityAlive(activity)) {
                    pd.dismiss();
                }
                if (listener != null) {
                    final LoginParameters cancelParameters = new LoginParameters();
                    cancelParameters.setCode("1101");
                    cancelParameters.setMessage(msg);
                    listener.onFinishLoginProcess(cancelParameters);
                }
            }

        });

    }

    public static void openProtocol(Activity activity, ProtocolCompleteListener listener) {
        // A stored EfunAllowProtocol flag (false when absent) skips the screen and reports
        // agreement at once.
        if (EfunDatabase.getSimpleBoolean(activity, "Efun.db", "EfunAllowProtocol", false)) {
            listener.agreeAll();
            return;
        }
        EfunProtocolActivity.setProtocolCompleteListener(listener);
        Intent intent = new Intent();
        // SINGLE_TOP reuses the protocol screen if it is already on top instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(activity, EfunProtocolActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Null, finishing and destroyed activities all count as not alive.
     */
    private static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }
}
