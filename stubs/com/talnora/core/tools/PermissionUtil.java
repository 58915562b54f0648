/*
 * Stand-in for the maker's base SDK permission helper (not the real SDK). requestPermission always ends
 * in the activity's onRequestPermissionsResult, also when the permission is already held.
 */
package com.talnora.core.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

	private static final String[] PHONE_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static boolean hasSelfPermission(Activity activity, String permission) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(Activity activity, String permission, int requestCode) {
		if (hasSelfPermission(activity, permission)) {
			activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
		} else {
			activity.requestPermissions(new String[]{permission}, requestCode);
		}
	}

	/** True when storage may be used; else asks for what is missing and returns false. */
	public static boolean requestPermissions_PHONE_STORAGE(Activity activity, int requestCode) {
		List<String> missing = new ArrayList<>();
		for (String permission : PHONE_STORAGE) {
			if (!hasSelfPermission(activity, permission)) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		activity.requestPermissions(missing.toArray(new String[0]), requestCode);
		return false;
	}
}
