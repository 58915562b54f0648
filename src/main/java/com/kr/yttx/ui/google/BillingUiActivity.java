/*
 * Shows a full-screen store of six item images and starts an in-app purchase when one is tapped.
 * onCreate makes an EfunBillingView the whole content. initPay then copies the buyer and role data
 * from the launching Intent's extras into fields, and initView wires the view's images to product
 * ids. A tap passes the chosen id to pay, which combines it with those fields into an
 * EfunPayEntity of the Google pay type and hands it to EfunSDK. Either callback result finishes
 * the activity, and pay reads fields that initPay must already have filled.
 */
package com.kr.yttx.ui.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.os.google.view.EfunBillingView;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

import java.util.Map;

public class BillingUiActivity extends Activity {

	/**
	 * Purchase context copied from the launch extras by initPay and passed unchanged into every
	 * EfunPayEntity; remark, roleName and roleLevel become an empty string when their key is
	 * absent, while the first three become null.
	 */
	private String userId;
	private String creditId;
	private String serverCode;
	private String roleName;
	private String roleLevel;
	private String remark;


	/**
	 * Product ids used only when the configured game code is exactly "ytkk"; every other code
	 * keeps the SKU_PAY_ ids declared below.
	 */
	public static final String YTKK_SKU_ONE = "kr.ytkk.1usd";
	public static final String YTKK_SKU_TWO = "kr.ytkk.5usd";
	public static final String YTKK_SKU_THREE = "kr.ytkk.10usd";
	public static final String YTKK_SKU_FOUR = "kr.ytkk.20usd";
	public static final String YTKK_SKU_FIVE = "kr.ytkk.50usd";
	public static final String YTKK_SKU_SIX = "kr.ytkk.100usd";

	public static final String SKU_PAY_ONE = "payone";
	public static final String SKU_PAY_TWO = "paytwo";
	public static final String SKU_PAY_THREE = "paythree";
	public static final String SKU_PAY_FOUR = "payfour";
	public static final String SKU_PAY_FIVE = "payfive";
	public static final String SKU_PAY_SIX = "paysix";

	/**
	 * Ids actually sent when an image is tapped, one per image; they start as the default set and
	 * initView replaces all six together or none.
	 */
	private String skuOne = SKU_PAY_ONE;
	private String skuTwo = SKU_PAY_TWO;
	private String skuThree = SKU_PAY_THREE;
	private String skuFour = SKU_PAY_FOUR;
	private String skuFive = SKU_PAY_FIVE;
	private String skuSix = SKU_PAY_SIX;


	/**
	 * Images taken from the billing view's map; the click listener tells taps apart by comparing
	 * the clicked view against these references.
	 */
	private ImageView one_image;
	private ImageView two_image;
	private ImageView three_image;
	private ImageView four_image;
	private ImageView five_image;
	private ImageView six_image;

	EfunBillingView  view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView below, because the
		// framework rejects it once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The billing view itself creates the item images and the close button that initView later
		// fetches by key.
		view= new EfunBillingView(this);	
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		setContentView(view);
		
		// initPay runs before initView, so the purchase fields are filled before any image can
		// receive a click.
		initPay();
		initView();
	}


	/**
	 * Binds the store item images and picks the SKU set for the current game.
	 */
	private void initView() {

		// The keys "item1" through "item6" and "close" must all be present, because listeners are
		// set directly on the looked-up values.
		Map<String, ImageView> imageview = view.getImageMap();

		one_image = imageview.get("item1");
		two_image = imageview.get("item2");
		three_image = imageview.get("item3");
		four_image = imageview.get("item4");
		five_image = imageview.get("item5");
		six_image = imageview.get("item6");

		// For example, with game code "ytkk" the third image sends "kr.ytkk.10usd", and with any
		// other code it sends "paythree".
		if ("ytkk".equals(EfunResConfiguration.getGameCode(this))){
			skuOne = YTKK_SKU_ONE;
			skuTwo = YTKK_SKU_TWO;
			skuThree =  YTKK_SKU_THREE;
			skuFour = YTKK_SKU_FOUR;
			skuFive = YTKK_SKU_FIVE;
			skuSix = YTKK_SKU_SIX;
		}


		// One listener serves all six images and matches the clicked view by reference; a view
		// matching none of them starts no purchase.
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("efunLog", "pay store item click");
				if(v==one_image){

					pay(skuOne);
				}else if(v==two_image){
					pay(skuTwo);
				}else if(v==three_image){
					pay(skuThree);
				}else if(v==four_image){

					pay(skuFour);
				}else if(v==five_image){
					pay(skuFive);
				}else if(v==six_image){
					pay(skuSix);
				}


				}
		};

		one_image.setOnClickListener(clickListener);
		two_image.setOnClickListener(clickListener);
		three_image.setOnClickListener(clickListener);
		four_image.setOnClickListener(clickListener);
		five_image.setOnClickListener(clickListener);
		six_image.setOnClickListener(clickListener);

		ImageView close =imageview.get("close");
		// Closing only finishes the activity, so no pay callback runs on this path.
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void pay(String productId){		
		

		EfunPayEntity entity = new EfunPayEntity(EfunPayType.PAY_GOOGLE, userId, serverCode, creditId, roleName, roleLevel, remark, productId, "", "", new EfunPayCallBack() {
			
			@Override
			public void onPaySuccess(Bundle bundle) {
				// Success and failure both finish the activity, so one launch of this store covers
				// a single purchase attempt.
				finish();
				Log.d("efun", "yttx pay success");
			}
			
			@Override
			public void onPayFailure(Bundle bundle) {
				finish();
				Log.d("efun", "yttx pay failed");
			}
		});
		
		EfunSDK.getInstance().efunPay(BillingUiActivity.this, entity);
	}

	private void initPay() {
		// A default given to getString covers only a missing key; for example, extras without
		// "roleName" yield "", but extras without "userId" yield null.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		userId = bundle.getString("userId");
		creditId = bundle.getString("creditId");
		serverCode = bundle.getString("serverCode");
		remark = bundle.getString("remark","");
		roleName = bundle.getString("roleName","");
		roleLevel = bundle.getString("roleLevel","");
	}

}
