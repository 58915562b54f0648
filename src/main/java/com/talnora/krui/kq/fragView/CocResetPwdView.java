/*
 * Builds the forgotten-password form: a title bar with a back action, name and email entries, and
 * a submit button. The button calls forgetClick and the back arrow calls backPress. Unlike the
 * sibling screens, its builder is named init and returns a plain View. The fields are
 * package-private and read through getUserName and getEmail once init has run.
 */
package com.talnora.krui.kq.fragView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.kq.view.CocEditText;
import com.talnora.krui.kq.view.CocImageView;
import com.talnora.krui.kq.view.CocTitleView;
import com.talnora.krui.util.EfunViewConstant;

/**
 * 忘记密码界面
 */
public abstract class CocResetPwdView extends CocBaseFragmentView {

	/**
	 * Null until init runs, like email.
	 */
	CocEditText name;
	/**
	 * The email entry; getEmail and getDisView both return it.
	 */
	CocEditText email;

	public View init(final Activity activity, int width, int height) {
		LinearLayout forget = new LinearLayout(activity);
		forget.setKeepScreenOn(true);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		forget.setLayoutParams(layoutParams);
		forget.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity,
				EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_bg")));
		forget.setOrientation(LinearLayout.VERTICAL);
		forget.setGravity(Gravity.CENTER_HORIZONTAL);

		// 设置TitleView的位置
		CocTitleView appTitle = new CocTitleView(activity);
		appTitle.init(
				width,
				new OnClickListener() {

					public void onClick(View v) {
						backPress();
					}
				},
				null,
				EfunResourceUtil.findDrawableIdByName(activity,
						"coc_ui_forgetpwdtitle"),6.088889f);
		appTitle.setBackgrounByTitle("coc_kr_basetitlebg");
		forget.addView(appTitle);
		// With a 90 px title, 45 px go above the name entry and 45 px both above and below the
		// button. That bottom gap is half the register screen's full margin.
		margin = appTitle.getViewHeight();
		name = new CocEditText(activity, (int) (width*edittextWidthDex));
		LayoutParams layoutParamsName = name.init(
				edittextHeightDex,
				null,
				"coc_editicon_close_up",
				"coc_editicon_close_down");
		layoutParamsName.topMargin = margin / 2;
		name.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_username_hint"));
		forget.addView(name);

		email = new CocEditText(activity, (int) (width*edittextWidthDex));
		email.init(
				edittextHeightDex,
				null,
				"coc_editicon_close_up",
				"coc_editicon_close_down");
		email.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_email_hint"));
		// As on the other forms, only the last entry turns on setDismissSoftInfo.
		email.setDismissSoftInfo(true);
		forget.addView(email);
		CocImageView lb = new CocImageView(activity, (int) (width*edittextWidthDex));
		LayoutParams lbParams = lb.init(0.116100766f);
		lbParams.topMargin = margin / 2;
		lbParams.bottomMargin = margin / 2;
		lb.setBackgroundByEfun(
				"coc_ui_l_login_btn_down",
				"coc_ui_l_login_btn_up");

		lb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				forgetClick();
			}
		});
		forget.addView(lb);

		// Its height is WRAP_CONTENT, so the height argument is not used.
		return forget;
	}

	public abstract void forgetClick();

	public abstract void backPress();

	public CocEditText getUserName() {
		return name;
	}

	public CocEditText getEmail() {
		return email;
	}

	@Override
	public View getDisView() {
		return email;
	}
}
