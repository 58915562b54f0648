package com.talnora.permission.popup.callback;

/**
 * Told once when the permission dialog has closed, however it closed.
 */
public interface EfunPermissionPopupCallback {
	void onFinish();
}
