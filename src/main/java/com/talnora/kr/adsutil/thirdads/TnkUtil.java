/*
 * Empty hook: startAds accepts a Context and does nothing with it.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

public class TnkUtil {

	public static void startAds(Context context) {
	}
}
