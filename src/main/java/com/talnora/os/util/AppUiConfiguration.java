/*
 * Reads game settings and display messages from string resources with fixed names, resolving each
 * name to an id at run time through EfunResourceUtil and then fetching the text from the context's
 * resources. Every getter is static and keeps no state, so each call reflects the current
 * resources, including their locale. getLoginUrl is the one getter that skips resources and
 * returns an empty string.
 */
package com.talnora.os.util;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

public class AppUiConfiguration {

	
	/**
	 * 获取游戏的gameCode
	 */
	public static String getGameCode(Context mContext) {
		// getString throws Resources.NotFoundException when the resolved id does not exist, so
		// every named string must be defined in the app that uses this class.
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunGameCode"));
	}
	
	public static String getAppKey(Context mContext) {
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunAppKey"));
	}

	public static String getGameShortName(Context mContext) {
		return mContext.getResources()
				.getString(
						EfunResourceUtil.findStringIdByName(mContext,
								"efunGameShortName"));
	}

	public static String getPrefixName(Context mContext) {
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunPrefixName"));
	}

	/**
	 * 获取游戏的横竖屏状态
	 */
	public static String getScreen(Context mContext) {
		return mContext
				.getResources()
				.getString(
						EfunResourceUtil.findStringIdByName(mContext,
								"efunScreenOrientation"));
	}

	/**
	 * 获取默认登陆语言
	 */
	public static String getLanguage(Context mContext) {
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunLanguage"));
	}

	public static String getLoginUrl(Context mContext) {
		return "";
	}
	
	public static String getGoogleServiceError(Context mContext) {
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunGoogleServerError"));
	}
	
	public static String getGoogleBuyError(Context mContext) {
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunGoogleBuyFailError"));
	}
	
	public static String getGoogleStoreError(Context mContext) {
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunGoogleStoreError"));
	}
	
	/**
	 * 活动加密KEY
	 */
	public static String getAppangSecretKey(Context mContext) {
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext,
						"Appang_secretkey"));
	}
	
	
	/**
	 * 取消文字描述
	 */
	public static String getFBLoginCancle(Context mContext) {
		// The resource name efun_cannel is spelled differently from the method name and must stay
		// as it is to match the resource.
		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efun_cannel"));

	}

	public static String getGWUrl(Context mContext) {

		return mContext.getResources().getString(
				EfunResourceUtil.findStringIdByName(mContext, "efunGWPayURL"));
	}

	/**
	 * 获取注册报错
	 */
	public static String getRegistError(Context mContext) {

		return mContext
				.getResources()
				.getString(
						EfunResourceUtil.findStringIdByName(mContext,
								"efun_register_username_wrongful"));
	}
}
