/*
 * Stand-in for the Kakao SDK v1's GameAPI (not the real service): answers from the local identity
 * (see com.kakao.standin.LocalIdentity); calls made while logged out answer onSessionClosed. Friends
 * come from the stand-in's stored list, messages answer sent, the message-block dialog flips the
 * stored setting. startPaymentActivity is billing: it answers unpaid (RESULT_CANCELED), never paid.
 */
package com.kakao.game;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.model.ChatInfo;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.standin.LocalIdentity;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAPI {

	/** The request code whose result the payment screen answers. */
	private static final int PAYMENT_REQUEST_CODE = 0x7d1;

	private static ErrorResult sessionClosed() {
		return new ErrorResult(-401, "session closed");
	}

	public static void requestMe(MeResponseCallback callback) {
		UserProfile profile = UserProfile.loadFromCache();
		if (profile == null) {
			callback.onSessionClosed(sessionClosed());
		} else {
			callback.onSuccess(profile);
		}
	}

	public static void requestSignUp(ApiResponseCallback<Long> callback, Map<String, String> properties) {
		String playerId = LocalIdentity.playerId();
		if (playerId == null) {
			callback.onSessionClosed(sessionClosed());
		} else {
			callback.onSuccess(Long.parseLong(playerId));
		}
	}

	public static void requestShowAgreementView(Activity activity, ResponseCallback<Map<String, String>> callback) {
		LocalIdentity.attach(activity);
		if (LocalIdentity.isLoggedIn()) {
			callback.onSuccess(new HashMap<String, String>());
		} else {
			callback.onFailure(sessionClosed());
		}
	}

	public static void requestUnlink(UnLinkResponseCallback callback) {
		String playerId = LocalIdentity.playerId();
		if (playerId == null) {
			callback.onSessionClosed(sessionClosed());
			return;
		}
		LocalIdentity.unlink();
		callback.onSuccess(Long.parseLong(playerId));
	}

	public static void requestInvitableFriends(ApiResponseCallback<FriendsResponse> callback, InvitableFriendContext context) {
		friends(false, context.offset, context.limit, callback);
	}

	public static void requestRegisteredFriends(ApiResponseCallback<FriendsResponse> callback, RegisteredFriendContext context) {
		friends(true, context.offset, context.limit, callback);
	}

	/**
	 * Unlike the SDK, which fetches friends from Kakao's server, this pages the locally stored
	 * list; offset and limit count only the friends whose app-registered flag matches, so offset 1
	 * and limit 2 over the matches A, B, C, D gives B and C.
	 */
	private static void friends(boolean registered, int offset, int limit, ApiResponseCallback<FriendsResponse> callback) {
		if (!LocalIdentity.isLoggedIn()) {
			callback.onSessionClosed(sessionClosed());
			return;
		}
		try {
			JSONArray all = new JSONArray(LocalIdentity.friendsJson());
			List<FriendInfo> page = new ArrayList<FriendInfo>();
			int matched = 0;
			for (int i = 0; i < all.length(); i++) {
				FriendInfo friend = new FriendInfo(all.getJSONObject(i));
				if (friend.isAppRegistered() == registered) {
					if (matched >= offset && page.size() < limit) {
						page.add(friend);
					}
					matched++;
				}
			}
			callback.onSuccess(new FriendsResponse(page));
		} catch (JSONException e) {
			callback.onFailure(new ErrorResult(-500, "bad stored friends: " + e.getMessage()));
		}
	}

	/**
	 * This answers sent without delivering any message, unlike the SDK, which sends it through
	 * Kakao's server; the friend, template and arguments are ignored.
	 */
	private static void sent(TalkResponseCallback<Boolean> callback) {
		if (LocalIdentity.isLoggedIn()) {
			callback.onSuccess(Boolean.TRUE);
		} else {
			callback.onSessionClosed(sessionClosed());
		}
	}

	public static void requestSendInviteMessage(TalkResponseCallback<Boolean> callback, FriendInfo friendInfo,
			String templateId, Map<String, String> args) {
		sent(callback);
	}

	public static void requestSendGameMessage(TalkResponseCallback<Boolean> callback, FriendInfo friendInfo,
			String templateId, Map<String, String> args) {
		sent(callback);
	}

	public static void requestSendImageMessage(TalkResponseCallback<Boolean> callback, FriendInfo friendInfo,
			String templateId, Map<String, String> args, Bitmap bitmap) {
		sent(callback);
	}

	public static void requestSendMultiChatMessage(TalkResponseCallback<Boolean> callback, ChatInfo chatInfo,
			String templateId, Map<String, String> args) {
		sent(callback);
	}

	public static void showMessageBlockDialog(Activity activity, TalkResponseCallback<Boolean> callback) {
		LocalIdentity.attach(activity);
		if (LocalIdentity.isLoggedIn()) {
			callback.onSuccess(LocalIdentity.flipMsgBlocked());
		} else {
			callback.onSessionClosed(sessionClosed());
		}
	}

	/** Billing stand-in: the activity gets the payment result RESULT_CANCELED (unpaid) on its main thread. */
	public static void startPaymentActivity(final Activity activity, String appKey, String productId, String orderId,
			String mode, String shop) throws PendingIntent.CanceledException {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// onActivityResult is protected, which is why it is looked up by reflection
					// and made accessible; invoke still reaches the activity's own override.
					Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					result.setAccessible(true);
					result.invoke(activity, PAYMENT_REQUEST_CODE, Activity.RESULT_CANCELED, null);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
