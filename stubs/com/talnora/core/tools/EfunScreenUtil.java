/* Stand-in for the maker's base SDK screen helper (not the real SDK): the activity's size in pixels. */
package com.talnora.core.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

public class EfunScreenUtil {

	private final DisplayMetrics metrics;

	private EfunScreenUtil(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}

	public static EfunScreenUtil getInStance(Activity activity) {
		return new EfunScreenUtil(activity);
	}

	public int getPxWidth() {
		return metrics.widthPixels;
	}

	public int getPxHeight() {
		return metrics.heightPixels;
	}
}
