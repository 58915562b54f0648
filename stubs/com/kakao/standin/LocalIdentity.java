/*
 * Stand-in plumbing shared by the Kakao SDK and Kakao game SDK stand-ins (not the real service):
 * the local identity. A player id is made once and kept in SharedPreferences "kakao_standin", so the
 * same account comes back after a restart; each login makes a new access token. Logout forgets the
 * token (logged out), unlink forgets the id too. It also keeps the message-block setting and the
 * friends list (JSON array under "friends", none by default; a run may store some).
 */
package com.kakao.standin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.security.SecureRandom;
import java.util.UUID;

public final class LocalIdentity {

	private static final String PREFS = "kakao_standin";
	private static Context appContext;

	private LocalIdentity() {
	}

	/** Remembers the application context; every SDK call that gets a Context passes it here. */
	public static void attach(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	public static SharedPreferences prefs() {
		if (appContext == null) {
			throw new IllegalStateException("Kakao SDK used before it got a Context");
		}
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isLoggedIn() {
		return appContext != null && prefs().getString("accessToken", null) != null;
	}

	/** The player id while logged in, else null. */
	public static String playerId() {
		return isLoggedIn() ? prefs().getString("playerId", null) : null;
	}

	public static String accessToken() {
		return appContext == null ? null : prefs().getString("accessToken", null);
	}

	/** Logs in with the local identity: the id is made on the first login, the token each time. */
	public static String login() {
		SharedPreferences prefs = prefs();
		String id = prefs.getString("playerId", null);
		if (id == null) {
			id = String.valueOf(1 + (new SecureRandom().nextLong() & 0x1FFFFFFFFFFFL));
		}
		prefs.edit().putString("playerId", id).putString("accessToken", UUID.randomUUID().toString().replace("-", "")).apply();
		return id;
	}

	public static void logout() {
		prefs().edit().remove("accessToken").apply();
	}

	public static void unlink() {
		prefs().edit().remove("accessToken").remove("playerId").apply();
	}

	/** Flips the stored message-block setting and answers the new value. */
	public static boolean flipMsgBlocked() {
		boolean blocked = !msgBlocked();
		prefs().edit().putBoolean("msgBlocked", blocked).apply();
		return blocked;
	}

	public static boolean msgBlocked() {
		return prefs().getBoolean("msgBlocked", false);
	}

	public static String friendsJson() {
		return prefs().getString("friends", "[]");
	}

	public static boolean isKakaoTalkInstalled(Context context) {
		Context ctx = context != null ? context : appContext;
		if (ctx == null) {
			return false;
		}
		try {
			ctx.getPackageManager().getPackageInfo("com.kakao.talk", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
