/*
 * Stand-in for the Kakao game SDK's CoreManager (not the real SDK): strings by name from the
 * running application's resources.
 */
package com.kakaogame.core;

import android.content.Context;

import com.kakaogame.util.ResourceUtil;

public class CoreManager {

	/** The string of that name, or "" when there is none. */
	public static String getResourceString(String name) {
		try {
			Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return ResourceUtil.getString(app, name);
		} catch (ReflectiveOperationException e) {
			return "";
		}
	}
}
