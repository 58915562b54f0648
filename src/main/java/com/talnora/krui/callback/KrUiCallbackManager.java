package com.talnora.krui.callback;

import android.content.Context;

import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Holds the game's KrUiCallback and reads the stored login for the krui screens.
 */
public class KrUiCallbackManager {

	private static final KrUiCallbackManager instance = new KrUiCallbackManager();

	private KrUiCallback krUiCallback;

	private KrUiCallbackManager() {
	}

	public static KrUiCallbackManager getInstands() {
		return instance;
	}

	public void setKrUiCallback(KrUiCallback krUiCallback) {
		this.krUiCallback = krUiCallback;
	}

	public KrUiCallback getKrUiCallback() {
		return krUiCallback;
	}

	/** The stored login (the same one the os screens read), or null when there is none. */
	public LoginParameters getUser(Context context) {
		return EfunKakaoManager.getUserLoginParameters(context);
	}
}
