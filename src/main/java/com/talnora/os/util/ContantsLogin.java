/*
 * Holds string constants for the platform, the partner and third-party login names, and, in
 * ReturnCode, the result codes that login responses are compared against.
 */
package com.talnora.os.util;

/**
 * 常量类
 */
public class ContantsLogin {

    /** 平台名称 */
    public static final String PLAT_FORM = "android";

    /** 伙伴名称 */
    public static final String PARTERNAME = "evatar";
    public static final String PLATFORM = "android";
    public static final String ADVERTISERNAME = "";

    public static final String THIRD_PLATE_EVATAR = "evatar";
    public static final String THIRD_PLATE_FB = "fb";
    public static final String THIRD_PLATE_GOOGLE = "google";
    public static final String THIRD_PLATE_MAC = "mac";

    /**
     * TestActivity checks against the literals 1000 and 1006 rather than these constants, so
     * changing a value here does not change that check.
     */
    public static class ReturnCode {
		/** 注册成功 */
    	public static final String RETURN_SUCCESS = "1000";

    	/** 该账号或手机已注册，请换一个试试 */
    	public static final String ALREADY_EXIST = "1006";

    	/**
    	 * 重新登录
    	 */
    	public static final String LOGIN_BACK = "1101";
    	
    	/**
    	 * 雅虎WEB取消
    	 */
    	public static final String YAHOO_WEB_CANNEL = "8888";
    	/**
    	 * 雅虎WEB错误
    	 */
    	public static final String YAHOO_WEB_ERROR = "8889";

	}
}
