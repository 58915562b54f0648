/* Stand-in for the Kakao game SDK's ResourceUtil (not the real SDK): strings and layouts of the app. */
package com.kakaogame.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceUtil {

	/** The string of that name, or "" when there is none. */
	public static String getString(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}

	public static String getString(Context context, int id, Object... formatArgs) {
		return context.getString(id, formatArgs);
	}

	/** A new view of the layout, not attached to a parent. */
	public static View getLayout(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
