/*
 * Builds the login screen as a vertical stack: a title bar, username and password entries, a login
 * button and a centred row of account actions, then pre-fills both entries from getDefaultUser.
 * Every tap only forwards to an abstract handler (loginClick, registerClick, backClick,
 * accountDeleteClick, or forgetClick and changePwdClick from the account popup), so a subclass
 * supplies the behaviour. Vertical spacing is scaled from the title height stored in margin. The
 * public userName and password fields are null until initView has run.
 */
package com.talnora.krui.kq.fragView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunPopCallback;
import com.talnora.krui.kq.view.CocEditText;
import com.talnora.krui.kq.view.CocImageView;
import com.talnora.krui.kq.view.CocLoginItemsView;
import com.talnora.krui.kq.view.CocTitleView;
import com.talnora.krui.util.EfunPopWindow;
import com.talnora.krui.util.EfunViewConstant;

/**
 * 登录页面的view
 */
public abstract class CocLoginView extends CocBaseFragmentView {
	/**
	 * Replaced by a new window on each account-manage tap; only the latest one is held here.
	 */
	private EfunPopWindow popWindow;
	/**
	 * Subclasses read the typed values through these public fields once initView has built them.
	 */
	public CocEditText userName = null;
	public CocEditText password = null;

	public LinearLayout initView(final Activity activity, int width, int height) {
		LinearLayout login = new LinearLayout(activity);
		// Set on the root layout, so the screen stays on for as long as the login form is shown.
		login.setKeepScreenOn(true);
		login.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		login.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(
				activity,
				EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_bg")));
		login.setOrientation(LinearLayout.VERTICAL);
		login.setGravity(Gravity.CENTER_HORIZONTAL);
		// 设置TitleView的位置
		CocTitleView appTitle = new CocTitleView(activity);
		appTitle.initLogin(
				width,
				new OnClickListener() {

					public void onClick(View v) {
						backClick();
					}
				},
				EfunResourceUtil
						.findDrawableIdByName(activity, "coc_ui_l_compant"),
				10.408163f);
		login.addView(appTitle);
		// All gaps below derive from the title height: with an 80 px title, the username entry and
		// the login button get 40 px above them and the account items 20 px.
		margin = appTitle.getViewHeight();
		userName = new CocEditText(activity, (int) (width * edittextWidthDex));
		LayoutParams userNameParams = userName.init(
				edittextHeightDex,
				"coc_editicon_username",
				"coc_editicon_close_up",
				"coc_editicon_close_down");
		userNameParams.topMargin = margin / 2;
		userName.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_username_hint"));
		login.addView(userName);

		// The password entry gets no extra top margin and sits directly under the username entry.
		password = new CocEditText(activity, (int) (width * edittextWidthDex));
		password.init(
				edittextHeightDex,
				"coc_editicon_passward",
				"coc_editicon_close_up",
				"coc_editicon_close_down");
		password.setHint(EfunResourceUtil.findStringByName(activity,
				"efun_password_hint"));
		password.isPassword();
		// Only the last entry sets this, and it is also the view getDisView returns.
		password.setDismissSoftInfo(true);
		login.addView(password);

		CocImageView lb = new CocImageView(activity, (int) (width * edittextWidthDex));
		LayoutParams lbParams = lb.init(0.11584699f);
		lbParams.topMargin = margin / 2;
		lb.setBackgroundByEfun("coc_ui_login_btn",
				"coc_ui_login_btn");
		lb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginClick();
			}
		});
		login.addView(lb);
		// Full-width row whose only job is to centre the account-items view.
		LinearLayout itemsRow = new LinearLayout(activity);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		itemsRow.setLayoutParams(layoutParams);
		itemsRow.setGravity(Gravity.CENTER);
		login.addView(itemsRow);
		final CocLoginItemsView items = new CocLoginItemsView(activity);
		LayoutParams layoutParamsItem = items.init(width);
		layoutParamsItem.topMargin = margin / 4;

		itemsRow.addView(items);
		// 切换帐号点击注册的事件
		items.setOnClickRegister(new OnClickListener() {

			@Override
			public void onClick(View v) {
				registerClick();
			}
		});
		// 管理已有的帐号的事件
		items.setOnClickAccountManage(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a fresh popup anchored on the account-manage view and shows it
				// at once.
				getPopWindow(activity, items.getAccountManage()).show();
			}

		});
		// 删除帐号的事件
		items.setOnClickAccountDelete(new OnClickListener() {

			@Override
			public void onClick(View v) {
				accountDeleteClick();
			}
		});

		// getDefaultUser must return at least two entries, name first and password second, or the
		// indexing below throws.
		String[] arrUserNameAndPwd = getDefaultUser(activity);
		userName.setTextView(arrUserNameAndPwd[0]);// 显示用户名
		password.setTextView(arrUserNameAndPwd[1]);// 显示密码
		return login;
	}

	/**
	 * Routes the popup's reset and change callbacks to forgetClick and changePwdClick, and keeps
	 * the window in popWindow.
	 */
	private EfunPopWindow getPopWindow(Activity activity, View view) {
		popWindow = new EfunPopWindow(activity, view, new EfunPopCallback() {

			@Override
			public void onResetPwdListener() {
				forgetClick();
			}

			@Override
			public void onChangePwdListener() {
				changePwdClick();
			}
		});
		return popWindow;
	}

	public abstract void accountDeleteClick();

	public abstract void loginClick();

	public abstract void forgetClick();

	public abstract void registerClick();

	public abstract void changePwdClick();

	public abstract void backClick();

	/**
	 * Returns the password entry, the one marked with setDismissSoftInfo(true).
	 */
	@Override
	public View getDisView() {
		return password;
	}
}
