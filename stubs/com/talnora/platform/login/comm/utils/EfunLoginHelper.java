/*
 * Stand-in for the base SDK's login platform EfunLoginHelper (the maker's SDK, not held): parses
 * the login server's JSON reply (code, message, userid, sign, timestamp, region, thirdPlateId) and
 * reads back the reply that EfunBaseCmd.saveLoginReponse kept.
 */
package com.talnora.platform.login.comm.utils;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunLoginHelper {

	/** Never null: a reply that is no JSON object gives parameters without a code. */
	public static LoginParameters StrToLoginParameters(String response) {
		LoginParameters parameters = new LoginParameters();
		if (response == null) {
			return parameters;
		}
		try {
			JSONObject json = new JSONObject(response);
			parameters.setCode(json.optString("code", null));
			parameters.setMessage(json.optString("message", null));
			parameters.setSign(json.optString("sign", null));
			parameters.setRegion(json.optString("region", null));
			parameters.setThirdPlateId(json.optString("thirdPlateId", null));
			if (json.has("userid")) {
				parameters.setUserId(json.getLong("userid"));
			}
			if (json.has("timestamp")) {
				parameters.setTimestamp(json.getLong("timestamp"));
			}
		} catch (JSONException e) {
			// not a login reply: the parameters keep what was read
		}
		return parameters;
	}

	public static LoginParameters paresLoginResult(String response) {
		return StrToLoginParameters(response);
	}

	public static String fetchLoginReponse(Context context) {
		return EfunDatabase.getSimpleString(context, "Efun.db", EfunBaseCmd.LOGIN_RESPONSE_KEY);
	}
}
