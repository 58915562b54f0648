/*
 * On the UI thread, shows an alert whose message lists the app's requested permissions, one "·
 * label" line each. The OK button only closes the dialog. The callback runs from the dismiss
 * listener, so closing by OK, by back or by any other dismissal reports the same way.
 */
package com.talnora.permission.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;

/**
 * Explains the permissions the app asks for: one line per permission of its PackageInfo, by label.
 */
public class PermissionDialog {

	public static void popupPermissionDialog(final Activity activity, final EfunPermissionPopupCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle(EfunResourceUtil.findStringByName(activity, "efun_permission_title"))
						.setMessage(permissionList(activity))
						.setPositiveButton(EfunResourceUtil.findStringByName(activity, "efun_permission_ok"), null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								callback.onFinish();
							}
						})
						.show();
			}
		});
	}

	/**
	 * Reads the requested permission names through GET_PERMISSIONS and replaces each name with its
	 * system label when the PackageManager knows that permission.
	 */
	private static String permissionList(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		StringBuilder list = new StringBuilder();
		try {
			String[] requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			// requestedPermissions is null when the manifest asks for no permissions, which leaves
			// the message empty.
			for (int i = 0; requested != null && i < requested.length; i++) {
				CharSequence label = requested[i];
				try {
					label = pm.getPermissionInfo(requested[i], 0).loadLabel(pm);
				} catch (PackageManager.NameNotFoundException e) {
					// an unknown permission is shown by its name
				}
				list.append("· ").append(label).append('\n');
			}
		} catch (PackageManager.NameNotFoundException e) {
			// the app's own package is always there
		}
		// trim drops the last line break, so an empty list gives "".
		return list.toString().trim();
	}
}
