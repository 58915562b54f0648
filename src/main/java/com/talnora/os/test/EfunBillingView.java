/*
 * Builds a full-screen payment panel in code from the display size. It has a title bar with a logo
 * and close button, a picture on the left, and a scrolling column of seven pressable price images
 * on the right. Every constructor reads the display size, but the children are built only on the
 * first setLayoutParams call, and getImageMap is empty until then. Drawables are looked up by name
 * in the app package, and the close and item views are exposed through a map so the caller can
 * attach listeners.
 */
package com.talnora.os.test;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

public class EfunBillingView extends RelativeLayout {

	private int sreenWidth;
	private int sreenHeight;
	/**
	 * Guard that keeps the children from being added again when layout params are set a second
	 * time.
	 */
	private boolean isLayoutAdd = false;
	/**
	 * Keys are "close" and "item1" to "item7", filled by setTitle and setPayItem.
	 */
	private Map<String, ImageView> map = new HashMap<String, ImageView>();
	/**
	 * Set by setTitle and read by setWomen and setPayItem, so setTitle must run first.
	 */
	private int titleHeight = 0;
 
	/**
	 * Source size of the left picture. Its ratio fixes that picture's width, and so the width left
	 * over for the items.
	 */
	float womenWidth = 292f;
	float womenHeight = 413f;

	public EfunBillingView(Context context) {
		super(context);
		getSreen();
	}

	public EfunBillingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSreen();
	}

	public EfunBillingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getSreen();
	}

	@Override
	public synchronized void setLayoutParams(ViewGroup.LayoutParams params) {
		// 首次设置布局参数时构建子控件
		if (isLayoutAdd) {
			super.setLayoutParams(params);
		} else {
			isLayoutAdd = true;
			// Each id returned here feeds the BELOW or placement rules of the next step, which is
			// why this order is fixed.
			int titleId = setTitle();
			int womenId = setWomen(titleId);
			setPayItem(titleId, womenId);
			setBackgroundResource(getIDByName("efun_ts_bodybg"));
			super.setLayoutParams(params);
		}
	}
 
	public Map<String, ImageView> getImageMap() {
		return map;
	}

	private int setTitle() {
		// A fixed id so that later children can be placed below the title image; it must differ
		// from the picture's id.
		int titleImageId = 198911;
		float picBgWidth = 800f;
		float picBgHeight = 70f;
		// The title keeps an 800:70 ratio to the screen width, e.g. a width of 1280 gives a height
		// of 112.
		titleHeight = (int) (sreenWidth * picBgHeight / picBgWidth);
		ImageView iv = new ImageView(getContext());
		iv.setId(titleImageId);
		RelativeLayout.LayoutParams bgLayout = new RelativeLayout.LayoutParams(
				sreenWidth, titleHeight);
		bgLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		iv.setLayoutParams(bgLayout);
		iv.setBackgroundResource(getIDByName("efun_ts_topbg"));
		addView(iv);

		float logoWidth = 268f;
		float logoHeight = 29f;
		// The logo height is two thirds of the title height minus a third of that result, and the
		// width follows a 268:29 ratio. With a title of 112 this gives 74, then 50 high and 462
		// wide.
		int logoPicHeight = 2 * titleHeight / 3;
		logoPicHeight = logoPicHeight - logoPicHeight / 3;
		int logoPicWidth = (int) (logoPicHeight / logoHeight * logoWidth);

		ImageView logo = new ImageView(getContext());
		RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(
				logoPicWidth, logoPicHeight);
		logoLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		logoLayout.topMargin = titleHeight / 6;
		logoLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// This replaces the topMargin set two lines above, so the logo sits half its own height
		// below the top (25 at a title of 112).
		logoLayout.topMargin = logoPicHeight / 2;
		logo.setLayoutParams(logoLayout);
		logo.setBackgroundResource(getIDByName("efun_ts_pay_logo"));
		addView(logo);

		// A square close icon half the title height, inset a quarter of the title height from the
		// top and right (56 and 28 at 112).
		int closePicHeight = titleHeight / 2;
		int closePicWidth = closePicHeight;
		ImageView close = new ImageView(getContext());
		RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
				closePicWidth, closePicHeight);
		closeLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeLayout.topMargin = titleHeight / 4;
		closeLayout.rightMargin = titleHeight / 4;
		close.setLayoutParams(closeLayout);
		close.setBackgroundResource(getIDByName("efun_ts_close"));
		map.put("close", close);
		addView(close);

		return titleImageId;
	}

	private int setWomen(int ruleId) {
		int womenImageId = 198921;
		// The picture fills the height under the title at a 292:413 ratio, then shrinks by a
		// margin of about 4.6% of its width. At 1280x720 with a title of 112: 608 high, 429 wide,
		// margin 19, so 410x589.
		int picHeight = sreenHeight - titleHeight;
		int picWith = (int) (picHeight * womenWidth / womenHeight);
		int margin = (int) (0.04605263f * picWith);
		ImageView iv = new ImageView(getContext());
		iv.setId(womenImageId);
		RelativeLayout.LayoutParams womenLayout = new RelativeLayout.LayoutParams(
				picWith - margin, picHeight - margin);
		womenLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		womenLayout.addRule(RelativeLayout.BELOW, ruleId);
		womenLayout.leftMargin = margin;
		womenLayout.bottomMargin = margin;
		iv.setLayoutParams(womenLayout);
		iv.setBackgroundResource(getIDByName("efun_woman"));
		addView(iv);
		return womenImageId;
	}

	private void setPayItem(int below, int left) {
		float dexMargin = 0.051485147f;
		float dexItemWidth = 0.9309623f;
		float dexItemHeight = 71f / 450f;
		int picHeight = sreenHeight - titleHeight;
		// The item area takes the width the picture leaves, plus 10. At 1280x720: 1280-429+10 =
		// 861, margin 44, items 719x113, scroll box 817x520.
		int picWith = sreenWidth
				- (int) (picHeight * womenWidth / womenHeight) + 10;
		int margin = (int) (dexMargin * picWith);
		int itemWidth = (int) ((picWith - (margin * 2)) * dexItemWidth);
		int itemHeight = (int) (itemWidth * dexItemHeight);

		ScrollView scrollView = new ScrollView(getContext());
		RelativeLayout.LayoutParams sLayout = new RelativeLayout.LayoutParams(
				(picWith - margin), (picHeight - margin * 2));
		sLayout.addRule(RelativeLayout.BELOW, below);
		sLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		sLayout.rightMargin = margin;
		sLayout.topMargin = margin;
		sLayout.bottomMargin = margin;
		scrollView.setLayoutParams(sLayout);
		scrollView.setBackgroundResource(getIDByName("efun_ts_paybg"));

		LinearLayout body = new LinearLayout(getContext());
		RelativeLayout.LayoutParams bodyLayout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bodyLayout.setMargins(0, margin, margin, margin);
		body.setLayoutParams(bodyLayout);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);

		// Creates seven items. Each stores its index 0–6 as a string tag and is saved as
		// item(i+1); callers read the tag to pick a product.
		for (int i = 0; i < 7; i++) {
			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			itemLayout.topMargin = 10;
			itemLayout.bottomMargin = 8;
			iv.setLayoutParams(itemLayout);
			if (i == 0) {
				iv.setBackgroundDrawable(setClickState("efun_ts_onedown",
						"efun_ts_oneup"));
			} else if (i == 1) {
				iv.setBackgroundDrawable(setClickState("efun_ts_twodown",
						"efun_ts_twoup"));
			} else if (i == 2) {
				iv.setBackgroundDrawable(setClickState("efun_ts_threedown",
						"efun_ts_threeup"));
			} else if (i == 3) {
				iv.setBackgroundDrawable(setClickState("efun_ts_fourdown",
						"efun_ts_fourup"));
			} else if (i == 4) {
				iv.setBackgroundDrawable(setClickState("efun_ts_fivedown",
						"efun_ts_fiveup"));
			} else if (i == 5) {
				iv.setBackgroundDrawable(setClickState("efun_ts_sixdown",
						"efun_ts_sixup"));
			} else {
				iv.setBackgroundDrawable(setClickState("efun_ts_sevendown",
						"efun_ts_sevenup"));
			}
			iv.setTag(i + "");
			body.addView(iv);
			map.put("item" + (i + 1), iv);
		}
		scrollView.addView(body);
		addView(scrollView);
	}

	/**
	 * Reads the full display size; all layout sizes are derived from these two values.
	 */
	private void getSreen() {
		WindowManager w = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		sreenWidth = w.getDefaultDisplay().getWidth();
		sreenHeight = w.getDefaultDisplay().getHeight();
	}

	private int getIDByName(String name) {
		// Returns 0 when no drawable with that name exists in the app package.
		return getContext().getResources().getIdentifier(name, "drawable",
				getContext().getPackageName());
	}

	public StateListDrawable setClickState(String down, String up) {
		// A StateListDrawable uses the first state set that matches, so the specific states come
		// before plain enabled. Enabled and pressed, or focused, shows the down image; everything
		// else shows the up image.
		StateListDrawable state = new StateListDrawable();
		state.addState(View.PRESSED_ENABLED_STATE_SET, getContext()
				.getResources().getDrawable(getIDByName(down)));
		state.addState(View.ENABLED_FOCUSED_STATE_SET, getContext()
				.getResources().getDrawable(getIDByName(down)));
		state.addState(View.ENABLED_STATE_SET, getContext().getResources()
				.getDrawable(getIDByName(up)));
		state.addState(View.FOCUSED_STATE_SET, getContext().getResources()
				.getDrawable(getIDByName(down)));
		state.addState(View.EMPTY_STATE_SET, getContext().getResources()
				.getDrawable(getIDByName(up)));
		return state;
	}
}
