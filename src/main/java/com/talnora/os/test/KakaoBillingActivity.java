/*
 * Shows the billing panel full screen, starts a purchase for whichever of its seven items is
 * tapped, and closes when the close button is tapped.
 */
package com.talnora.os.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talnora.kakao.activity.EfunKakaoPay;

import java.util.Map;

public class KakaoBillingActivity extends EfunKakaoPay implements View.OnClickListener {

	/**
	 * Parallel arrays indexed by item tag 0–6. Both must keep seven entries, in the same order as
	 * the panel's items.
	 */
	private static String[] productIds = new String[] {
			"kr.ytkk.1200krw",
			"kr.ytkk.6000krw",
			"kr.ytkk.11000krw",
			"kr.ytkk.22000krw",
			"kr.ytkk.50000krw",
			"kr.ytkk.100000krw",
			"kr.ytkk.150000krw"
			};
	private static String[] projectPrices = new String[] { "1200","6000","11000", "22000","50000","100000","150000" };
	private Map<String, ImageView> map = null;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title must be removed before setContentView is called, because the window rejects
		// feature requests after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		EfunBillingView rv = new EfunBillingView(this);
		// Setting the layout params is what makes the view build its children, so it must happen
		// before getImageMap and init.
		rv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(rv);
		map = rv.getImageMap();
		init();
	}

	public void init() {
		if (map != null) {
			map.get("item1").setOnClickListener(this);
			map.get("item2").setOnClickListener(this);
			map.get("item3").setOnClickListener(this);
			map.get("item4").setOnClickListener(this);
			map.get("item5").setOnClickListener(this);
			map.get("item6").setOnClickListener(this);
			map.get("item7").setOnClickListener(this);
			map.get("close").setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// 标签为商品下标
		int tag = Integer.parseInt(view.getTag() + "");
		// For example, the third item has tag "2", so "kr.ytkk.11000krw" and "11000" are passed to
		// startPayment.
		startPayment(productIds[tag], projectPrices[tag]);
	}

}
