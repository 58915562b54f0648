/*
 * Empty hook: startAds takes a Context and returns without doing anything.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

public class CashslideUtil {

	public static void startAds(Context context) {
	}
	
}
