package com.talnora.os.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.setting.EfunKakaoHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Resource lookups by name, toasts and the small stores of the os screens: the gift info cached
 * per Kakao user in an app-private file, and the friend ids already reported in Efun.db.
 */
public class EfunKkHelper extends EfunKakaoHelper {

	private static final String GIFTS_FILE = "efun_kr_kakao_gifts";
	private static final String APP_FRIENDS = "efunAppFriends";

	public static String getStringValue(Context context, String name) {
		return EfunResourceUtil.findStringByName(context, name);
	}

	public static int getDrawableIdByName(Context context, String name) {
		return EfunResourceUtil.findDrawableIdByName(context, name);
	}

	public static int getAnimByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}

	public static void showToast(final Activity activity, final String message, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, duration).show();
			}
		});
	}

	/** The cached gift info of the signed-in Kakao user; "" when none, or when it is another user's. */
	public static String getGiftsInfo(Activity activity) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.openFileInput(GIFTS_FILE), "UTF-8"));
			try {
				String owner = reader.readLine();
				String json = reader.readLine();
				if (owner != null && json != null && owner.equals(EfunKakaoManager.getKakaoUserKey(activity))) {
					return json;
				}
			} finally {
				reader.close();
			}
		} catch (FileNotFoundException e) {
			// nothing cached yet
		} catch (IOException e) {
			EfunLogUtil.logE("read gifts info: " + e);
		}
		return "";
	}

	/** Keeps the gift info json (one line) for the Kakao user kakaoUserKey. */
	public static void writeGiftsInfoFile(Context context, String json, String kakaoUserKey) {
		try {
			Writer writer = new OutputStreamWriter(context.openFileOutput(GIFTS_FILE, Context.MODE_PRIVATE), "UTF-8");
			try {
				writer.write(kakaoUserKey + "\n" + json.replace('\n', ' '));
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			EfunLogUtil.logE("write gifts info: " + e);
		}
	}

	public static void deleteFile(Context context) {
		context.deleteFile(GIFTS_FILE);
	}

	/** The friend ids already reported, comma-separated; "" when none. */
	public static String getAppFriends(Activity activity) {
		return activity.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).getString(APP_FRIENDS, "");
	}

	public static void writeAppFriends(Activity activity, String friendIds) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).edit();
		editor.putString(APP_FRIENDS, friendIds);
		editor.commit();
	}
}
