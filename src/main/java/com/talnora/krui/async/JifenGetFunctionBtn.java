/*
 * Builds the request from a resource address, the game code, the language and the stored login,
 * runs the POST through EfunAsyncTaskOfKRUI and turns the reply into a JifenBean for the subclass.
 */
package com.talnora.krui.async;

import android.app.Activity;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.bean.JifenBean;
import com.talnora.krui.callback.KrUiCallbackManager;
import com.talnora.krui.util.EfunAsyncTaskKRBean;
import com.talnora.krui.util.EfunAsyncTaskOfKRUI;
import com.talnora.platform.login.comm.bean.LoginParameters;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server (setting efunJifenURL) for the customer-service address of the game and user.
 * resultFunctionBtn gets the bean on the main thread: an empty one when the request fails or its
 * waiting dialog is cancelled.
 */
public abstract class JifenGetFunctionBtn {

	private final Activity activity;

	public JifenGetFunctionBtn(Activity activity) {
		this.activity = activity;
	}

	public abstract void resultFunctionBtn(JifenBean jifenBean);

	public void startRequest() {
		// Read on the calling thread before the task starts, as are all the parameters below.
		final String url = EfunResourceUtil.findStringByName(activity, "efunJifenURL");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("gameCode", EfunResConfiguration.getGameCode(activity));
		params.put("language", EfunResConfiguration.getSDKLanguage(activity));
		LoginParameters user = KrUiCallbackManager.getInstands().getUser(activity);
		// With no stored login the user id is sent empty; the concatenation turns the id into
		// text.
		params.put("userId", user != null ? user.getUserId() + "" : "");
		// Shared with the task, which marks it when its waiting dialog is cancelled; onPostExecute
		// reads that mark.
		final EfunAsyncTaskKRBean bean = new EfunAsyncTaskKRBean();
		new EfunAsyncTaskOfKRUI(activity, bean) {

			@Override
			public String doInBackground(String... p) {
				return HttpRequest.post(url, params);
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				JifenBean jifenBean = new JifenBean();
				// A cancelled task or a null or empty reply skips parsing and leaves the empty
				// bean.
				if (!bean.isCancled() && result != null && !"".equals(result)) {
					try {
						JSONObject json = new JSONObject(result);
						// optString also turns a numeric 1000 into "1000"; any other code, e.g.
						// "1001", keeps the empty bean.
						if ("1000".equals(json.optString("code"))) {
							jifenBean = new JifenBean(json);
						}
					} catch (Exception e) {
						// Malformed JSON is only logged with the raw reply.
						EfunLogUtil.logI("efun", "客服地址解析失败:" + result);
					}
				}
				// Reached on every path, so the subclass always gets one bean per finished task.
				resultFunctionBtn(jifenBean);
			}
		}.asyncExcute();
	}
}
