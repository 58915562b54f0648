/*
 * Runs a Kakao login and turns it into a platform login. onCreate starts the Kakao login through
 * the manager's login bean. A successful profile yields a Kakao id, which is handed to a
 * main-thread Handler. That handler runs a third-party login request with advertiser and partner
 * names read from local storage. Errors are reported straight to the platform login listener.
 * Every outcome ends in finishActivity, which releases the bean's listener and closes the
 * activity.
 */
package com.talnora.kakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talnora.core.db.EfunDatabase;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.inter.EfunKakaoLoginListener;
import com.talnora.kakao.login.EfunKKLoginBean;
import com.talnora.kakao.login.EfunThirdLoginCmd;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.kakao.usermgmt.response.model.UserProfile;

public class EfunKakaoLoginActivity extends Activity {
	private EfunKKLoginBean bean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("efun", "KakaoLoginActivity show");
		bean = EfunKakaoManager.init(this).getLoginManagerBean();
		bean.startKakaoLogin(this, new EfunKakaoLoginListener() {
			
			@Override
			public void onSuccess(UserProfile userProfile) {
				// Once hasCalledBack is set, later success or error callbacks do nothing here.
				if(!hasCalledBack){
					hasCalledBack=true;
					// The service user id wins unless it is 0, in which case the plain id is used;
					// for example, serviceUserId 0 and id 12345 give "12345".
					String kkId = (userProfile.getServiceUserId()==0?userProfile.getId():userProfile.getServiceUserId())+"";
					Message msg = handler.obtainMessage();
					msg.obj=kkId;
					handler.sendMessage(msg);
				}
			}
			
			@Override
			public void loginError(String errorCode, String errorMsg) {
				if(!hasCalledBack){
					hasCalledBack=true;
					LoginParameters parameter=new LoginParameters();
					// The failure goes to the platform listener with code 1991 and the SDK's
					// message.
					parameter.setCode("1991");
					parameter.setMessage(errorMsg);
					CallBackServer.getInstance(EfunKakaoLoginActivity.this).getOnEfunLoginListener().onFinishLoginProcess(parameter);
					finishActivity();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Kakao manager sees every result first; only results it does not consume reach the
		// superclass.
		if (!EfunKakaoManager.init(this).loginOnActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Bound to the main looper, so the third-party login request starts on the UI thread whatever
	 * thread the Kakao callback came from.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			try {
				String kakaoId = msg.obj.toString();
				if(kakaoId == null || "".equals(kakaoId)){
					bean.listenerError("0", "Account login failed");
					return;
				}
				// Both names come from the "Efun.db" simple store and are passed unchanged to the
				// third-party login.
				String advertisersName = EfunDatabase.getSimpleString(EfunKakaoLoginActivity.this, "Efun.db", "ADS_ADVERTISERS_NAME");
				String partenerName = EfunDatabase.getSimpleString(EfunKakaoLoginActivity.this, "Efun.db", "ADS_PARTNER_NAME");
				EfunThirdLoginCmd thirdLoginCmd=new EfunThirdLoginCmd(){
					@Override
					public void requestSuccess(LoginParameters loginParameters) {
						finishActivity();
					}

					@Override
					public void requestError(LoginParameters loginParameters) {
						finishActivity();
					}

				};
				// Success and error both end by closing this activity.
				thirdLoginCmd.efunThirdLogin(EfunKakaoLoginActivity.this,kakaoId, advertisersName, partenerName, "android", "kakao");
			} catch (Exception e) {
				e.printStackTrace();
				bean.listenerError("0", e.getMessage());
			}
		};
	};
	
	/**
	 * The teardown is posted to the main looper, so callbacks on any thread can call this; the
	 * bean's listener is released before finish.
	 */
	public void finishActivity() {
		Handler h = new Handler(getMainLooper()) {
			public void handleMessage(Message msg) {
				bean.destoryLoginListener();
				finish();
			}
		};
		h.sendMessage(h.obtainMessage());
	}
}
