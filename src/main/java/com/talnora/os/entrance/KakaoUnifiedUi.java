/*
 * Facade the game calls for Kakao features. Most methods either forward to EfunKakaoManager
 * (lifecycle, login, activity results, user key) or store a listener through a static setter on a
 * screen class. Those screens are then started with FLAG_ACTIVITY_SINGLE_TOP and the caller's
 * values as extras. The invite flow is the only asynchronous one: a background check of whether
 * the event is open leads, based on the JSON code, to the invite screen, a web page or a toast.
 * The inviteInprogress flag and progressDialog are shared between that call and its AsyncTask
 * callback.
 */
package com.talnora.os.entrance;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.os.activity.EfunInviteActivity;
import com.talnora.os.activity.EfunKkSetting;
import com.talnora.os.activity.EfunPotocolActivity;
import com.talnora.os.activity.EfunRankingActivity;
import com.talnora.os.activity.EfunWebActivity;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunNetWorkUtil;
import com.talnora.os.view.EfunInviteMainView;
import com.talnora.os.view.EfunRankingView;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoUnifiedUi {
	/**
	 * Instance handed out by getInstance, created on its first call.
	 */
	private static KakaoUnifiedUi kakaoUnifiedUi = null;
	/**
	 * Set before the background check starts and cleared at the end of onPostExecute, so a second
	 * efunInvite during a check returns at once.
	 */
	private volatile boolean inviteInprogress;
	/**
	 * Shown while the open-check runs, then dismissed and nulled in onPostExecute.
	 */
	private volatile Dialog progressDialog;
	
	public KakaoUnifiedUi() {
		Log.i("efun", "KakaoUnifiedUi v2.4.1");
	}
	
	/**
	 * 得到KakaoUnifiedUi单例
	 *
	 * @return
	 */
	public static KakaoUnifiedUi getInstance() {
		if(kakaoUnifiedUi == null) {
			kakaoUnifiedUi = new KakaoUnifiedUi();
		}
		return kakaoUnifiedUi;
	}

	/**
	 * 初始化kakaoUI
	 * @param activity
	 */
	public void onCreate(Activity activity) {
		// The current activity is set before the manager's onCreate runs with it.
		EfunKakaoManager.setCurrentActivity(activity);
		EfunKakaoManager.init(activity).onCreate(activity);
	}
	
	/**
	 * 初始化kakaoUI
	 * @param activity
	 */
	public void initOnCreate(Activity activity,OnEfunLoginListener efunloginlistener) {
		// Same as onCreate, except the login listener is first registered with CallBackServer so
		// login results reach it.
		CallBackServer.getInstance(activity).setOnEfunLoginListener(efunloginlistener);
		EfunKakaoManager.setCurrentActivity(activity);
		EfunKakaoManager.init(activity).onCreate(activity);
	}
	
	/**
	 * 释放kakaoUI
	 * @param activity
	 */
	public void onDestroy(Activity activity) {
		EfunKakaoManager.init(activity).onDestroy(activity);
	}
	
	/**
	 * 登陆回调类
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public boolean onActivityResult(Activity activity,int requestCode, int resultCode, final Intent data) {
		// Passes the manager's boolean through unchanged.
		return EfunKakaoManager.init(activity).loginOnActivityResult(activity, requestCode, resultCode,data);
	}

	/**
	 * 协议
	 * @param activity
	 * @param listener
	 */
	public void efunOpenProtocol(Context activity, EfunPotocolActivity.ProtocolCompleteListener listener) {
		// The agreement flag is read from the "Efun.db" preferences; it defaults to false, so the
		// protocol screen shows until "EfunAllowProtocol" is set.
		SharedPreferences localKey = activity.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
		boolean submitted = localKey.getBoolean("EfunAllowProtocol", false);
		if(submitted) {
			// Already agreed: the listener fires at once and no activity starts.
			listener.agreeAll();
			return;
		}
		// The listener is held statically on the activity class because an Intent cannot carry it.
		EfunPotocolActivity.setProtocolCompleteListener(listener);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(activity, EfunPotocolActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 登录
	 * @param activity
	 * @param listener
	 */
	public void efunLogin(Activity activity, OnEfunLoginListener listener) {
		// The listener is registered before login starts so the login result can find it.
		CallBackServer.getInstance(activity).setOnEfunLoginListener(listener);
		EfunKakaoManager.init(activity).loginOfActivity(activity);
	}

	/**
	 * 得到玩家code
	 * @param activity
	 * @return
	 */
	public String getUserKey(Activity activity) {
		// init is called first; its result is discarded, and the key is then read statically.
		EfunKakaoManager.init(activity);
		return EfunKakaoManager.getKakaoUserKey(activity);
	}
	
	/**
	 * 邀请
	 * @param activity
	 * @param serverCode
	 * @param gameUserId
	 * @param gameRoleId
	 * @param templateId
	 * @param messageMetaInfo
	 * @param InviteViewCloseListener
	 */
	public void efunInvite(final Activity activity, final String serverCode, final String gameUserId, final String gameRoleId, final String templateId, final HashMap<String, Object> messageMetaInfo, final EfunInviteMainView.OnInviteViewCloseListener InviteViewCloseListener) {
		if (inviteInprogress) {
	        // 请求尚在进行, 直接退出即可
	        return;
	    }
	    inviteInprogress = true;
	    progressDialog = android.app.ProgressDialog.show(activity, null, "Loading...");
	    final String gameCode = EfunKkHelper.getStringValue(activity,"efunGameCode");
	    // For example, game code "abc" gives activity code "abckakaoinvite".
	    final String activityCode = gameCode + "kakaoinvite";
	    new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String result = null;
				// Any exception leaves result null, which onPostExecute logs as no server
				// response.
				try {
					EfunNetWorkUtil util = EfunNetWorkUtil.init(activity);
					EfunKakaoManager.init(activity);
					result = util.checkActivityisOpen(EfunKakaoManager.getKakaoUserKey(activity));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override

			public void onPostExecute(String result) {
				// Dismiss failures, for example after the activity has gone, are ignored so the
				// flow continues.
				if (progressDialog != null) {
	                try {
	                    progressDialog.dismiss();
	                    progressDialog = null;
	                } catch (Exception ex) {
	                    
	                }
	            }
				try {
					if (null != result) {
						JSONObject json = new JSONObject(result);
						String code = json.getString("code");

						// Code "1000" opens the invite screen; a missing "accessServer" throws a
						// JSONException, which the catch below logs.
						if (null != code && code.equals("1000")) {
							String accessServer = json.getString("accessServer");
							EfunInviteActivity.setInviteViewCloseListener(InviteViewCloseListener);
							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.setClass(activity, EfunInviteActivity.class);
							intent.putExtra("accessServer", accessServer);
							intent.putExtra("gameCode", gameCode);
							intent.putExtra("templateId", templateId);
							intent.putExtra("messageMetaInfo", messageMetaInfo);
							intent.putExtra("serverCode", serverCode);
							intent.putExtra("activityCode", activityCode);
							intent.putExtra("userid", gameUserId);
							intent.putExtra("roleid", gameRoleId);
							EfunKakaoManager.init(activity);
							intent.putExtra("invitefbid", EfunKakaoManager.getKakaoUserKey(activity));
							activity.startActivity(intent);
						} else {
							// Code "1009" opens the event page from "activityUrl" in
							// EfunWebActivity.
							if (null != code && code.equals("1009")) {
								String activityUrl = json.getString("activityUrl");
								Log.i("efun", "activityUrl: " + activityUrl);
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.setClass(activity, EfunWebActivity.class);
								intent.putExtra("url", activityUrl);
								activity.startActivity(intent);
							} else {
								// Any other code shows the server's message, or a fixed text when
								// there is none.
								if(json.has("message")) {
									Toast.makeText(activity,  json.getString("message"), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(activity,  "JSON Error!No found the message", Toast.LENGTH_SHORT).show();
								}
							}
						}

						Log.i("efunLog", "活动开关接口:" + result);
					} else {
						Log.i("efunLog", "活动开关接口:服务端无响应！");
					}
					
				} catch (JSONException e) {
					Log.i("efun","活动开关接口JSONException:" + e.getMessage());
				}
				// Reached after every branch and after a JSONException, so the next invite is
				// allowed.
				inviteInprogress = false;
			}

		}.execute("");
	}
	
	/**
	 * 排名
	 * @param activity
	 * @param serverCode
	 * @param gameUserId
	 * @param gameRoleId
	 * @param gamePlayerName
	 * @param ranKingType
	 * @param templateId
	 * @param messageMetaInfo
	 * @param rankingViewCloseListener
	 */
	public void efunRanking(Activity activity, String serverCode, String gameUserId, String gameRoleId, String gamePlayerName, String ranKingType, String templateId, HashMap<String, Object> messageMetaInfo, EfunRankingView.OnRankingViewCloseListener rankingViewCloseListener) {
		// Unlike invite, ranking makes no open-check and starts the screen straight away.
		EfunRankingActivity.setOnRankingViewCloseListener(rankingViewCloseListener);
		final String gameCode = EfunKkHelper.getStringValue(activity,"efunGameCode");
		Intent intent = new Intent();
		intent.setClass(activity, EfunRankingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("gameCode", gameCode);
		intent.putExtra("templateId", templateId);
		intent.putExtra("messageMetaInfo", messageMetaInfo);
		intent.putExtra("serverCode", serverCode);
		intent.putExtra("ranKingType", ranKingType);
		intent.putExtra("userid", gameUserId);
		intent.putExtra("roleid", gameRoleId);
		intent.putExtra("roleName", gamePlayerName);
		EfunKakaoManager.init(activity);
		intent.putExtra("invitefbid", EfunKakaoManager.getKakaoUserKey(activity));
		activity.startActivity(intent);
	}
	
	/**
	 * 好友设置
	 * @param activity
	 * @param serverCode
	 * @param userid
	 * @param roleid
	 * @param efunkkbindingListener
	 */
	public void efunkakaoSetting(Activity activity, String serverCode, String userid, String roleid, EfunKkSetting.EfunKkSettingListener efunkkbindingListener) {
		// Stored in a public static field that the settings screen reads.
		EfunKkSetting.efunKkSettingListener = efunkkbindingListener;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(activity, EfunKkSetting.class);
		intent.putExtra("serverCode", serverCode);
		intent.putExtra("userid", userid);
		intent.putExtra("roleid", roleid);
		activity.startActivity(intent);
	}

}
