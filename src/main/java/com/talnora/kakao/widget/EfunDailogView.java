/*
 * Builds in code a fixed-size dialog panel: a background image, a title strip with a centred title
 * image and a close button at its right, a scrollable content area holding an MTextView, and a
 * bottom strip with a confirm button. Every child size is derived from the w and h given to the
 * constructor by fixed ratios, with integer division truncating each step. The panel never shows
 * itself; the PopupWindow hosting it must be set with setPopupWindow before any button is clicked,
 * because both click handlers dismiss that window first and then notify the optional listener,
 * close as negative and confirm as positive.
 */
package com.talnora.kakao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.setting.EfunKakaoHelper;

import java.lang.ref.SoftReference;

@SuppressLint("NewApi")
public class EfunDailogView extends RelativeLayout {
	/**
	 * Pixel sizes derived once in the constructor from w; titleheight and okheight also fix the
	 * vertical split of the panel.
	 */
	private int titlewidth, titleheight, okwidth, okheight;
	private RelativeLayout titleRl, contentRl, bottomRl, titleImage;
	private ImageView close_bt, okImage;
	private PopupWindow popupWindow;
	private MTextView contentTv;
	private EfunDialog.OnButtonClickListiner onButtonClickListiner;

	public void setOnButtonClickListiner(EfunDialog.OnButtonClickListiner onButtonClickListiner) {
		this.onButtonClickListiner = onButtonClickListiner;

	}

	public MTextView getContentTv() {
		return contentTv;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@SuppressWarnings("deprecation")
	public EfunDailogView(Context context, int w, int h) {
		super(context);
		// Example with w = 615: titlewidth = 570, titleheight = 570 * 67 / 543 = 70, okwidth =
		// 214, okheight = 214 * 69 / 214 = 69.
		titlewidth = w * 570 / 615;
		titleheight = titlewidth * 67 / 543;
		okwidth = w * 214 / 615;
		okheight = okwidth * 69 / 214;

		LayoutParams lp = new LayoutParams(w, h);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setLayoutParams(lp);
		// The background bitmap is requested at the panel's full w by h size, so it stretches over
		// the whole panel.
		setBackground(new SoftReference<Drawable>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(context, "efun_kr_kakao_dialog_bg", w, h).get())).get());
		// 标题栏
		titleRl = new RelativeLayout(context);
		titleRl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleheight));
		addView(titleRl);
		titleRl.setBackgroundColor(Color.TRANSPARENT);
		titleImage = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(titlewidth, titleheight);
		params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleImage.setLayoutParams(params);
		titleImage.setBackground(new SoftReference<Drawable>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(context, "efun_kr_kakao_dialog_bg_title", w, h).get())).get());
		titleImage.setClickable(false);
		titleRl.addView(titleImage);
		close_bt = new ImageView(context);
		LayoutParams close_btnparams = new LayoutParams(titleheight, titleheight);
		close_btnparams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		close_btnparams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		close_bt.setLayoutParams(close_btnparams);
		close_bt.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_kr_kakao_btn_close_selector"));
		close_bt.setClickable(true);
		// Close dismisses the hosting window, then reports a negative click only if a listener was
		// set; a null popupWindow here throws.
		close_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (null != EfunDailogView.this.onButtonClickListiner)
					EfunDailogView.this.onButtonClickListiner.onNegativeButtonClick();
			}
		});
		titleRl.addView(close_bt);

		// 内容框
		contentRl = new RelativeLayout(context);
		// Content height is h minus the title strip, a gap of a third of the title height and 1.5
		// times okheight; with h = 400 and the sizes above: 400 - 70 - 23 - 69 - 34 = 204,
		// starting 93 px from the top.
		LayoutParams contentparams = new LayoutParams(LayoutParams.MATCH_PARENT, h - titleheight - titleheight / 3 - okheight - okheight / 2);
		contentparams.setMargins(0, titleheight + titleheight / 3, 0, 0);
		contentparams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		contentRl.setLayoutParams(contentparams);
		addView(contentRl);
		contentTv = new MTextView(context);
		RelativeLayout.LayoutParams cparams = new RelativeLayout.LayoutParams(w * 4 / 5, LayoutParams.WRAP_CONTENT);
		cparams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		contentTv.setLayoutParams(cparams);
		// Scrolling movement lets long messages scroll inside the text view, whose height is
		// capped at the panel height.
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTv.setScrollContainer(true);
		contentTv.setMaxHeight(h);
		contentTv.setTextSize(EfunKakaoHelper.countTextSize(context, 2.5f));
		contentTv.setTextColor(0xffffa229);
		contentTv.setText("");
		contentRl.addView(contentTv);

		// 底部栏
		bottomRl = new RelativeLayout(context);
		RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, okheight + okheight / 2);
		// The bottom strip starts at h - okheight - 3/4 okheight; with h = 400 and okheight = 69
		// that is 400 - 69 - 51 = 280, and it is 69 + 34 = 103 px tall.
		bparams.setMargins(0, h - okheight - okheight * 3 / 4, 0, 0);
		bottomRl.setLayoutParams(bparams);
		addView(bottomRl);

		okImage = new ImageView(context);
		RelativeLayout.LayoutParams oparams = new RelativeLayout.LayoutParams(okwidth, okheight);
		oparams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		okImage.setLayoutParams(oparams);
		okImage.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_kr_kakao_dialog_btn_queren_selector"));
		// Confirm dismisses the hosting window, then reports a positive click if a listener was
		// set.
		okImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (null != EfunDailogView.this.onButtonClickListiner)
					EfunDailogView.this.onButtonClickListiner.onPositiveButtonClick();
			}
		});
		bottomRl.addView(okImage);
	}
}
