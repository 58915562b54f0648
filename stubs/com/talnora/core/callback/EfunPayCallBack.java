/* Stand-in for the maker's base SDK pay callback (not the real SDK). */
package com.talnora.core.callback;

import android.os.Bundle;

public interface EfunPayCallBack {

	void onPaySuccess(Bundle bundle);

	void onPayFailure(Bundle bundle);
}
