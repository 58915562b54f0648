package com.talnora.krui.kq.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.kr.view.EfunViewTitle;

/**
 * The Coc screens' title bar. Its title image is width x size wide and keeps the given
 * width:height ratio, which sets the bar's height; back and close show only when their listener
 * is given.
 */
public class CocTitleView extends EfunViewTitle {
	private float size = 1f;

	public CocTitleView(Context context) {
		super(context, 0);
	}

	public void setSize(float size) {
		this.size = size;
	}

	public RelativeLayout.LayoutParams init(int width, OnClickListener backListener,
			OnClickListener closeListener, int titleImageId, float ratio) {
		this.width = width;
		this.height = (int) (width * size / ratio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		setLayoutParams(params);
		build((int) (width * size), backListener == null ? null : "coc_ui_back",
				closeListener == null ? null : "coc_ui_close");
		title.setImageResource(titleImageId);
		setClickListener(backListener, closeListener);
		return params;
	}

	public void initLogin(int width, OnClickListener backListener, int titleImageId, float ratio) {
		init(width, backListener, null, titleImageId, ratio);
	}

	public int getViewHeight() {
		return height;
	}

	public void setBackgrounByTitle(String drawableName) {
		setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), drawableName));
	}
}
