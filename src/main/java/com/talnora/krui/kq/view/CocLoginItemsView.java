/*
 * Lays out a horizontal row of three text images split by two thin vertical lines, all sized from
 * one width, and lets the screen attach a click listener to each item.
 */
package com.talnora.krui.kq.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * The row under the login button: register | account manage | delete account.
 */
public class CocLoginItemsView extends LinearLayout {
	/**
	 * Set only by init, so init must run before any setter or getAccountManage.
	 */
	private ImageView register, accountManage, accountDelete;

	public CocLoginItemsView(Context context) {
		super(context);
	}

	/** Each item is a quarter of width wide and a quarter of that high. */
	public LinearLayout.LayoutParams init(int width) {
		// E.g. width 800 gives items 200 by 50 and a row 3 x 200 + 2 x 2 = 604 pixels wide.
		int itemWidth = width / 4;
		int itemHeight = itemWidth / 4;
		// The row wraps its content, so it is narrower than width and its parent places it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
		setLayoutParams(params);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		register = item("coc_ui_l_register_txt", itemWidth, itemHeight);
		line(itemHeight);
		accountManage = item("coc_ui_l_account_manage_txt", itemWidth, itemHeight);
		line(itemHeight);
		accountDelete = item("coc_ui_l_delete_account_txt", itemWidth, itemHeight);
		return params;
	}

	private ImageView item(String name, int width, int height) {
		ImageView item = new ImageView(getContext());
		item.setImageResource(EfunResourceUtil.findDrawableIdByName(getContext(), name));
		addView(item, new LinearLayout.LayoutParams(width, height));
		return item;
	}

	private void line(int height) {
		// Each separator is 2 pixels wide, its image stretched by FIT_XY to the full row height.
		item("coc_ui_line_v", 2, height).setScaleType(ImageView.ScaleType.FIT_XY);
	}

	public View getAccountManage() {
		return accountManage;
	}

	public void setOnClickRegister(OnClickListener listener) {
		register.setOnClickListener(listener);
	}

	public void setOnClickAccountManage(OnClickListener listener) {
		accountManage.setOnClickListener(listener);
	}

	public void setOnClickAccountDelete(OnClickListener listener) {
		accountDelete.setOnClickListener(listener);
	}
}
