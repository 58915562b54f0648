/*
 * Runs the Kakao sign-in and turns its result into a platform login. onCreate registers a session
 * callback; once the Kakao session opens, that callback shows the agreement view and then fetches
 * the user profile, signing the user up first when Kakao reports no sign-up. Results go through
 * the listener field. Its default form, built by createLoginListener, reports at most once: it
 * either posts the user id to the main-thread handler, which starts EfunThirdLoginCmd, or sends
 * code 1991 to CallBackServer's login listener. The field is nulled after any error or after the
 * handler runs, so each new attempt needs startKakaoLogin. Activity results must be passed to
 * onActivityResult for the session to finish opening.
 */
package com.talnora.kakao.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.inter.EfunKakaoLoginListener;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.game.GameAPI;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;

import java.util.Map;

public class EfunKKLoginBean {

    /**
     * Activity captured in onCreate; the session callback passes it to the agreement view.
     */
    private Activity self;
    /**
     * Kept so onDestroy can remove the same instance from the Kakao session.
     */
    private SessionCallback callback;
    /**
     * Receives the login outcome. Nulled by listenerError, by the handler and by
     * destoryLoginListener, after which later results are dropped.
     */
    private EfunKakaoLoginListener listener;
    /**
     * Only one dialog is tracked; createProgressDialog replaces it and dismissProgressDialog hides
     * it.
     */
    private ProgressDialog pd;
    /**
     * Counts profile requests since the session last opened; kakaoRequestMe stops at 2.
     */
    private int requestTime = 0;

    /**
     * Must run before any login is started, because the session callback registered here is what
     * continues the flow once the session opens.
     */
    public void onCreate(Activity activity) {
        this.self = activity;
        createLoginListener(activity);
        callback = new SessionCallback();
        Session.getCurrentSession().addCallback(callback);
        //저장된 토큰이 있다면 바로 열기 시도
        Session.getCurrentSession().checkAndImplicitOpen();
    }

    /**
     * Returns true when the Kakao session consumed the result; this is how the login activity's
     * outcome reaches SessionCallback.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removing the callback stops a later session event from reaching a destroyed activity; the
     * dialog is closed so it is not left attached to it.
     */
    public void onDestroy( Activity activity) {
        Session.getCurrentSession().removeCallback(callback);
        dismissProgressDialog();
    }

    /**
     * Fetches the profile for the listener passed in, not the field, and has no retry limit. A
     * successful sign-up calls this method again.
     */
    public void refushUserMsg(final Context context , final EfunKakaoLoginListener listener){
        createProgressDialog(context);
        GameAPI.requestMe(new MeResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                dismissProgressDialog();
                String message = "failed to get user info. msg=" + errorResult;
                Logger.d(message);

                // The numeric error code is mapped to an ErrorCode constant; only
                // CLIENT_ERROR_CODE gets the localized "service unavailable" text, and every other
                // code gets the logged message.
                ErrorCode result = ErrorCode.valueOf(errorResult.getErrorCode());
                if (result == ErrorCode.CLIENT_ERROR_CODE) {
                    listener.loginError(""+ErrorCode.CLIENT_ERROR_CODE
                            , EfunResourceUtil.findStringByName(EfunKakaoManager.getCurrentActivity(), "error_message_for_service_unavailable"));
                } else {
                    listener.loginError(""+result, message);
                }

            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                dismissProgressDialog();
                listener.loginError(""+errorResult.getErrorCode(), errorResult.getErrorMessage());
            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                dismissProgressDialog();
                Logger.d("UserProfile : " + userProfile);
                if(userProfile != null){
                    listener.onSuccess(userProfile);
                }else{
                    listener.loginError("0","Getting information failure");
                }
            }

            @Override
            public void onNotSignedUp() {
                // An unregistered user is signed up first. The progress dialog stays up on
                // success, because the repeated profile request dismisses it.
                GameAPI.requestSignUp(new ApiResponseCallback<Long>() {
                    @Override
                    public void onSessionClosed(ErrorResult errorResult) {
                        dismissProgressDialog();
                        listener.loginError(""+errorResult.getErrorCode(), errorResult.getErrorMessage());
                    }

                    @Override
                    public void onNotSignedUp() {
                        dismissProgressDialog();
                        listener.loginError("0","onNotSignedUp");
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        dismissProgressDialog();
                        listener.loginError(""+errorResult.getErrorCode(), errorResult.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(Long result) {
                        refushUserMsg(context ,listener);
                    }
                }, null);
            }
        });
    }



    /**
     * Reacts to the shared Kakao session, which onCreate opens implicitly from a saved token and
     * startKakaoLogin opens explicitly.
     */
    private class SessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            // The profile is requested only after the agreement view succeeds; a failure there
            // ends the attempt through listenerError.
            GameAPI.requestShowAgreementView(self, new ResponseCallback<Map<String, String>>() {
                @Override
                public void onFailure(ErrorResult errorResult) {
                    dismissProgressDialog();
                    if(errorResult != null){
                        listenerError(""+errorResult.getErrorCode(), errorResult.getErrorMessage());
                    }else {
                        listenerError("-20","Empty error messages");
                    }

                }

                @Override
                public void onSuccess(Map<String, String> result) {
                    // Each fresh session open resets the retry budget, so kakaoRequestMe can make
                    // up to two profile requests again.
                    requestTime = 0;
                    kakaoRequestMe();
                }
            });
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            dismissProgressDialog();

            if(exception != null){
                Logger.e(exception);
            }

            if(exception != null){
                listenerError("0",exception.getMessage());
            }else {
                listenerError("-20","Empty error messages");
            }

        }
    }



    /**
     * Rebuilding the default listener resets hasCalledBack, so this attempt can report again even
     * if an earlier one already did.
     */
    public void startKakaoLogin(Activity activity) {
        this.createLoginListener(activity);
        this.createProgressDialog(activity);
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, activity);
    }
    /**
     * Uses the caller's listener, so the handler and CallBackServer path only run if that listener
     * starts them.
     */
    public void startKakaoLogin(Activity activity, EfunKakaoLoginListener listener) {
        this.listener = listener;
        this.createProgressDialog(activity);
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, activity);
    }

    public void destoryLoginListener(){
        this.listener = null;
    }

    /**
     * The listener assignments inside the anonymous class set the outer field, since
     * EfunKakaoLoginListener declares no field of that name.
     */
    private void createLoginListener(final Activity activity) {

        listener = new EfunKakaoLoginListener() {
            public void onSuccess(UserProfile userProfile) {
                // With no platform login listener there is nowhere to report to, so this object
                // detaches itself and ignores the result.
                if(CallBackServer.getInstance().getOnEfunLoginListener() == null){
                    listener = null;
                    return;
                }
                //防止重复回调
                if(hasCalledBack){
                	return;
                }else {
                	hasCalledBack = true;
                }
                // Uses the service user id when it is non-zero and otherwise the Kakao id. For
                // example, service id 0 and id 12345 give "12345".
                String uid = userProfile.getServiceUserId() ==0? userProfile.getId()+"" : userProfile.getServiceUserId()+"";
                // The uid is passed through a main-looper handler, so the platform login command
                // is always started on the UI thread.
                Message msg = handler.obtainMessage();
                msg.obj = uid;
                handler.sendMessage(msg);
            }

            @Override
            public void loginError(String code, String message) {
                if(CallBackServer.getInstance().getOnEfunLoginListener() == null){
                    listener = null;
                    return;
                }
                //防止重复回调
                if(!hasCalledBack){
                	hasCalledBack = true;
                	LoginParameters lp=new LoginParameters();
                    // Every Kakao-side failure reaches the platform as code 1991 with the Kakao
                    // message; the Kakao error code itself is not passed on.
                    lp.setCode("1991");
                    lp.setMessage(message);
                    CallBackServer.getInstance().getOnEfunLoginListener().onFinishLoginProcess(lp);
                }else {
                	return;
				}
            }
        };
    }

    private void createProgressDialog(Context activity) {
        // Closing a showing dialog before replacing it keeps a second login call from stacking
        // dialogs; the new one cannot be cancelled by the user.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        pd = new ProgressDialog(activity);
        pd.setMessage("loading...");
        pd.setCancelable(false);
        pd.show();
    }

    private void dismissProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Reports at most one error per listener: after the call the field is nulled, so later
     * failures from the same attempt are ignored.
     */
    public void listenerError(String code , String msg){
        if(listener!= null){
            listener.loginError(code,msg);
        }
        this.listener = null;
    }



    /**
     * Bound to the main looper. Advertiser and partner names saved under "Efun.db" are sent with
     * the uid to the third-party login command.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
        	Activity ctx = EfunKakaoManager.getCurrentActivity();
            try{
                String uid = msg.obj.toString();
                if(uid != null && !"".equals(uid)){
                	String advertisersName = EfunDatabase.getSimpleString(ctx, "Efun.db", "ADS_ADVERTISERS_NAME");
                	String partnerName = EfunDatabase.getSimpleString(ctx, "Efun.db", "ADS_PARTNER_NAME");
                    EfunThirdLoginCmd cmd=new EfunThirdLoginCmd();
                    cmd.efunThirdLogin(ctx, uid, advertisersName, partnerName, "android","kakao");
                }else {
                    listenerError("0","Account login failed");
                }
            }catch (Exception e){
                e.printStackTrace();
                listenerError("0" , e.getMessage());
            }finally {
                // Runs on success, empty uid and exception alike, so once a uid has been handled
                // the attempt can report nothing more.
                listener = null;
            }
        }
    };

    /**
     * Synchronized with the synchronized callbacks below so retries do not update requestTime at
     * the same time. Trace: requestTime 0 becomes 1 on the first request; a sign-up then makes it
     * 2; a second sign-up finds 2 and fails with "Failed to request kakao".
     */
    private synchronized void kakaoRequestMe(){
        if(requestTime >= 2){
            dismissProgressDialog();
            listenerError("0","Failed to request kakao");
        }else {
            requestTime ++;
            GameAPI.requestMe(new MeResponseCallback() {
                @Override
                public synchronized void onFailure(ErrorResult errorResult) {
                    dismissProgressDialog();
                    String message = "failed to get user info. msg=" + errorResult;
                    Logger.d(message);

                    ErrorCode result = ErrorCode.valueOf(errorResult.getErrorCode());
                    if (result == ErrorCode.CLIENT_ERROR_CODE) {
                        listenerError(""+ErrorCode.CLIENT_ERROR_CODE
                                , EfunResourceUtil.findStringByName(EfunKakaoManager.getCurrentActivity(), "error_message_for_service_unavailable"));
                    } else {
                        listenerError(""+result, message);
                    }

                }

                @Override
                public synchronized void onSessionClosed(ErrorResult errorResult) {
                    dismissProgressDialog();
                    listenerError(""+errorResult.getErrorCode(), errorResult.getErrorMessage());
                }

                @Override
                public synchronized void onSuccess(UserProfile userProfile) {
                    dismissProgressDialog();
                    Logger.d("UserProfile : " + userProfile);
                    if(userProfile != null){
                        // The listener may already have been nulled by an earlier error or by the
                        // handler; in that case the profile is dropped.
                        if(listener != null){
                            listener.onSuccess(userProfile);
                        }
                    }else{
                        listenerError("0","Getting information failure");
                    }
                }

                @Override
                public synchronized void onNotSignedUp() {
                    GameAPI.requestSignUp(new ApiResponseCallback<Long>() {
                        @Override
                        public void onSessionClosed(ErrorResult errorResult) {
                            dismissProgressDialog();
                            listenerError(""+errorResult.getErrorCode(), errorResult.getErrorMessage());
                        }

                        @Override
                        public void onNotSignedUp() {
                            dismissProgressDialog();
                            listenerError("0","onNotSignedUp");
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            dismissProgressDialog();
                            listenerError(""+errorResult.getErrorCode(), errorResult.getErrorMessage());
                        }

                        @Override
                        public void onSuccess(Long result) {
                            kakaoRequestMe();
                        }
                    }, null);
                }
            });
        }
    }
}
