/*
 * Stand-in for the maker's login platform switch helper (not the real SDK): asks the game server
 * (its switch path on the login address) which switches are on for the given type names and hands
 * the reply to the callback on the main thread.
 */
package com.talnora.platform.login.comm.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EfunSwitchHelper {

	private static final String PATH = "switch_initByTypeNames.shtml";

	public static void switchInitByTypeNames(Activity activity, final String typeNames, final OnEfunSwitchCallBack callBack) {
		final String preferred = EfunResConfiguration.getLoginPreferredUrl(activity);
		final String spare = EfunResConfiguration.getLoginSpareUrl(activity);
		final Map<String, String> params = new HashMap<String, String>();
		String gameCode = EfunResConfiguration.getGameCode(activity);
		String timestamp = String.valueOf(System.currentTimeMillis());
		params.put("gameCode", gameCode);
		params.put("typeNames", typeNames);
		params.put("language", EfunResConfiguration.getSDKLanguage(activity));
		params.put("timestamp", timestamp);
		params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(activity) + timestamp + gameCode, false));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = post(preferred, params);
				if (TextUtils.isEmpty(response)) {
					response = post(spare, params);
				}
				String code;
				try {
					code = new JSONObject(response).optString("code");
				} catch (Exception e) {
					code = "";
				}
				final SwitchParameters parameters = new SwitchParameters(code, response);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.switchCallBack(parameters);
					}
				});
			}
		}).start();
	}

	private static String post(String url, Map<String, String> params) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return HttpRequest.post(url.endsWith("/") ? url + PATH : url + "/" + PATH, params);
	}
}
