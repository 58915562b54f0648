/*
 * Stand-in for the maker's base SDK dynamic URLs (not the real SDK): the UrlBean stored as JSON in
 * "Efun.db" under "EfunDynamicUrl", or null while none is stored (nothing in this build fetches one).
 */
package com.talnora.core.url;

import android.content.Context;

import com.google.gson.Gson;
import com.talnora.core.beans.UrlBean;

public class EfunDynamicUrl {

	public static UrlBean getUrlBean(Context context) {
		String json = context.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).getString("EfunDynamicUrl", null);
		return json == null ? null : new Gson().fromJson(json, UrlBean.class);
	}
}
