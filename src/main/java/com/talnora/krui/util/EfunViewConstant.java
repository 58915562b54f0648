package com.talnora.krui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * View helpers of the krui screens.
 */
public class EfunViewConstant {

	/** The PNG drawable of the id as a bitmap drawable. */
	public static BitmapDrawable getBitmapDrawable(Context context, int id) {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(context.getResources().openRawResource(id)));
	}

	/** A state list: the pressed drawable while pressed, else the normal one (both by name). */
	public static Drawable setClickState(Context context, String normalName, String pressedName) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
				getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, pressedName)));
		states.addState(new int[] {}, getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, normalName)));
		return states;
	}

	/** Screen width and height in px. */
	public static int[] getSreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static void closeSoftwarKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
