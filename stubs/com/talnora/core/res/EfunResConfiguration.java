/* Stand-in for the maker's base SDK settings (not the real SDK): settings read from string resources by name. */
package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

public class EfunResConfiguration {

	public static String getLoginPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl");
	}

	public static String getLoginSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl");
	}

	public static String getSDKLanguage(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunLanguage");
	}

	public static String getGameCode(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunGameCode");
	}

	public static String getAppKey(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppKey");
	}

	public static String getFBPreferredUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFbPreferredUrl");
	}

	public static String getFBSpareUrl(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunFbSpareUrl");
	}
}
