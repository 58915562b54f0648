package com.talnora.krui.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Activity that asks for the permissions a request code needs and then calls
 * requestPermissionsResult on the main thread. Code 60 (pick an image) needs reading storage on
 * Android 6 to 12; elsewhere nothing is asked and the result comes at once.
 */
public class BaseActivity extends Activity {

	public void requestPermissions(final int requestCode) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
				if (requestCode == 60 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
						&& checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[] { permission }, requestCode);
				} else {
					requestPermissionsResult(true, requestCode, new String[0], new int[0]);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isApply = grantResults.length > 0;
		for (int result : grantResults) {
			isApply &= result == PackageManager.PERMISSION_GRANTED;
		}
		requestPermissionsResult(isApply, requestCode, permissions, grantResults);
	}

	protected void requestPermissionsResult(boolean isApply, int requestCode, String[] permissions, int[] grantResults) {
	}
}
