/*
 * Builds a transparent outer frame of mmw by mmh that holds a dialog panel of w by h pushed to its
 * bottom-right corner, plus an extra image in the frame's top-left corner. The panel has a title
 * strip with a close button, a scrollable TextView offset toward the right, and a bottom strip
 * with a confirm button, all sized from w and h by fixed ratios. The extra image is sized from mmh
 * alone and drawn over the panel where they overlap. As in the plain view, setPopupWindow must be
 * called before any button is clicked, since both handlers dismiss that window and then call the
 * optional listener.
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
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.setting.EfunKakaoHelper;

import java.lang.ref.SoftReference;

public class EfunMMDailogView extends RelativeLayout {
	/**
	 * mmwidth and mmheight size the extra image; the other four sizes follow the same ratios as
	 * the plain panel.
	 */
	private int titlewidth, titleheight, okwidth, okheight, mmwidth, mmheight;
	private RelativeLayout titleRl, contentRl, bottomRl, titleImage;
	private ImageView close_bt, okImage, mmImage;
	private PopupWindow popupWindow;
	private TextView contentTv;
	private EfunDialog.OnButtonClickListiner onButtonClickListiner;
	public void setOnButtonClickListiner(EfunDialog.OnButtonClickListiner onButtonClickListiner) {
		this.onButtonClickListiner = onButtonClickListiner;
		
	}

	public TextView getContentTv() {
		return contentTv;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public EfunMMDailogView(Context context,int w,int h, int mmw,int mmh ) {
		super(context);
		titlewidth = w * 570 / 615;
		titleheight = titlewidth * 67 / 543;
		okwidth = w * 214 / 615;
		okheight = okwidth * 69 / 214;
		mmheight = mmh;
		// Image width follows a fixed 337:568 ratio to the frame height; with mmh = 421 that is
		// 421 * 337 / 568 = 249.
		mmwidth = mmh * 337 / 568 ;
		LayoutParams lp = new LayoutParams(mmw,mmh);
		setLayoutParams(lp);
		setBackgroundColor(Color.TRANSPARENT);// 设置透明
		
		RelativeLayout main = new RelativeLayout(context);
		LayoutParams mainLp = new LayoutParams(w,h);
		// Left and top margins of mmw - w and mmh - h put the panel flush with the frame's
		// bottom-right; with 573 x 421 and 429 x 337 they are 144 and 84.
		mainLp.setMargins( mmw-w , mmh-h, 0, 0);
		main.setGravity(Gravity.CENTER_HORIZONTAL);
		main.setLayoutParams(mainLp);
		// Background bitmap requested at the panel's w by h size, while the outer frame stays
		// transparent.
		main.setBackground(new SoftReference<Drawable>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(context, "efun_kr_kakao_dialog_bg", w, h).get())).get());
		addView(main);
		
		// 标题栏
		titleRl = new RelativeLayout(context);
		titleRl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleheight));
		main.addView(titleRl);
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
		close_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close dismisses the hosting window, then reports a negative click only if a
				// listener was set.
				popupWindow.dismiss();
				if (null != EfunMMDailogView.this.onButtonClickListiner)
					EfunMMDailogView.this.onButtonClickListiner.onNegativeButtonClick();
			}
		});
		titleRl.addView(close_bt);

		// 内容框
		contentRl = new RelativeLayout(context);
		// Content height subtracts twice okheight here, so the content area ends exactly at h - 2
		// * okheight, where the bottom strip begins.
		LayoutParams contentparams = new LayoutParams(LayoutParams.MATCH_PARENT, h - titleheight - titleheight / 3 - okheight - okheight);
		contentparams.setMargins(0, titleheight + titleheight / 3, 0, 0);
		contentparams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		contentRl.setLayoutParams(contentparams);
		main.addView(contentRl);
		
		contentTv = new TextView(context);
		// Sixty percent of the panel width with a thirty percent left margin, so the text spans
		// from 30% to 90% across and is centred vertically.
		LayoutParams cparams = new LayoutParams(w * 6/ 10, LayoutParams.WRAP_CONTENT);
		cparams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		cparams.setMargins(  w * 3/ 10, 0, 0, 0);
		contentTv.setLayoutParams(cparams);
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTv.setScrollContainer(true);
		// Text height is capped at the panel height; longer text scrolls inside the view.
		contentTv.setMaxHeight(h);
		contentTv.setTextSize(EfunKakaoHelper.countTextSize(context, 2.6f));
		contentTv.setTextColor(0xffffa229);
		contentTv.setText("");
		contentRl.addView(contentTv);
		
		// 底部栏
		bottomRl = new RelativeLayout(context);
		RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, okheight + okheight);
		// Two okheight tall and starting at h - 2 * okheight, so it ends exactly at the panel's
		// bottom edge.
		bparams.setMargins(0, h - okheight - okheight , 0, 0);
		bottomRl.setLayoutParams(bparams);
		main.addView(bottomRl);

		okImage = new ImageView(context);
		RelativeLayout.LayoutParams oparams = new RelativeLayout.LayoutParams(okwidth, okheight);
		oparams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		okImage.setLayoutParams(oparams);
		okImage.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_kr_kakao_dialog_btn_queren_selector"));
		okImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm dismisses the hosting window, then reports a positive click if a
				// listener was set.
				popupWindow.dismiss();
				if (null != EfunMMDailogView.this.onButtonClickListiner)
					EfunMMDailogView.this.onButtonClickListiner.onPositiveButtonClick();
			}
		});
		bottomRl.addView(okImage);
		
		mmImage = new ImageView(context);
		RelativeLayout.LayoutParams mmparams = new RelativeLayout.LayoutParams(mmwidth, mmheight);
		mmImage.setLayoutParams(mmparams);
		mmImage.setImageBitmap(EfunKakaoHelper.getBitmapById(context, "efun_kr_kakao_dialog_meinv", mmwidth, mmheight).get());
		// Added to the frame after the panel with no placement rules, so it sits at the top-left
		// and is drawn above the panel.
		this.addView(mmImage);
	}
}
