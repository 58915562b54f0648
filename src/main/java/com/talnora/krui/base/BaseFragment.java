package com.talnora.krui.base;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Base of the login fragments. requestPermissions(code) asks for writing storage where Android 6
 * to 9 needs it asked, then calls requestPermissionsResult (at once when nothing is asked).
 */
public class BaseFragment extends Fragment {

	public void requestPermissions(int requestCode) {
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
				&& getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, requestCode);
		} else {
			requestPermissionsResult(true, requestCode, new String[0], new int[0]);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean isApply = grantResults.length > 0;
		for (int result : grantResults) {
			isApply &= result == PackageManager.PERMISSION_GRANTED;
		}
		requestPermissionsResult(isApply, requestCode, permissions, grantResults);
	}

	protected void requestPermissionsResult(boolean isApply, int requestCode, String[] permissions, int[] grantResults) {
	}

	/** True when the device id the guest login uses can be read. */
	public boolean checkMacLogin() {
		return !TextUtils.isEmpty(Settings.Secure.getString(getActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}

	/** Tells the player that the guest login cannot read the device id. */
	public void toast() {
		Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "efun_mac_unavailable"),
				Toast.LENGTH_SHORT).show();
	}
}
