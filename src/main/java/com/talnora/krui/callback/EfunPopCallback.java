package com.talnora.krui.callback;

/**
 * The account-manage popup's two choices.
 */
public interface EfunPopCallback {
	void onResetPwdListener();

	void onChangePwdListener();
}
