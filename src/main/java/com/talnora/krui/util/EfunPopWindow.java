/*
 * Inflates efun_pop_item into a focusable PopupWindow sized to its content. It looks up the
 * resetpwd and changepwd views by id name in the app's package and wires their clicks. show drops
 * the window below the anchor, and either tap closes it and then calls the matching callback
 * method.
 */
package com.talnora.krui.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunPopCallback;

/**
 * A drop-down under the anchor with reset password and change password; each choice closes it
 * and tells the callback.
 */
public class EfunPopWindow {
	private final View anchor;
	private final PopupWindow popupWindow;

	public EfunPopWindow(Activity activity, View anchor, final EfunPopCallback callback) {
		this.anchor = anchor;
		View content = activity.getLayoutInflater().inflate(
				EfunResourceUtil.findLayoutIdByName(activity, "efun_pop_item"), null);
		// The final true makes the window focusable, so it takes focus from the activity while it
		// is shown.
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		String pkg = activity.getPackageName();
		content.findViewById(activity.getResources().getIdentifier("resetpwd", "id", pkg))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before the callback runs, so the popup is already closed
						// whatever the callback goes on to open; the second listener keeps the
						// same order.
						popupWindow.dismiss();
						callback.onResetPwdListener();
					}
				});
		content.findViewById(activity.getResources().getIdentifier("changepwd", "id", pkg))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						callback.onChangePwdListener();
					}
				});
	}

	public void show() {
		popupWindow.showAsDropDown(anchor);
	}
}
