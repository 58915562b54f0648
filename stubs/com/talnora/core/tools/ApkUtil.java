/* Stand-in for the maker's base SDK app helper (not the real SDK): asks the PackageManager. */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {

	public static boolean isInstallApp(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
