package com.talnora.krui.kq.view;

import android.content.Context;

import com.talnora.krui.kr.view.EfunImageView;

/**
 * The Coc screens' image button: an EfunImageView.
 */
public class CocImageView extends EfunImageView {

	public CocImageView(Context context, int width) {
		super(context, width);
	}
}
