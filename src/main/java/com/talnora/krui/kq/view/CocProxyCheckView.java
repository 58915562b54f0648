package com.talnora.krui.kq.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * One row of the terms screen: a checkbox image that toggles and reports the change, the item's
 * text image (which keeps its width:height ratio) and a forward arrow that opens the item.
 */
public class CocProxyCheckView extends LinearLayout {

	public interface CheckBoxStateChange {
		void isChange();
	}

	private int height;
	private boolean checked;
	private ImageView checkBox, forward;

	public CocProxyCheckView(Context context) {
		super(context);
	}

	/** The row is width / 10 high; the item image is width / 24 high. */
	public void init(int width, int itemImageId, float ratio, final CheckBoxStateChange stateChange) {
		height = width / 10;
		int boxSize = width / 15;
		int itemHeight = width / 24;
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(boxSize / 2, 0, boxSize / 2, 0);

		checkBox = new ImageView(getContext());
		showChecked();
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked = !checked;
				showChecked();
				stateChange.isChange();
			}
		});
		addView(checkBox, new LinearLayout.LayoutParams(boxSize, boxSize));

		ImageView item = new ImageView(getContext());
		item.setImageResource(itemImageId);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (itemHeight * ratio), itemHeight);
		itemParams.leftMargin = boxSize / 2;
		addView(item, itemParams);

		addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
		forward = new ImageView(getContext());
		forward.setImageResource(EfunResourceUtil.findDrawableIdByName(getContext(), "coc_ui_proxy_next"));
		addView(forward, new LinearLayout.LayoutParams(boxSize, boxSize));
	}

	private void showChecked() {
		checkBox.setImageResource(EfunResourceUtil.findDrawableIdByName(getContext(),
				checked ? "coc_ui_cb_checked" : "coc_ui_cb_uncheck"));
	}

	public int getViewHeight() {
		return height;
	}

	public boolean isChecked() {
		return checked;
	}

	/** The arrow's tag carries id, which the listener reads back. */
	public void setOnClickForward(OnClickListener listener, int id) {
		forward.setTag(String.valueOf(id));
		forward.setOnClickListener(listener);
	}
}
