package com.talnora.kakao.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * Message text of EfunDailogView: setMText breaks the message into lines at each {@code <BR/>}
 * (any case) or newline.
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public void setMText(String text) {
		setText(text.replaceAll("(?i)<br\\s*/?>", "\n"));
	}
}
