/* Stand-in for the base SDK's login platform OnEfunSwitchCallBack (the maker's SDK, not held). */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

public interface OnEfunSwitchCallBack {
	void switchCallBack(SwitchParameters parameters);
}
