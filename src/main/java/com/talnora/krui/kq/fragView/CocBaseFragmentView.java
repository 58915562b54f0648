/*
 * Base for screens that build their own layout and expose a view, a height and a margin that
 * subclasses fill in. It also holds shared input-size ratios and reads the saved username and
 * password from the local "Efun.db" store, decrypting them.
 */
package com.talnora.krui.kq.fragView;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;

public abstract class CocBaseFragmentView {
	public abstract View getDisView();
	protected int height;
	protected int margin;
	protected final int FULL = ViewGroup.LayoutParams.MATCH_PARENT;
	protected final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Input height and width as fractions; subclasses multiply the width ratio by the content
	 * width.
	 */
	protected float edittextHeightDex = 0.15936255f;
	protected float edittextWidthDex = 0.8523677f;
	public int getViewHeight() {
		Log.i("m_frame", "height:"+height);
		return height;
	}
	public int getViewMargin() {
		return margin;
	}

	public boolean isEmpt(String s) {
		if (s == null || "".equals(s))
			return true;
		return false;
	}
	/**
	 * Returns {username, password}. Values saved under the edit-text keys are decrypted, and empty
	 * ones become "". Only when both are empty does it fall back to the login keys, and there an
	 * empty value leaves its slot null instead of "".
	 */
	protected String[] getDefaultUser(Activity activity) {
		String[] defaultUser = new String[2];
		String username = EfunDatabase.getSimpleString(activity,
				"Efun.db",
				"edittext_userName");
		String password = EfunDatabase.getSimpleString(activity,
				"Efun.db",
				"edittext_password");
		if ((username == null || "".equals(username))
				&& (password == null || "".equals(password))) {
			username = EfunDatabase.getSimpleString(activity,
					"Efun.db",
					"LOGIN_USERNAME");
			password = EfunDatabase.getSimpleString(activity,
					"Efun.db",
					"LOGIN_PASSWORD");
			// In this branch values are decrypted before the emptiness check; the other branch
			// checks first and decrypts only non-empty values.
			username = EfunCipher.decryptEfunData(username);
			password = EfunCipher.decryptEfunData(password);
			if (username != null && !"".equals(username)) {
				defaultUser[0] = username;
			}
			if (password != null && !"".equals(password)) {
				defaultUser[1] = password;
			}
		} else {
			if (username != null && !"".equals(username)) {
				defaultUser[0] = EfunCipher.decryptEfunData(username);
			}else{
				defaultUser[0] = "";
			}
			if (password != null && !"".equals(password)) {
				defaultUser[1] = EfunCipher.decryptEfunData(password);
			}else{
				defaultUser[1] = "";
			}
		}
		return defaultUser;
	}
}
