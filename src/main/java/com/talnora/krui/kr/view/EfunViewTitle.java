package com.talnora.krui.kr.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * A title bar: a title image in the middle, a back button on the left and a close button on the
 * right, each shown only when asked for.
 */
public class EfunViewTitle extends RelativeLayout {
	protected int width;
	protected int height;
	protected ImageView title;
	protected EfunImageView back, close;

	public EfunViewTitle(Context context, int width) {
		super(context);
		this.width = width;
		this.height = width / 7;
	}

	public void init(boolean showBack, boolean showClose) {
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		build(width / 2, showBack ? "efun_kr_basetitle_back" : null, showClose ? "coc_ui_close" : null);
	}

	/** Adds the title image (titleWidth x height) and the buttons whose drawable prefix is given. */
	protected void build(int titleWidth, String backName, String closeName) {
		title = new ImageView(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleWidth, height);
		lp.addRule(CENTER_IN_PARENT);
		addView(title, lp);
		back = backName == null ? null : button(backName, ALIGN_PARENT_LEFT);
		close = closeName == null ? null : button(closeName, ALIGN_PARENT_RIGHT);
	}

	private EfunImageView button(String name, int rule) {
		EfunImageView button = new EfunImageView(getContext(), height);
		button.setBackgroundByEfun(name + "_down", name + "_up");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(height, height);
		lp.addRule(rule);
		lp.addRule(CENTER_VERTICAL);
		addView(button, lp);
		return button;
	}

	public void setClickListener(OnClickListener backListener, OnClickListener closeListener) {
		if (back != null) {
			back.setOnClickListener(backListener);
		}
		if (close != null) {
			close.setOnClickListener(closeListener);
		}
	}

	public void setTitleMessageByEfun(String drawableName) {
		title.setImageResource(EfunResourceUtil.findDrawableIdByName(getContext(), drawableName));
	}

	public int getHeightByEfun() {
		return height;
	}
}
