/*
 * Wraps the Kakao SDK for login, logout, unlink, friend lists and messaging. init must run first:
 * it creates the singleton, initializes the SDK once and seeds the static list with the one
 * EfunKKLoginBean that the login and lifecycle methods delegate to. Friend and unlink requests go
 * straight to GameAPI and turn SDK outcomes into string error codes on the caller's listener.
 * Message sends and the block dialog are posted to the main looper, so they run later on the UI
 * thread whatever thread the caller is on.
 */
package com.talnora.kakao.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.kakao.activity.EfunKakaoLoginActivity;
import com.talnora.kakao.adapter.KakaoSDKAdapter;
import com.talnora.kakao.bean.EfunKakaoMessageCallback;
import com.talnora.kakao.bean.KakaoUserBean;
import com.talnora.kakao.inter.EfunKakaoFriendsListener;
import com.talnora.kakao.inter.EfunKakaoLoginListener;
import com.talnora.kakao.inter.EfunKakaoLoginoutListener;
import com.talnora.kakao.inter.EfunKakaoTextmessageListener;
import com.talnora.kakao.inter.EfunKakaoUnlinkListener;
import com.talnora.kakao.login.EfunKKLoginBean;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.kakao.game.InvitableFriendContext;
import com.kakao.game.RegisteredFriendContext;
import com.kakao.kakaotalk.response.model.ChatInfo;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EfunKakaoManager {
	/**
	 * Tri-state cache: null means the preference has not been read yet; after the first
	 * isMsgBlocked call it keeps that value for the life of this instance, so later changes to the
	 * stored preference are not seen.
	 */
	private Boolean msgBlocked = null;

	/**
	 * 是否屏蔽了游戏消息
	 */
	public boolean isMsgBlocked(Activity activity){
		if(msgBlocked == null){
			SharedPreferences sp = activity.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
			msgBlocked = sp.getBoolean("msgBlocked", false);
		}
		return msgBlocked;
	}

	private static EfunKakaoManager instance;
	/**
	 * Holds the shared login bean at index 0; being static, it is shared by every manager
	 * reference. Methods calling list.get(0) throw IndexOutOfBoundsException until init has added
	 * the bean.
	 */
	private static final List<EfunKKLoginBean> list = new ArrayList<EfunKKLoginBean>();
	/**
	 * Static holder set and read only through the accessors below; nothing else in this class
	 * reads it.
	 */
	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		EfunKakaoManager.currentActivity = currentActivity;
	}

	/**
	 * 获取kakao的uid
	 * 
	 * @param activity
	 * @return
	 */
	public static String getKakaoUserKey(Activity activity) {
		UserProfile userProfile = UserProfile.loadFromCache();
		// Prefers the service user id and falls back to the Kakao id when it is 0, so
		// serviceUserId 0 with id 12345 gives "12345"; null when no profile is cached. Same rule
		// as the KakaoUserBean constructor.
		return userProfile != null ? ((userProfile.getServiceUserId()==0 ? userProfile.getId() : userProfile.getServiceUserId())+"") : null;
	}

	/**
	 * 返回Kakao的登录凭证：userId，sign，timestamp，region
	 * 
	 * @param activity
	 * @return
	 */
	public static LoginParameters getUserLoginParameters(Context activity) {
		LoginParameters bean = null;
		SharedPreferences sp = activity.getSharedPreferences("Efun.db",
				Context.MODE_PRIVATE);
		String userId = null;
		// A missing or undecryptable UID leaves userId null, so the method returns null rather
		// than starting a bean.
		try {
			userId = EfunCipher.decryptEfunData(sp.getString("EfunUID", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userId != null && !"".equals(userId)) {
			try {
				bean = new LoginParameters();
				bean.setUserId(Long.parseLong(userId));
				String timetamp = EfunCipher.decryptEfunData(sp.getString(
						"EfunTime", ""));
				String sign = EfunCipher.decryptEfunData(sp.getString(
						"EfunSign", ""));
				String region = EfunCipher.decryptEfunData(sp.getString(
						"EfunRegion", ""));
				bean.setSign(sign);
				bean.setRegion(region);
				bean.setTimestamp(Long.parseLong(timetamp));
			} catch (Exception e) {
				bean = null;
			}
		}
		return bean;
	}

	/**
	 * 获取本地存储的登录信息
	 * 这里可能为空，最好在登录的任何方法结束后获取
	 */
	public static UserProfile getSelfUserProfile(){
	    return UserProfile.loadFromCache();
	}
	
	//返回用户属性msg_blocked的值，无缓存用户信息时返回false
	public static boolean allowReceviceMsg(){
		UserProfile profile = getSelfUserProfile();
		if(profile == null) {
			return false;
		}else{
		    
			// Boolean.parseBoolean gives false for a missing entry (null) and for any text other
			// than "true" ignoring case.
			String msg_blocked = profile.getProperties().get("msg_blocked");
			return  Boolean. parseBoolean(msg_blocked);
		}  
		
	}
	
	/**
	 * Method description： 初始化Kakao SDK
	 * 
	 * @param
	 *            context
	 * @return
	 */
	public static EfunKakaoManager init(Activity context) {
		// Only the first call creates the instance and runs KakaoSDK.init with an adapter built
		// from that activity; later calls return the same instance and ignore their argument. The
		// size check keeps the list at one bean.
		if (instance == null) {
			instance = new EfunKakaoManager();
			// 只调用一次
			KakaoSDK.init(new KakaoSDKAdapter(context));

			if (list.size() == 0) {
				list.add(new EfunKKLoginBean());
			}
			
			Log.i("efun", "Kakao_v2.4.1");
		}
		return instance;
	}

	private void checkListSize(Activity context) {
	}

	/**
	 * Method description： 进行登录操作
	 * 
	 * @param
	 *            activity
	 * @return
	 */
	public void login(Activity activity) {
		checkListSize(activity);
		// onCreate, onDestroy and loginOnActivityResult below forward to this same bean, so the
		// host activity's lifecycle and result calls reach the login state started here.
		list.get(0).startKakaoLogin(activity);
	}

	/**
	 * Method description： 在onCreate()方法中调用
	 * 
	 * @param
	 *            activity
	 * @return
	 */
	public void onCreate(Activity activity) {
		checkListSize(activity);
		list.get(0).onCreate(activity);
	}

	/**
	 * Method description： 在onDestroy()方法中调用
	 * 
	 * @param
	 *            activity
	 * @return
	 */
	public void onDestroy(Activity activity) {
		checkListSize(activity);
		list.get(0).onDestroy(activity);
	}

	/**
	 * Method description： 此方法来自于onActivityResult()方法
	 * 
	 * @param
	 *            requestCode\resultCode\intent
	 * @return
	 */
	public boolean loginOnActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		checkListSize(activity);
		return list.get(0).onActivityResult(activity, requestCode, resultCode,
				data);
	}

	/**
	 * 此方法返回的bean包涵了kakao登录的所有必须信息
	 */
	public EfunKKLoginBean getLoginManagerBean() {
		return list.get(0);
	}

	/**
	 * 在非activity中调用登录接口
	 * 
	 * @param activity
	 */
	public void loginOfActivity(Activity activity) {
		// Needs an Activity only to start from; the login itself then runs inside
		// EfunKakaoLoginActivity rather than in the caller.
		Intent intent = new Intent(activity, EfunKakaoLoginActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Kakao的登出
	 */
	public void loginOut(Context context, final EfunKakaoLoginoutListener logoutListener) {
		UserManagement.requestLogout(new LogoutResponseCallback() {// 调用接口
					@Override
					public void onCompleteLogout() {
						// 登出完成后做的事情
						Log.i("efun", "开始登出回调！");
						// Only completion is overridden and forwarded, so the listener hears
						// nothing but logout completion.
						logoutListener.onCompleteLogout();
					}
				});
	}

	/**
	 * kakao的注销（断开连接）接口，结果通过kakaoListener返回
	 */
	public void requestUnlink(Activity activity,final EfunKakaoUnlinkListener kakaoListener) {
		GameAPI.requestUnlink(new UnLinkResponseCallback() {
			@Override
			public void onFailure(ErrorResult errorResult) {
				if (errorResult != null) {
					// Error codes are passed as strings; a null ErrorResult maps to "-200", and a
					// not-signed-up account below maps to "0".
					kakaoListener.error(errorResult.getErrorCode()+"", errorResult.getErrorMessage());
				} else {
					kakaoListener.error("-200", "Unknow error");
				}
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				if (errorResult != null) {
					kakaoListener.error(errorResult.getErrorCode()+"", errorResult.getErrorMessage());
				} else {
					kakaoListener.error("-200", "Session closed");
				}
			}

			@Override
			public void onNotSignedUp() {
				kakaoListener.error("0", "Not signedUp");
			}

			@Override
			public void onSuccess(Long result) {
				kakaoListener.success();
			}

		});
	}

	/**
	 * 获取可邀请游戏的好友列表
	 * 
	 * @param activity
	 * @param skip
	 *            跳过的数量
	 * @param pageSize
	 *            显示的数量
	 */
	public void requestInvitableFriends(Activity activity, int skip,
			int pageSize, final EfunKakaoFriendsListener requestFriendsListener) {
		// skip and pageSize page through the list, e.g. skip 20 with pageSize 10 asks for entries
		// 21 to 30.
		InvitableFriendContext createContext = InvitableFriendContext
				.createContext(skip, pageSize);
		GameAPI.requestInvitableFriends(new ApiResponseCallback<FriendsResponse>() {

			// Session-closed and not-signed-up outcomes reach no listener method here, so the
			// caller gets neither onSuccess nor onError in those cases.
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
			}

			@Override
			public void onNotSignedUp() {
			}

			@Override
			public void onSuccess(FriendsResponse friendsResponse) {
				requestFriendsListener.onSuccess(friendsResponse);
			}

			@Override
			public void onFailure(ErrorResult errorResult) {
				if (errorResult != null) {
					requestFriendsListener.onError(errorResult.getErrorCode()+"",
							errorResult.getErrorMessage());
				} else {
					requestFriendsListener.onError("-200", "Unknow error");
				}
			}

			@Override
			public void onDidStart() {
				Log.i("efun", "onDidStart");
			}

			@Override
			public void onDidEnd() {
				Log.i("efun", "onDidEnd");
			}
		}, createContext);
	}

	/**
	 * 获取已经登录游戏的好友列表
	 * 
	 * @param activity
	 * @param skip
	 *            跳过的数量
	 * @param pageSize
	 *            显示的数量
	 */
	public void requestRegisteredFriends(Activity activity, int skip,
			int pageSize, final EfunKakaoFriendsListener requestFriendsListener) {
		RegisteredFriendContext createContext = RegisteredFriendContext
				.createContext(skip, pageSize);
		GameAPI.requestRegisteredFriends(
				new ApiResponseCallback<FriendsResponse>() {

					// As in requestInvitableFriends, these two outcomes are not forwarded to the
					// listener.
					@Override
					public void onSessionClosed(ErrorResult errorResult) {
					}

					@Override
					public void onNotSignedUp() {
					}

					@Override
					public void onSuccess(FriendsResponse friendsResponse) {
						requestFriendsListener.onSuccess(friendsResponse);
					}

					@Override
					public void onFailure(ErrorResult errorResult) {
						if (errorResult != null) {
							requestFriendsListener.onError(
									errorResult.getErrorCode()+"", errorResult.getErrorMessage());
						} else {
							requestFriendsListener.onError("-200",
									"Unknow error");
						}
					}

					@Override
					public void onDidStart() {
						Log.i("efun", "onDidStart");
					}

					@Override
					public void onDidEnd() {
						Log.i("efun", "onDidEnd");
					}
				}, createContext);
	}

	/**
	 * 在主线程中执行消息相关请求
	 * @param tag
	 * @param activity
	 * @param templateId
	 * @param args
	 * @param listener
	 */
	private void sendMessageMainLooper(
			int tag,
			final Activity activity,
			final KakaoUserBean kakaoUserBean,
			final String templateId,
			final Map<String, String> args,
			final EfunKakaoTextmessageListener listener){
		
			// Shared by tags 1 and 2; each override calls super first so the base class dismisses
			// its progress dialog before the listener runs. Code "-202" marks a recipient who is
			// not a KakaoTalk user.
			final EfunKakaoMessageCallback<Boolean> callback = new EfunKakaoMessageCallback<Boolean>(){

			@Override
			public void onSuccess(Boolean result) {
				listener.onSuccess(kakaoUserBean, result);	
			}
			
			//该用户不是KakaoTalk用户
			@Override
			public void onNotKakaoTalkUser() {
				super.onNotKakaoTalkUser();
				listener.onError(kakaoUserBean, "-202", "not a KakaoTalk user");
			}

			@Override
			public void onFailure(ErrorResult errorResult) {
				super.onFailure(errorResult);
				if (errorResult != null) {
					listener.onError(kakaoUserBean, errorResult.getErrorCode()+"", errorResult.getErrorMessage());
				} else {
					listener.onError(kakaoUserBean,"-200", "Unknow error");
				}
			}

			// Session-closed and not-signed-up outcomes only dismiss the dialog; the listener gets
			// no callback for them.
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				super.onSessionClosed(errorResult);
			}

			@Override
			public void onNotSignedUp() {
				super.onNotSignedUp();
			}
		};

		// A Handler bound to the main looper makes the GameAPI calls run on the UI thread; because
		// the message is queued, they run after this method returns even when called from the main
		// thread. Tag 1 sends an invite, 2 a game message, 3 shows the block dialog; any other tag
		// does nothing.
		Handler mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					// Tags 1 and 2 pass the bean's FriendInfo, which is null for a bean built from
					// a uid alone.
					GameAPI.requestSendInviteMessage(callback, kakaoUserBean.getFriendInfo(), templateId, args);
				}else if(msg.what == 2){
					GameAPI.requestSendGameMessage(callback , kakaoUserBean.getFriendInfo(), templateId, args);
				}else if(msg.what == 3){
					// Failure outcomes of the dialog only dismiss through the base class; the
					// listener is called only after success, once the profile has been fetched
					// again.
					GameAPI.showMessageBlockDialog(activity, new EfunKakaoMessageCallback<Boolean>() {// 调用Kakao的配置对话框

					@Override
					public void onSuccess(Boolean result) {
						//重新请求服务器，获取消息屏蔽状态
						new EfunKKLoginBean().refushUserMsg(activity,new EfunKakaoLoginListener(){


							@Override
							public void onSuccess(UserProfile userProfile) {
								 // Tag 3 has no recipient, so both outcomes pass a null bean;
								 // success carries the fresh msg_blocked flag, and a missing
								 // profile maps to "-209".
								 if(userProfile == null) {
								     listener.onError(null, "-209", "Getting information failure");
								 }else {
									    
										String msg_blocked = userProfile.getProperties().get("msg_blocked");
										boolean blocked = Boolean.parseBoolean(msg_blocked);
										listener.onSuccess(null, blocked);
								 }
							}

							@Override
							public void loginError(String errorCode, String errorMsg) {
								listener.onError(null, errorCode, errorMsg);
							}
							
							
						});
						
					}

				});
					
				}
			}
		};
		// The tag travels in msg.what and picks the branch in handleMessage.
		Message msg = mHandler.obtainMessage();
		msg.what = tag;
		mHandler.sendMessage(msg);
	}
	
	
	/**
	 * 发送游戏邀请消息给指定用户。
	 * 
	 * @param templateId 
	 *            用于发送消息的消息模板的ID。
	 * @param listener
	 *            对应服务器异步返回的结果
	 */
	public void requestSendInviteMessage(final Activity activity,
			final KakaoUserBean kakaoUserBean,final String templateId,
			final Map<String, String> args,final EfunKakaoTextmessageListener listener) {
		sendMessageMainLooper(1, activity, kakaoUserBean, templateId, args, listener);
	}

	/**
	 * 发送游戏消息IG消息。
	 * 
	 * @param templateId
	 *            用于发送消息的消息模板的ID。
	 * @param listener
	 *            对应服务器异步返回的结果
	 */
	public void requestSendGameMessage(final Activity activity,
			final KakaoUserBean kakaoUserBean,final String templateId,final Map<String, String> args,
			final EfunKakaoTextmessageListener listener) {
		sendMessageMainLooper(2, activity, kakaoUserBean, templateId, args, listener);
	}

	/**
	 * 发送游戏邀请image消息给指定用户。
	 */
	public void requestSendImageMessage(Activity activity, final EfunKakaoMessageCallback<Boolean> callback,
			final FriendInfo friendInfo, final String templateId,final Map<String, String> args, final Bitmap bitmap) {
		
		// Same main-looper posting as sendMessageMainLooper, but the caller's callback gets the
		// SDK outcomes directly, with no listener or error-code mapping.
		Handler mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				GameAPI.requestSendImageMessage(callback, 
						friendInfo, 
						templateId, 
						args, 
						bitmap);
			}
		};
		mHandler.sendMessage(mHandler.obtainMessage());
	}

	/**
	 * 发送游戏邀请消息model消息给指定聊天室。
	 */
	public void requestSendMultiChatMessage(Activity activity, final EfunKakaoMessageCallback<Boolean> callback,
			final ChatInfo chatInfo,final String templateId,final Map<String, String> args) {
		// Posted to the main looper like the image message; outcomes go straight to the caller's
		// callback.
		Handler mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				GameAPI.requestSendMultiChatMessage(callback, 
						chatInfo, 
						templateId, 
						args);
			}
		};
		mHandler.sendMessage(mHandler.obtainMessage());
	}

	/**
	 * 弹出设置消息屏蔽的对话框
	 */
	public void showMessageBlockDialog(final Activity activity,final EfunKakaoTextmessageListener listener) {
		// Only the activity and listener matter for tag 3; the bean, template and args are null
		// and are not read on that path.
		sendMessageMainLooper(3, activity, null, null, null, listener);
	}

}
