/* Stand-in for the maker's base SDK resource helper (not the real SDK): finds resources by name. */
package com.talnora.core.tools;

import android.content.Context;

public class EfunResourceUtil {

	private static int find(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The string, or null when no string has that name. */
	public static String findStringByName(Context context, String name) {
		int id = find(context, name, "string");
		return id == 0 ? null : context.getResources().getString(id);
	}

	public static int findStringIdByName(Context context, String name) {
		return find(context, name, "string");
	}

	public static int findDrawableIdByName(Context context, String name) {
		return find(context, name, "drawable");
	}

	public static int findLayoutIdByName(Context context, String name) {
		return find(context, name, "layout");
	}

	public static int findStyleIdByName(Context context, String name) {
		return find(context, name, "style");
	}
}
