package com.talnora.krui.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's callback for the krui screens (code 8: the customer-service page closed or could not open).
 */
public interface KrUiCallback {

	void onCallback(Activity activity, int code, Bundle bundle);
}
