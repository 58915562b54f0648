/*
 * Builds the registration form: a title bar with a back action, four text entries and a submit
 * button. The button calls registerClick and the back arrow calls backClick, both left to
 * subclasses. Subclasses read the typed values through the public fields or the getters after
 * initView has run. Vertical spacing is derived from the title height stored in margin.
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
 * 注册界面
 */
public abstract class CocRegisterView extends CocBaseFragmentView {

	public CocEditText name;
	/**
	 * Masked entry carrying the efun_againpassword_hint hint. It has no getter, so callers use
	 * this public field directly.
	 */
	public CocEditText agminPwd;
	public CocEditText password;
	public CocEditText email;

	public LinearLayout initView(Activity activity, int width, int height) {
		LinearLayout login = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		login.setLayoutParams(layoutParams);
		login.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity,
				EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_bg")));
		login.setOrientation(LinearLayout.VERTICAL);
		login.setGravity(Gravity.CENTER_HORIZONTAL);

		// 设置TitleView的位置
		CocTitleView appTitle = new CocTitleView(activity);
		// Unlike the login screen, keep-screen-on is set on the title bar rather than on the root
		// layout.
		appTitle.setKeepScreenOn(true);
		appTitle.init(
				width,
				new OnClickListener() {

					public void onClick(View v) {
						backClick();
					}
				},
				null,
				EfunResourceUtil.findDrawableIdByName(activity, 
						"coc_ui_registertitle"),7.976744f);
		appTitle.setBackgrounByTitle("coc_kr_basetitlebg");
		login.addView(appTitle);
		// For example, a 90 px title puts 45 px above the name entry, 45 px above the button and a
		// full 90 px below the button.
		margin = appTitle.getViewHeight();
		
		name = new CocEditText(activity, (int) (width*edittextWidthDex));
		// Every entry here passes null as its icon, where the login screen passes an icon name.
		LayoutParams layoutParamsName = name.init(
				edittextHeightDex,
				null,
				"coc_editicon_close_up",
				"coc_editicon_close_down");
		layoutParamsName.topMargin = margin / 2;
		name.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_username_hint"));
		login.addView(name);

		password = new CocEditText(activity, (int) (width*edittextWidthDex));
		password.init(
				edittextHeightDex,
				null,
				"coc_editicon_close_up",
				"coc_editicon_close_down");
		password.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_password_hint"));
		password.isPassword();
		login.addView(password);

		agminPwd = new CocEditText(activity, (int) (width*edittextWidthDex));
		agminPwd.init(
				edittextHeightDex,
				null,
				"coc_editicon_close_up",
				"coc_editicon_close_down");

		agminPwd.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_againpassword_hint"));
		agminPwd.isPassword();
		login.addView(agminPwd);

		email = new CocEditText(activity, (int) (width*edittextWidthDex));
		email.init(
				edittextHeightDex,
				null,
				"coc_editicon_close_up",
				"coc_editicon_close_down");
		email.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_email_hint"));
		// Only the last entry, email, turns this on, and it is the same view getDisView returns.
		email.setDismissSoftInfo(true);
		login.addView(email);
		CocImageView lb = new CocImageView(activity, (int) (width*edittextWidthDex));
		// Same height factor and the same down/up drawables as the reset-password button.
		LayoutParams lbParams = lb.init(0.116100766f);
		lbParams.topMargin = margin / 2;
		lbParams.bottomMargin = margin;
		lb.setBackgroundByEfun(
				"coc_ui_l_login_btn_down",
				"coc_ui_l_login_btn_up");

		lb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				registerClick();
			}
		});
		login.addView(lb);

		// The root uses WRAP_CONTENT height, so the height argument is not used.
		return login;
	}

	public abstract void registerClick();

	public abstract void backClick();

	public CocEditText getUserName() {
		return name;
	}

	public CocEditText getPassword() {
		return password;
	}

	public CocEditText getEmail() {
		return email;
	}

	@Override
	public View getDisView() {
		return email;
	}
}
