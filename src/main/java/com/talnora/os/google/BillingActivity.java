/*
 * Shows a full-screen store page with six tappable purchase images and supplies what the billing
 * base class asks for. onCreate builds an EfunBillingView and sets its layout params, which makes
 * the view create its children. initView then takes the images from the view's map and wires them
 * to one listener, which maps each image to a SKU and calls startPurchase. The init overrides
 * supply order details from the intent extras, the six SKUs, no web order, and the pay URLs.
 */
package com.talnora.os.google;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.os.google.view.EfunBillingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内购页面
 */
public class BillingActivity extends BaseBillActivity {

    /**
     * Product IDs for the six store items; ClickListener passes one of them to startPurchase, and
     * initSku lists all six in this same order.
     */
    public final static String SKU_PAY_ONE = "kr.ytkk.1usd";//onedollar;

	public final static String SKU_PAY_TWO = "kr.ytkk.5usd";//fivedollar;

	public final static String SKU_PAY_THREE = "kr.ytkk.10usd";//tendollar;

	public final static String SKU_PAY_FOUR = "kr.ytkk.20usd";//twentydollar;

	public final static String SKU_PAY_FIVE = "kr.ytkk.50usd";//fiftydollar;

	public final static String SKU_PAY_SIX = "kr.ytkk.100usd";//hundreddollar;

    private String serverCode = null;// 区服ID
    private String creditId = null;// 道具ID
    private String userId = null;// 支付用户

    /**
     * Taken from the view's image map in initView; ClickListener finds the tapped item by
     * comparing the clicked view with these references.
     */
    private ImageView one_image, two_image, three_image, four_image,
            five_image, six_image;
    EfunBillingView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView adds content, which is why
		// this comes before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Setting layout params is what makes EfunBillingView build its title, picture and item
        // images, so it must happen before initView reads the image map.
        view = new EfunBillingView(this);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        setContentView(view);
        initView();
    }

    private void initView() {
        // The keys item1 to item6 and close exist only after the view's setLayoutParams has run;
        // an absent key gives null from map.get.
        Map<String, ImageView> map = view.getImageMap();
        one_image = map.get("item1");
        two_image = map.get("item2");
        three_image = map.get("item3");
        four_image = map.get("item4");
        five_image = map.get("item5");
        six_image = map.get("item6");
        ClickListener cl = new ClickListener();
        one_image.setOnClickListener(cl);
        two_image.setOnClickListener(cl);
        three_image.setOnClickListener(cl);
        four_image.setOnClickListener(cl);
        five_image.setOnClickListener(cl);
        six_image.setOnClickListener(cl);
        map.get("close").setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** 
    * @Title: ClickListener 
    * @Description: 监听点击事件的类
    */
    private final class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.i("efunLog", "pay store item click");
            // Views are matched by reference; a click on any other view falls through every branch
            // and no purchase starts.
            if (v == one_image) {
                startPurchase(SKU_PAY_ONE);
            } else if (v == two_image) {
                startPurchase(SKU_PAY_TWO);
            } else if (v == three_image) {
                startPurchase(SKU_PAY_THREE);
            } else if (v == four_image) {
                startPurchase(SKU_PAY_FOUR);
            } else if (v == five_image) {
                startPurchase(SKU_PAY_FIVE);
            } else if (v == six_image) {
                startPurchase(SKU_PAY_SIX);
            }
        }
    }

    @Override
    protected GoogleOrderBean initGoogleOrderBean() {
        EfunLogUtil.logI("execute initOrderBean");
        // 获取getIntent携带过来的数据
        Bundle b = getIntent().getExtras();
        // The launching intent has to carry an extras Bundle; a key it lacks just gives null here
        // and in the order bean.
        userId = b.getString("userId");
        creditId = b.getString("creditId");
        serverCode = b.getString("serverCode");
        String remark = b.getString("remark");//透传参数
        GoogleOrderBean orderBean = new GoogleOrderBean();
        orderBean.setUserId(userId);
        orderBean.setCreditId(creditId);
        orderBean.setServerCode(serverCode);
        orderBean.setRemark(remark);
        EfunLogUtil.logI("userId: " + userId + "  creditId: " + creditId
                + "  serverCode: " + serverCode);
        return orderBean;
    }

    /* 
     * @see com.talnora.googlepay.BaseBillActivity#initSku() 
     */
    @Override
    protected List<String> initSku() {
        List<String> skuList = new ArrayList<String>();

		/**
		 * <pre>
		*配置在google后台商品ID
		 * kr.ytkk.1usd
		 * kr.ytkk.5usd
		 * kr.ytkk.10usd
		 * kr.ytkk.20usd
		 * kr.ytkk.50usd
		 * kr.ytkk.100usd
         * </pre>
		 */
		skuList.add(SKU_PAY_ONE);
		skuList.add(SKU_PAY_TWO);
		skuList.add(SKU_PAY_THREE);
		skuList.add(SKU_PAY_FOUR);
		skuList.add(SKU_PAY_FIVE);
		skuList.add(SKU_PAY_SIX);

		return skuList;
	}

	@Override
	protected WebOrderBean initWebOrderBean() {
		return null;
	}

    @Override
    protected void initPay() {
        // When EfunDynamicUrl yields no UrlBean, neither setter runs and the pay URLs are left as
        // they were.
        UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
        if (urlBean != null) {
            setPayPreferredUrl(urlBean.getEfunPayPreferredUrl());
            setPaySpareUrl(urlBean.getEfunPaySpareUrl());
        }
    }

}
