/*
 * Hosts a full-size web view with a translucent toolbar laid over its bottom edge. The toolbar has
 * back, forward and reload buttons on the left and close on the right. One shared listener reads
 * each button's integer tag and calls the matching abstract method, which a subclass implements.
 * init must run before use, because the web view and toolbar only exist after it and getWebView
 * returns null before then.
 */
package com.talnora.krui.kq.fragView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.krui.kq.view.CocObservableWebView;
import com.talnora.krui.util.EfunViewConstant;

public abstract class CocActivitiesView extends RelativeLayout {
	private CocObservableWebView wv;
	private RelativeLayout buttomView;
	private Object sync = new Object();
	private int radius = 10;

	public CocActivitiesView(Context context) {
		super(context);

	}

	public CocActivitiesView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CocActivitiesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * The web view is added first and the toolbar second, so the toolbar is drawn on top of the
	 * page instead of beside it.
	 */
	public void init(Activity activity, boolean isPortrait) {
		int h = EfunScreenUtil.getInStance(activity).getPxHeight();
		wv = new CocObservableWebView(getContext());
		wv.setKeepScreenOn(true);
		wv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(wv);
		// Toolbar height is a share of the screen's pixel height: 6.4% in portrait and 9.6% in
		// landscape. For example, 1920 px in portrait gives (int) 122.88 = 122 px. The same h also
		// sizes each square button.
		if (isPortrait) {
			h = (int) (h * 0.064);
		} else {
			h = (int) (h * 0.096);
		}
		buttomView = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttomView.setLayoutParams(param);
		buttomView.setBackgroundColor(Color.TRANSPARENT);
		this.addView(buttomView);

		// The dark gray backing has alpha 191 of 255, about 75% opaque, and fills the bar so the
		// page shows through faintly.
		ImageView bgView = new ImageView(getContext());
		bgView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bgView.setBackgroundColor(Color.argb(191, 44, 44, 44));
		buttomView.addView(bgView);
		// A 2 px line of half-transparent white along the bar's top edge separates it from the
		// page.
		RelativeLayout grayView = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams gparam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		gparam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		grayView.setLayoutParams(gparam);
		grayView.setBackgroundColor(Color.argb(127, 255, 255, 255));
		buttomView.addView(grayView);

		// initButton splits this row into two equal-weight halves: navigation on the left, close
		// on the right.
		LinearLayout liner = new LinearLayout(getContext());
		liner.setOrientation(LinearLayout.HORIZONTAL);
		liner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		buttomView.addView(liner);
		initButton(activity, h, liner);
	}

	/**
	 * The listener parses the tag set in initButton; tags outside 0 to 3 fall through the switch
	 * and do nothing.
	 */
	View.OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// tag: 0 后退, 1 前进, 2 刷新, 3 关闭
			Integer childIndex = Integer.parseInt(v.getTag().toString());
			switch (childIndex) {
			case 0:
				backClick();
				break;
			case 1:
				forwordClick();
				break;
			case 2:
				reflushClick();
				break;
			case 3:

				closeClick();
				break;
			}

		}
	};

	/**
	 * Base for Runnables that carry a target view and a screen bitmap; subclasses supply run.
	 */
	private abstract class BlurRunnable implements Runnable {
		protected View toView;
		protected Bitmap screenBitmap;

		public BlurRunnable(View toView, Bitmap screenBitmap) {
			this.toView = toView;
			this.screenBitmap = screenBitmap;
		}
	}

	public abstract void closeClick();

	public abstract void reflushClick();

	public abstract void forwordClick();

	public abstract void backClick();

	/**
	 * The left half holds three equal cells, each centering an h by h image for back, forward and
	 * reload with tags 0, 1 and 2. The right half right-aligns the close image with tag 3.
	 */
	private void initButton(Activity activity, int h, LinearLayout liner) {
		LinearLayout subLiner = new LinearLayout(getContext());
		subLiner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		subLiner.setOrientation(LinearLayout.HORIZONTAL);
		liner.addView(subLiner);
		for (int j = 0; j < 3; j++) {
			LinearLayout sonLiner = new LinearLayout(getContext());
			sonLiner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1f));
			sonLiner.setWeightSum(1.0f);
			sonLiner.setGravity(Gravity.CENTER);
			subLiner.addView(sonLiner);
			ImageView view = new ImageView(getContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(h, h));
			sonLiner.addView(view);
			// Each background is a pressed-state drawable built from the named up and down images.
			if (j == 0) {
				view.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(),
						"coc_kr_base_webview_buttom_back_up", "coc_kr_base_webview_buttom_back_down"));
			} else if (j == 1) {
				view.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(),
						"coc_kr_base_webview_buttom_forword_up", "coc_kr_base_webview_buttom_forword_down"));
			} else {
				view.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(),
						"coc_kr_base_webview_buttom_reload", "coc_kr_base_webview_buttom_reload_down"));
			}
			view.setTag(j);
			view.setOnClickListener(click);
		}

		LinearLayout subLiner2 = new LinearLayout(getContext());
		subLiner2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		subLiner2.setOrientation(LinearLayout.HORIZONTAL);
		subLiner2.setGravity(Gravity.RIGHT);
		liner.addView(subLiner2);
		ImageView view = new ImageView(getContext());
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(h, h);
		// Half a button's width keeps close off the right edge, for example 61 px when h is 122.
		lparam.rightMargin = h / 2;
		view.setLayoutParams(lparam);
		subLiner2.addView(view);
		// Both states use the same image, so close shows no pressed change.
		view.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), "coc_kr_base_webview_title_close",
				"coc_kr_base_webview_title_close"));
		view.setTag(3);
		view.setOnClickListener(click);

	}

	public WebView getWebView() {
		return wv;
	}

}
