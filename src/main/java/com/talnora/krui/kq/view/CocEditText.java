package com.talnora.krui.kq.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.kr.view.EfunImageView;

/**
 * A form field of a given width: an optional icon, the text field and a button that clears it.
 */
public class CocEditText extends LinearLayout {
	private int width;
	private EditText editText;

	public CocEditText(Context context, int width) {
		super(context);
		this.width = width;
	}

	/** Height is width x heightRatio; icon may be null. Returns the params it sets. */
	public LinearLayout.LayoutParams init(float heightRatio, String icon, String clearUp, String clearDown) {
		int height = (int) (width * heightRatio);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		if (icon != null) {
			ImageView iconView = new ImageView(getContext());
			iconView.setImageResource(EfunResourceUtil.findDrawableIdByName(getContext(), icon));
			addView(iconView, new LinearLayout.LayoutParams(height, height));
		}
		editText = new EditText(getContext());
		editText.setSingleLine(true);
		addView(editText, new LinearLayout.LayoutParams(0, height, 1));
		EfunImageView clear = new EfunImageView(getContext(), height / 2);
		clear.setBackgroundByEfun(clearDown, clearUp);
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		addView(clear, new LinearLayout.LayoutParams(height / 2, height / 2));
		return params;
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void isPassword() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/** When true, the keyboard's done key closes the soft keyboard. */
	public void setDismissSoftInfo(boolean dismiss) {
		if (!dismiss) {
			return;
		}
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
	}

	/** Shows the text; null leaves the field empty. */
	public void setTextView(String text) {
		editText.setText(text);
	}
}
