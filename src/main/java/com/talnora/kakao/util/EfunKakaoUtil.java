package com.talnora.kakao.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Kakao settings read from the app's resources.
 */
public class EfunKakaoUtil {

	/** The app's platform name, string resource efunAppPlatform. */
	public static String getEfunAppPlatform(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
	}
}
