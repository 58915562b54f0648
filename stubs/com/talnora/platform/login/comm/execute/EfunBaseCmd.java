/*
 * Stand-in for the base SDK's login platform EfunBaseCmd (the maker's SDK, not held): a command
 * that posts its listenerParameters form-encoded to the login server's preferred address + the
 * request's path, falls back to the spare address, and keeps the reply body in mResponse. The
 * addresses default to the configured login URLs (EfunResConfiguration).
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class EfunBaseCmd extends EfunCommand {

	private static final long serialVersionUID = 1L;
	/** Efun.db key of the last login reply (EfunLoginHelper.fetchLoginReponse reads it). */
	public static final String LOGIN_RESPONSE_KEY = "efunLoginResponse";

	/** A request names its path under the login server's address. */
	public interface Request {
		String getRequestPath();
	}

	/** The form parameters of the request. */
	public static class ListenerParams {
		final Map<String, String> values = new LinkedHashMap<String, String>();

		public void put(String name, String value) {
			values.put(name, value);
		}

		public void setEfunUserId(String efunUserId) {
			put("efunUserId", efunUserId);
		}

		public void setThirdPlate(String thirdPlate) {
			put("thirdPlate", thirdPlate);
		}

		public void setGameCode(String gameCode) {
			put("gameCode", gameCode);
		}

		public void setThirdPlateId(String thirdPlateId) {
			put("thirdPlateId", thirdPlateId);
		}

		public void setPartner(String partner) {
			put("partner", partner);
		}

		public void setPlatForm(String platForm) {
			put("platForm", platForm);
		}

		public void setAdvertisersName(String advertisersName) {
			put("advertisersName", advertisersName);
		}

		public void setUseVpn(boolean useVpn) {
			put("useVpn", String.valueOf(useVpn));
		}

		public void setOsLanguageAndRegion(String osLanguageAndRegion) {
			put("osLanguageAndRegion", osLanguageAndRegion);
		}

		public void setOsCountry(String osCountry) {
			put("osCountry", osCountry);
		}
	}

	protected final ListenerParams listenerParameters = new ListenerParams();
	private final transient Context context;
	private final Request request;
	private String preferredUrl;
	private String sparedUrl;

	public EfunBaseCmd(Context context, Request request) {
		this.context = context;
		this.request = request;
		this.preferredUrl = EfunResConfiguration.getLoginPreferredUrl(context);
		this.sparedUrl = EfunResConfiguration.getLoginSpareUrl(context);
	}

	public void setLanguage(String language) {
		listenerParameters.put("language", language);
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	/** Keeps the reply, and the user it names as the stored login (Efun.db EfunUID, EfunTime, EfunSign, EfunRegion, ciphered). */
	public void saveLoginReponse(String response) {
		EfunDatabase.saveSimpleInfo(context, "Efun.db", LOGIN_RESPONSE_KEY, response);
		LoginParameters user = EfunLoginHelper.paresLoginResult(response);
		if (user.getUserId() != null) {
			context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).edit()
					.putString("EfunUID", EfunCipher.encryptEfunData(user.getUserId() + ""))
					.putString("EfunTime", EfunCipher.encryptEfunData(user.getTimestamp() + ""))
					.putString("EfunSign", EfunCipher.encryptEfunData(user.getSign() + ""))
					.putString("EfunRegion", EfunCipher.encryptEfunData(user.getRegion() + "")).commit();
		}
	}

	@Override
	public void execute() throws Exception {
		mResponse = post(preferredUrl);
		if (TextUtils.isEmpty(mResponse)) {
			mResponse = post(sparedUrl);
		}
	}

	private String post(String address) {
		if (TextUtils.isEmpty(address)) {
			return "";
		}
		String path = request.getRequestPath();
		return HttpRequest.post(address.endsWith("/") ? address + path : address + "/" + path, listenerParameters.values);
	}
}
