/* Stand-in for the maker's base SDK device helper (not the real SDK): locale, VPN, network, app version. */
package com.talnora.core.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class EfunLocalUtil {

	/** True when a tunnel interface (tun/ppp) is up. */
	public static boolean isUseVpn() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
					return true;
				}
			}
		} catch (Exception e) {
			EfunLogUtil.logE("isUseVpn", e);
		}
		return false;
	}

	public static String getOsLanguageAndRegion() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	public static String getOsCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isNetworkAvaiable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
