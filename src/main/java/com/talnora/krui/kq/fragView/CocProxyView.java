/*
 * Builds the agreement screen: a title bar with a cancel action, three checkable items and a
 * bottom row of two image buttons. Tapping an item's forward target calls seeTheProxy with that
 * item's index. Each item reports changes through stateChange, which turns on the right-hand
 * button only while the first two items are checked; the third item's state never affects it. The
 * left button calls allowSelect on every tap, and the right one calls it only when turned on.
 * initView must run before any handler fires, since it stores the activity and creates the views
 * the handlers read.
 */
package com.talnora.krui.kq.fragView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.kq.view.CocProxyCheckView;
import com.talnora.krui.kq.view.CocProxyCheckView.CheckBoxStateChange;
import com.talnora.krui.kq.view.CocTitleView;
import com.talnora.krui.util.EfunViewConstant;

public abstract class CocProxyView extends CocBaseFragmentView {

	private ImageView allAgreen,clickAgreen;
	private Activity activity;
	private CocProxyCheckView checkView1, checkView2, checkView3;
	/**
	 * Shared by all three items. The clicked view's tag must hold an integer string, which becomes
	 * the seeTheProxy index; a tag that is not a number makes parseInt throw
	 * NumberFormatException.
	 */
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			seeTheProxy(Integer.parseInt(v.getTag().toString()));
		}
	};

	private CheckBoxStateChange stateChange = new CheckBoxStateChange() {

		@Override
		public void isChange() {
			// Tag 1 marks the right button as on and tag 0 as off. Its own listener reads this
			// tag, so the tag and the drawable are always switched together.
			if (checkView1 != null && checkView2 != null
					&& checkView1.isChecked()&&checkView2.isChecked()) {
				clickAgreen.setTag(1);
				clickAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
						"coc_ui_proxy_grean"));
			}else {
				clickAgreen.setTag(0);
				clickAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
						"coc_ui_proxy_ungrean"));
			}
		}
	};

	/**
	 * Stores the activity first, because stateChange needs it later to look up drawables.
	 */
	public LinearLayout initView(Activity activity, int width, int height) {
		this.activity = activity;
		LinearLayout mRootView = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		mRootView.setLayoutParams(layoutParams);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		mRootView.setGravity(Gravity.CENTER);
		LinearLayout ll = new LinearLayout(activity);
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(layoutParams2);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity,
				EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_bg")));
		mRootView.addView(ll);
		CocTitleView appTitle = new CocTitleView(activity);
		appTitle.init(
				width,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelLogin();
					}
				},
				null,
				EfunResourceUtil.findDrawableIdByName(activity,
						"coc_ui_proxy_title"),4.1944447f);
		ll.addView(appTitle);
		checkView1 = new CocProxyCheckView(activity);
		checkView1.init(width, EfunResourceUtil.findDrawableIdByName(activity,
				"coc_ui_proxy_user"),10.515152f,stateChange);
		// Indices 0, 1 and 2 follow the order the items are added, and these are the values
		// seeTheProxy receives.
		checkViewClick(checkView1, 0);
		ll.addView(checkView1);

		checkView2 = new CocProxyCheckView(activity);
		checkView2.init(width, EfunResourceUtil.findDrawableIdByName(activity,
				"coc_ui_proxy_private"),16.787878f,stateChange);
		checkViewClick(checkView2, 1);
		ll.addView(checkView2);

		checkView3 = new CocProxyCheckView(activity);
		checkView3.init(width, EfunResourceUtil.findDrawableIdByName(activity,
				"coc_ui_proxy_ads"),12.606061f,stateChange);
		checkViewClick(checkView3, 2);
		ll.addView(checkView3);
		// The bottom-row margin is half the third item's height, for example 30 px for a 60 px
		// item.
		addBottom(activity,ll,checkView3.getViewHeight()/2,width);
		return mRootView;
	}
	
	/**
	 * Pins the two buttons to the left and right edges of a RelativeLayout, each 10 px inside its
	 * edge.
	 */
	private void addBottom(Activity activity, LinearLayout ll,int margin,int width){
		RelativeLayout bottomRow = new RelativeLayout(activity);
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		ps.leftMargin = margin;
		ps.rightMargin = margin;
		ps.topMargin = margin/2;
		ps.bottomMargin = margin;
		bottomRow.setLayoutParams(ps);
		ll.addView(bottomRow);
		
		// Splits the row width, less three margins, between two buttons and keeps a 448:90 shape.
		// For example, width 720 and margin 30 give butW = 315 and butH = 315*90/448 = 63 after
		// integer division.
		int butW = (width-(margin*3))/2;
		int butH = butW*90/448;
		
		allAgreen = new ImageView(activity);
		RelativeLayout.LayoutParams pss2 = new RelativeLayout.LayoutParams(butW,butH);
		pss2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		pss2.leftMargin =10;
		allAgreen.setLayoutParams(pss2);
		allAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
				"coc_ui_proxy_defaultgrean"));
		bottomRow.addView(allAgreen);
		allAgreen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				allowSelect();
			}
		});
		
		clickAgreen = new ImageView(activity);
		// Starts at tag 0 to match the ungrean drawable, so taps do nothing until stateChange sets
		// tag 1.
		clickAgreen.setTag(0);
		RelativeLayout.LayoutParams pss3 = new RelativeLayout.LayoutParams(butW,butH);
		pss3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		pss3.rightMargin =10;
		clickAgreen.setLayoutParams(pss3);
		clickAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
				"coc_ui_proxy_ungrean"));
		bottomRow.addView(clickAgreen);
		clickAgreen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// only enabled once the required items are checked
				int cate=Integer.parseInt(v.getTag().toString());
				if(cate == 1){
					allowSelect();
				}
			}
		});
	}

	private void checkViewClick(CocProxyCheckView checkView, int id) {
		checkView.setOnClickForward(click, id);
	}

	@Override
	public View getDisView() {
		// Returns null because this screen has no text entry.
		return null;
	}

	public abstract void cancelLogin();

	public abstract void allowSelect();

	public abstract void seeTheProxy(int cate);
}
