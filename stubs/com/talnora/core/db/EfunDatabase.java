/*
 * Stand-in for the maker's base SDK key store (not the real SDK): SharedPreferences named by the db
 * argument, plain keys and native types, as other code reads the same keys directly.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

public class EfunDatabase {

	private static SharedPreferences prefs(Context context, String db) {
		return context.getSharedPreferences(db, Context.MODE_PRIVATE);
	}

	public static String getSimpleString(Context context, String db, String key) {
		return prefs(context, db).getString(key, "");
	}

	public static long getSimpleLong(Context context, String db, String key) {
		return prefs(context, db).getLong(key, 0L);
	}

	public static boolean getSimpleBoolean(Context context, String db, String key, boolean defValue) {
		return prefs(context, db).getBoolean(key, defValue);
	}

	public static void saveSimpleInfo(Context context, String db, String key, String value) {
		prefs(context, db).edit().putString(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String db, String key, long value) {
		prefs(context, db).edit().putLong(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String db, String key, boolean value) {
		prefs(context, db).edit().putBoolean(key, value).commit();
	}
}
