package com.talnora.krui.kr.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.krui.util.EfunViewConstant;

/**
 * An image button of a given width; init(ratio) makes its height width x ratio.
 */
public class EfunImageView extends ImageView {
	protected int width;
	protected int height;

	public EfunImageView(Context context, int width) {
		super(context);
		this.width = width;
	}

	public LinearLayout.LayoutParams init(float ratio) {
		height = (int) (width * ratio);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
		return params;
	}

	/** The first drawable shows while pressed, the second otherwise. */
	public void setBackgroundByEfun(String pressed, String normal) {
		setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), normal, pressed));
	}

	public int getHeightByEfun() {
		return height;
	}
}
