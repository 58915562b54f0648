/*
 * Opens the customer-service web page for a role. It checks the server code, writes game,
 * language, role, user and VIP values into the caller's bundle, then asks JifenGetFunctionBtn for
 * the service address and starts EfunWebViewActivity with that bundle once the address arrives.
 * Both early exits pass code 8 to the callback, but only when allowCloseCallback is true.
 */
package com.talnora.krui.inter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.async.JifenGetFunctionBtn;
import com.talnora.krui.base.EfunWebViewActivity;
import com.talnora.krui.bean.JifenBean;
import com.talnora.krui.callback.KrUiCallback;
import com.talnora.krui.callback.KrUiCallbackManager;
import com.talnora.platform.login.comm.bean.LoginParameters;

public class EfunUserCustomer {

	/**
	 * 请求独立客服地址，获取成功后打开客服网页
	 * @param activity 当前activity
	 * @param roleId 角色id
	 * @param roleName 角色名
	 * @param serverId 服务器code，为空时无法启动客服
	 * @param vipLevel vip等级
	 * @param allowCloseCallback
	 * 是否注册并使用传进来的回调，为true时获取失败会回调返回游戏
	 */
	public static void startCustomer(final Activity activity, final Bundle bundle,
			final String roleId,final String roleName, final String serverId,final String vipLevel,
			final boolean allowCloseCallback, final KrUiCallback callback) {
		// The callback is registered before any check, so the shared KrUiCallbackManager holds it
		// even when the method returns early below.
		if (allowCloseCallback) {
			KrUiCallbackManager.getInstands().setKrUiCallback(callback);
		}
		if (serverId == null || "".equals(serverId)) {
			EfunLogUtil.logD("服务器code为空，无法启动客服接口");
			if (allowCloseCallback) {
				if (callback != null) {
					callback.onCallback(activity, 8, null);
				}
			}
			return;
		}
		// The bundle is filled in place, so it must be non-null, and the caller's own bundle
		// carries these keys afterward.
		bundle.putString("gameCode", EfunResourceUtil.findStringByName(activity, "efunGameCode"));
		bundle.putString("language", EfunResourceUtil.findStringByName(activity, "efunLanguage"));
		bundle.putString("roleId", roleId);
		bundle.putString("roleName", roleName);
		bundle.putString("serverCode", serverId);
		bundle.putBoolean("allowCloseCallback", allowCloseCallback);
		LoginParameters user = KrUiCallbackManager.getInstands().getUser(activity);
		// With no logged-in user the id is an empty string, not the text "null".
		bundle.putString("userId", user != null ?  user.getUserId() + "" : "");
		bundle.putString("vipLel", vipLevel);
		new JifenGetFunctionBtn(activity) {

			@Override
			public void resultFunctionBtn(JifenBean jifenBean) {
				String address = jifenBean.getAddressKefu();
				boolean audited = jifenBean.isAudited_service();
				// A null or empty address ends here without opening any page.
				if (TextUtils.isEmpty(address)) {
					EfunLogUtil.logI("efun", "获取独立客服链接为空，返回");
					if (allowCloseCallback) {
						if (callback != null) {
							callback.onCallback(activity, 8, null);
						}
					}
					return;
				}
				Intent i = new Intent();
				i.setClass(activity, EfunWebViewActivity.class);
				bundle.putString("otherURL", "");
				bundle.putString("url", address);
				bundle.putBoolean("audited", audited);
				i.putExtras(bundle);
				activity.startActivity(i);
			}
		}.startRequest();
	}

}
