/* Stand-in for the Kakao game SDK's DisplayUtil (not the real SDK): display size and orientation. */
package com.kakaogame.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayUtil {

	/** Keeps the SDK's screens at font scale 1 whatever the system font size is. */
	public static void checkSystemFontSize(Activity activity) {
		Resources res = activity.getResources();
		Configuration config = res.getConfiguration();
		if (config.fontScale != 1f) {
			config.fontScale = 1f;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	public static int getDisplayWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isScreenPortrait(Activity activity) {
		return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}
}
