package com.talnora.googlepay;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

import java.util.List;

/**
 * Base of a store page: the subclass names its items, its order and its pay addresses; a tapped
 * item is paid through the SDK, and either outcome closes the page. onCreate sets no content, so
 * the subclass may still ask for window features.
 */
public abstract class BaseBillActivity extends Activity {

	private String payPreferredUrl;
	private String paySpareUrl;
	private List<String> skus;

	protected abstract GoogleOrderBean initGoogleOrderBean();

	protected abstract List<String> initSku();

	protected abstract WebOrderBean initWebOrderBean();

	protected abstract void initPay();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPay();
		skus = initSku();
		EfunLogUtil.logI("store items: " + skus + " pay url: " + payPreferredUrl + " spare: " + paySpareUrl);
	}

	public void startPurchase(final String sku) {
		GoogleOrderBean order = initGoogleOrderBean();
		EfunPayEntity entity = new EfunPayEntity(EfunPayType.PAY_GOOGLE, order.getUserId(), order.getServerCode(),
				order.getCreditId(), "", "", order.getRemark(), sku, "", "", new EfunPayCallBack() {

					@Override
					public void onPaySuccess(Bundle bundle) {
						EfunLogUtil.logI("pay " + sku + " success");
						finish();
					}

					@Override
					public void onPayFailure(Bundle bundle) {
						EfunLogUtil.logI("pay " + sku + " failed");
						finish();
					}
				});
		EfunSDK.getInstance().efunPay(this, entity);
	}

	public void setPayPreferredUrl(String payPreferredUrl) {
		this.payPreferredUrl = payPreferredUrl;
	}

	public void setPaySpareUrl(String paySpareUrl) {
		this.paySpareUrl = paySpareUrl;
	}
}
