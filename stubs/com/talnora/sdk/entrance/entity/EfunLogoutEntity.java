/* Stand-in for the maker's SDK logout request (not the real SDK): carries the listener told after logout. */
package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.EfunLogoutListener;

public class EfunLogoutEntity {
	private final EfunLogoutListener listener;

	public EfunLogoutEntity(EfunLogoutListener listener) {
		this.listener = listener;
	}

	public EfunLogoutListener getEfunLogoutListener() {
		return listener;
	}
}
