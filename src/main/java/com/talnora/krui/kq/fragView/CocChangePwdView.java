/*
 * Builds the change-password card: a titled vertical column with username, old password, new
 * password and confirm fields, plus a submit image. Back and submit clicks go to abstract methods
 * a subclass implements. Subclasses read the four public fields, which are null until initView has
 * run.
 */
package com.talnora.krui.kq.fragView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.kq.view.CocEditText;
import com.talnora.krui.kq.view.CocImageView;
import com.talnora.krui.kq.view.CocTitleView;
import com.talnora.krui.util.EfunViewConstant;

public abstract class CocChangePwdView extends CocBaseFragmentView {

	public CocEditText name,password,newPwd,agminNewPwd;
	@Override
	public View getDisView() {
		return agminNewPwd;
	}
	/**
	 * contWidth sets the card width, and each input and the submit image take 0.8523677 of it, so
	 * 600 px gives (int) 511.42 = 511 px.
	 */
	public LinearLayout initView(Activity activity, int contWidth,int contMargin) {
		LinearLayout liner = new LinearLayout(activity);
		liner.setKeepScreenOn(true);
		liner.setLayoutParams(new LinearLayout.LayoutParams(contWidth, WRAP));
		liner.setOrientation(LinearLayout.VERTICAL);
		liner.setGravity(Gravity.CENTER_HORIZONTAL);
		liner.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity, EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_bg")));
		CocTitleView titleView = new CocTitleView(activity);
		titleView.init(contWidth, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backClick();
			}
		}, null, EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_changepwdtitle"),6.0f);
		titleView.setBackgrounByTitle("coc_kr_basetitlebg");
		liner.addView(titleView);
		// The title's height becomes the spacing unit: half of it goes above the first field and
		// above and below the submit image.
		margin = titleView.getViewHeight();
		name = new CocEditText(activity, (int) (contWidth * edittextWidthDex));
		// init returns the field's layout params, which is why topMargin can be set in the same
		// statement.
		name.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down").topMargin = margin/2;
		name.setHint(EfunResourceUtil.findStringByName(activity, "efun_username_hint"));
		liner.addView(name);
		
		password = new CocEditText(activity, (int) (contWidth * edittextWidthDex));
		password.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down");
		password.setHint(EfunResourceUtil.findStringByName(activity, "efun_oldpassword_hint"));
		// The three password fields call isPassword; the username field does not.
		password.isPassword();
		liner.addView(password);
		
		this.newPwd = new CocEditText(activity, (int) (contWidth * edittextWidthDex));
		newPwd.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down");
		newPwd.setHint(EfunResourceUtil.findStringByName(activity, "efun_newpassword_hint"));
		newPwd.isPassword();
		liner.addView(newPwd);
		
		this.agminNewPwd =new CocEditText(activity, (int) (contWidth * edittextWidthDex));
		agminNewPwd.init(edittextHeightDex, null, "coc_editicon_close_up", "coc_editicon_close_down");
		agminNewPwd.setHint(EfunResourceUtil.findStringByName(activity, "efun_againpassword_hint"));
		agminNewPwd.isPassword();
		agminNewPwd.setDismissSoftInfo(true);
		liner.addView(agminNewPwd);
		
		CocImageView cbiv = new CocImageView(activity, (int) (contWidth * edittextWidthDex));
		// The submit image uses its own height ratio and the login button's pressed and normal
		// images.
		LinearLayout.LayoutParams lParam = cbiv.init(0.116100766f);
		lParam.topMargin = margin / 2;
		lParam.bottomMargin = margin / 2;
		cbiv.setBackgroundByEfun("coc_ui_l_login_btn_down", "coc_ui_l_login_btn_up");
		cbiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePwdClick();
			}
		});
		liner.addView(cbiv);
		return liner;
	}
	public abstract void changePwdClick();

	public abstract void backClick();

}
