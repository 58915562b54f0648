/* Stand-in for the base SDK's login platform CallBackServer (the maker's SDK, not held): holds the game's login listener. */
package com.talnora.platform.login.comm.callback;

import android.content.Context;

public class CallBackServer {

	private static final CallBackServer INSTANCE = new CallBackServer();
	private volatile OnEfunLoginListener onEfunLoginListener;

	public static CallBackServer getInstance() {
		return INSTANCE;
	}

	public static CallBackServer getInstance(Context context) {
		return INSTANCE;
	}

	public OnEfunLoginListener getOnEfunLoginListener() {
		return onEfunLoginListener;
	}

	public void setOnEfunLoginListener(OnEfunLoginListener onEfunLoginListener) {
		this.onEfunLoginListener = onEfunLoginListener;
	}
}
