/* Stand-in for the base SDK's login platform OnEfunLoginListener (the maker's SDK, not held). */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

public interface OnEfunLoginListener {
	void onFinishLoginProcess(LoginParameters parameters);
}
