/*
 * Stand-in for the Kakao SDK v1's Session (not the real service): open signs in at once with the
 * local identity and calls onSessionOpened on every callback; checkAndImplicitOpen does the same
 * only when a session is stored. No login screen is started, so no activity result is handled.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.standin.LocalIdentity;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static final Session CURRENT = new Session();
	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();

	public static Session getCurrentSession() {
		return CURRENT;
	}

	public synchronized void addCallback(ISessionCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public synchronized void removeCallback(ISessionCallback callback) {
		callbacks.remove(callback);
	}

	public boolean checkAndImplicitOpen() {
		if (!LocalIdentity.isLoggedIn()) {
			return false;
		}
		opened();
		return true;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void open(AuthType authType, Activity activity) {
		LocalIdentity.attach(activity);
		LocalIdentity.login();
		opened();
	}

	private void opened() {
		List<ISessionCallback> copy;
		synchronized (this) {
			copy = new ArrayList<ISessionCallback>(callbacks);
		}
		for (ISessionCallback callback : copy) {
			callback.onSessionOpened();
		}
	}
}
