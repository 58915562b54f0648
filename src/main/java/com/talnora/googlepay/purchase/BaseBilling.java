/*
 * Abstract activity that runs a single in-app purchase from start to end. First it creates a
 * server order and rejects order ids used recently. Then it settles leftover store purchases,
 * launches the store flow, and reports each paid purchase to the server before consuming it.
 * Control flows startPurchase → GoogleOrder.createOrder → createOrderResult →
 * BillingProxy.queryPurchases → handleHistoryPurchase or launchPurChase → handlePurchase →
 * sendStone → consume. Subclasses supply the PayEntity and get the outcome through paySuccess or
 * payFail. mPurchase holds the purchase last sent to the server. A centered progress bar shows
 * while the activity is resumed and hides on pause or when the server replies.
 */
package com.talnora.googlepay.purchase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.googlepay.bean.EfunOrder;
import com.talnora.googlepay.bean.PayEntity;
import com.talnora.googlepay.bean.SendStoneResponse;
import com.talnora.googlepay.billing.BillingContract;
import com.talnora.googlepay.billing.BillingProxy;
import com.talnora.googlepay.billing.Pur;

import java.util.List;

public abstract class BaseBilling extends BaseActivity {
 
    private static final String TAG = BaseBilling.class.getSimpleName();
    private static final String VERSION = "4.4.0";
    private static final String VERSION_BILLING = "7.0.0";

    /**
     * Compared against the billing failure message to pick which status string is sent to the
     * server.
     */
    protected static final String USER_CANCELED = "USER_CANCELED";
    
    private ProgressBar mProgressBar;
    /**
     * The purchase most recently passed to sendStone. A server reply is acted on only while this
     * still has the same SKU as the purchase it was sent for.
     */
    private Pur mPurchase;
    
    /**
     * Called many times during one purchase, and the order id and token are written into it. So it
     * should return the same object each time.
     */
    protected abstract PayEntity getPayEntity();
    
    protected abstract void paySuccess(String eventId,String revenue,String currency);
    
    protected abstract void payFail(String error);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is only a FrameLayout holding a hidden, centered progress bar.
        // Subclasses get no other layout from here.
        super.onCreate(savedInstanceState);
        EfunLogUtil.logI(TAG, "onCreate: Called!");
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        mProgressBar = new ProgressBar(this);
        mProgressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(mProgressBar, progressBarLayoutParams);
        EfunLogUtil.logI(TAG, "onCreate: init !");
        // Called on every creation, so the shared billing status is checked again, even if an
        // earlier init had set CLOSE.
        BillingProxy.init(this);
    }
    
    protected void startPurchase() {

        PayEntity payEntity = getPayEntity();
        // A purchase needs at least a product id. Without it the flow ends before any server or
        // store call.
        if (payEntity == null || TextUtils.isEmpty(payEntity.getProductId())) {

            EfunLogUtil.logW(TAG, "Billing Entity is null or key param is empty!");
            payFail("Empty Param Error");
            return;
        }
        
        GoogleOrder.createOrder(this, payEntity, new EfunHttpRequestCallback<EfunOrder>() {
            @Override
            public void onSuccess(EfunOrder data) {
                createOrderResult(data);
            }
            
            @Override
            public void onFailed(String error) {
                EfunLogUtil.logW(TAG, "createOrder onFailed: " + error);

                // An empty server error is replaced by a generic message, so payFail always gets
                // some text here.
                if (TextUtils.isEmpty(error)) {
                    payFail("create orderId error");
                } else {
                    payFail(error);
                }
            }
        });
    }

    private void createOrderResult(EfunOrder order) {
        if (order == null) {
            EfunLogUtil.logW(TAG, "createOrderResult: EfunOrder is null");

            payFail("create orderId error");
            return;
        }
        
        // All four conditions must hold: code "1000", a data block, a non-empty order id, and a
        // PayEntity. Any other combination goes to the else branch with the server's message.
        if ("1000".equals(order.getCode()) && order.getData() != null && !TextUtils.isEmpty(order.getData().getEfunOrderId()) && getPayEntity() != null) {

            getPayEntity().setEfunOrderId(order.getData().getEfunOrderId());

            getPayEntity().setToken(order.getData().getToken());
            
            //拒绝最近已经使用过的订单号
            if (isRepeatOrderId()) {
                // The message language depends on the market-code resource. For "KR" a second
                // resource picks one of two Korean texts. Remark and order id are appended in
                // angle brackets, for example "...<remark,ORD1>".
                payFail((!"KR".equalsIgnoreCase(EfunResourceUtil.findStringByName(this, "efun_market_code")) ? "Order error,please try again later." :
                        "NO".equalsIgnoreCase(EfunResourceUtil.findStringByName(this, "EFUN_VIOLATION")) ?
                                "네트워크가 원활하지 않습니다. 다시 시도해 주시기 바랍니다." : "인터넷 연결 오류가 발생했습니다. 다시 시도해 주세요.") + "<" + getPayEntity().getRemark() + "," + getPayEntity().getEfunOrderId() + ">");
                return;
            }
            
            final String productId = getPayEntity().getProductId();
            // User and role ids are hashed with MD5 before they go to the store, so raw ids are
            // not passed on.
            final String userId = EfunStringUtil.toMd5(getPayEntity().getUserId(), false);
            final String roleId = EfunStringUtil.toMd5(getPayEntity().getRoleId(), false);
            
            // Existing purchases are checked before launching, so an unfinished purchase of the
            // same product can be delivered or consumed first.
            BillingProxy.queryPurchases(this, new BillingContract.PurchaseCallback() {
                @Override
                public void result(List<Pur> purchases) {
                    EfunLogUtil.logI(TAG, "queryPurchases result: Called!");
                    if (purchases == null || purchases.isEmpty()) {
                        launchPurChase(productId, userId, roleId);
                    } else {
                        handleHistoryPurchase(purchases, productId, userId, roleId);
                    }
                }
                
                @Override
                public void fail(String code, String msg) {
                    EfunLogUtil.logE(TAG, "launchPurChase fail:" + code);
                    EfunLogUtil.logE(TAG, "launchPurChase fail:" + msg);
                    // If the query fails with no message, the fixed code (such as "e3" from
                    // BillingProxy) is shown instead.
                    String failedMsg = TextUtils.isEmpty(msg) ? "Error Code : " + code : msg;
                    payFail(failedMsg);
                }
            });
        } else {
            EfunLogUtil.logW(TAG, "createOrderResult: " + order.getMessage());

            payFail(order.getMessage());
        }
    }
    
    /**
     * 是否是重复的订单（只保留最近的几个订单号）
     *
     * @return true - 重复，false ——不重复
     */
    private boolean isRepeatOrderId() {
        String orderId = getPayEntity().getEfunOrderId();
        String orderList = EfunDatabase.getSimpleString(this, "Efun.db", "billing_order_list");
        EfunLogUtil.logI("efunisRepeatOrderId orderId : " + orderId);
        EfunLogUtil.logI("efunisRepeatOrderId orderList : " + orderList);
        // 新订单
        if (TextUtils.isEmpty(orderList)) {
            EfunDatabase.saveSimpleInfo(this, "Efun.db", "billing_order_list", orderId);
            return false;
        } else {
            if (!orderList.contains(",")) {
                if (orderId.equals(orderList)) {
                    return true;
                } else {
                    EfunDatabase.saveSimpleInfo(this, "Efun.db", "billing_order_list",
                            orderList + "," + orderId);
                    return false;
                }
            } else {
                String[] list = orderList.split(",");
                StringBuilder ordList = new StringBuilder();
                ordList.append(orderId).append(",");
                for (int index = 0; index < list.length; index++) {
                    if (orderId.equals(list[index])) {
                        return true;
                    } else {
                        if (index <= 3) {
                            ordList.append(list[index]).append(",");
                        }
                    }
                }
                // Removes the trailing comma left by the last append. The builder always holds at
                // least "orderId,", so the deletion cannot underflow.
                ordList.deleteCharAt(ordList.length() - 1);
                EfunDatabase.saveSimpleInfo(this, "Efun.db", "billing_order_list", ordList.toString());
                return false;
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The spinner shows whenever the activity is in the foreground, and stays until a server
        // reply or a pause hides it.
        showLoading();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the billing connection when the activity goes away, unless billing was never
        // available.
        BillingProxy.endConnection(this);
        EfunLogUtil.logI(TAG, "onDestroy: Called!");
    }
    
    /**
     * Only purchases in state 1 are handled. A matching unacknowledged purchase is sent to the
     * server and the new launch is skipped; the loop keeps going. A matching acknowledged purchase
     * is consumed and the launch happens in the consume callback, and the loop breaks. An
     * acknowledged purchase with another SKU and an order id is consumed with no callback. If
     * nothing matched, the purchase is launched directly.
     */
    private void handleHistoryPurchase(List<Pur> purchases, String productId,
                                       String userId, String roleId) {
        EfunLogUtil.logI(TAG, "handleHistoryPurchase: Called!");
        boolean isLaunch = true;
        for (Pur item : purchases) {
            EfunLogUtil.logI(TAG, "purchase: " + item.getOriginalJson());
            // 1 = 已购买 (PURCHASED)
            if (item.getPurchaseState() != 1) {
                continue;
            }
            if (!item.isAcknowledged()) {
                if (item.getSku().equals(productId)) {
                    sendStone(item);
                    isLaunch = false;
                }
            } else {
                if (item.getSku().equals(productId)) {
                    final String productIdParam = productId;
                    final String userIdParam = userId;
                    final String roleIdParam = roleId;
                    // The new purchase starts only after the old one is consumed. The store would
                    // likely refuse a second purchase of a product that is still owned.
                    BillingProxy.consume(this, item, new BillingContract.ConsumeCallback() {
                        @Override
                        public void result(String token) {
                            launchPurChase(productIdParam, userIdParam, roleIdParam);
                        }
                    });
                    isLaunch = false;
                    break;
                } else {
                    if (!TextUtils.isEmpty(item.getOrderId())) {
                        BillingProxy.consume(this, item, null);
                    }
                }
            }
        }
        if (isLaunch) {
            launchPurChase(productId, userId, roleId);
        }
    }
    
    private void sendStone(final Pur purchase) {
        EfunLogUtil.logI(TAG, "sendStone: Called!");
        mPurchase = purchase;
        EfunLogUtil.logI(TAG, purchase.getOriginalJson());
        if (purchase.getSkuDetail() != null) {
            EfunLogUtil.logI(TAG, purchase.getSkuDetail().getOriginalJson());
        } else {
            EfunLogUtil.logW(TAG, "sendStone: purchase.getSkuDetail() is null");
        }
        EfunLogUtil.logI(TAG, "sendStone: " + purchase.getOriginalJson());
        
        EfunHttpRequestCallback<SendStoneResponse> sendStoneResult = new EfunHttpRequestCallback<SendStoneResponse>() {
            
            @Override
            public void onSuccess(final SendStoneResponse data) {
                BaseBilling.this.hideLoading();
                EfunLogUtil.logI(TAG, "sendStoneResult: Called!");
                if (data == null) {
                    payFail("Send Stone Response is Null");
                    return;
                }
                if (!"1000".equals(data.getCode()) && !"1015".equals(data.getCode())) {
                    payFail(data.getMessage());
                } else if (mPurchase != null && mPurchase.getSku().equals(purchase.getSku())) {
                    String price = null;
                    String currencyCode = null;
                    SendStoneResponse.DataBean dataBean = data.getData();
                    if (dataBean != null) {
                        price = dataBean.getPrice();
                        currencyCode = dataBean.getCurrency();
                        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(currencyCode)) {
                            price = dataBean.getUsd();
                            currencyCode = "USD";
                        }
                    }
                    
                    if (TextUtils.isEmpty(price) || TextUtils.isEmpty(currencyCode)) {
                        try {
                            // Falls back to the store's micro-unit price, for example "4990000" /
                            // 1000000 gives "4.99". If parsing fails, the exception is only
                            // printed and price and currency keep their earlier values, which may
                            // be null.
                            price = "" + (Double.parseDouble(purchase.getPriceAmountMicros()) / 1000000);
                            currencyCode = purchase.getPriceCurrencyCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // For "1000" the purchase is consumed at once and reported as success. For
                    // "1015" consumeAcknowledged decides: an empty token (nothing consumed)
                    // becomes payFail with the server message.
                    if ("1000".equals(data.getCode())) {
                        final String finalPrice = price;
                        final String finalCurrencyCode = currencyCode;
                        // Success is reported only from the consume callback. If
                        // BillingProxy.consume returns early because billing is unavailable,
                        // paySuccess is never called.
                        BillingProxy.consume(BaseBilling.this, mPurchase, new BillingContract.ConsumeCallback() {
                            @Override
                            public void result(String token) {
                                paySuccess(purchase.getSku(), finalPrice, finalCurrencyCode);
                            }
                        });
                    } else {
                        final String finalPrice = price;
                        final String finalCurrencyCode = currencyCode;
                        BillingProxy.consumeAcknowledged(
                                BaseBilling.this,
                                mPurchase,
                                new BillingContract.ConsumeCallback() {
                                    @Override
                                    public void result(String token) {
                                        if (TextUtils.isEmpty(token)) {
                                            payFail(data.getMessage());
                                        } else {
                                            paySuccess(purchase.getSku(), finalPrice, finalCurrencyCode);
                                        }
                                    }
                                });
                    }
                }
            }
            
            @Override
            public void onFailed(String error) {
                BaseBilling.this.hideLoading();
                EfunLogUtil.logI(TAG, "sendStoneError: " + error);
                payFail(error);
            }
        };
        GoogleOrder.sendStone(this, getPayEntity(), purchase, sendStoneResult);
    }
    
    private void launchPurChase(final String productId, final String userId, final String roleId) {
        EfunLogUtil.logI(TAG, "launchPurChase: Called!");
        
        BillingProxy.launchBilling(this, productId, userId, roleId, new BillingContract.PurchaseCallback() {
            @Override
            public void result(List<Pur> purchases) {
                handlePurchase(purchases, productId);
            }
            
            @Override
            public void fail(String code, String msg) {
                EfunLogUtil.logE(TAG, "launchPurChase fail:" + code);
                EfunLogUtil.logE(TAG, "launchPurChase fail:" + msg);
                if (getPayEntity() != null && !isFinishing()) {

                    // One of two fixed status strings is chosen, depending on whether the store
                    // reported a user cancel.
                    String status = USER_CANCELED.equals(msg) ? "\u53d6\u6d88\u652f\u4ed8" : "\u652f\u4ed8\u5931\u6557";

                    // The server order is updated only while the activity is not finishing and a
                    // PayEntity exists. The store failure code is passed along.
                    GoogleOrder.changeOrderStatus(BaseBilling.this, getPayEntity().getEfunOrderId(), getPayEntity().getToken(), status, code);
                }
                String failedMsg = TextUtils.isEmpty(msg) ? "Error Code : " + code : msg;
                payFail(failedMsg);
            }
        });
    }
    
    /**
     * Handles the purchases returned right after the store flow. Acknowledged purchases in state 1
     * are consumed without a callback. Unacknowledged ones for the requested product go to the
     * server through sendStone. Unacknowledged purchases for other products are left untouched.
     */
    private void handlePurchase(List<Pur> purchases, String productId) {
        EfunLogUtil.logI(TAG, "handlePurchase: Called!");
        for (Pur item : purchases) {
            // 1 = 已购买 (PURCHASED)
            if (item.getPurchaseState() != 1) {
                continue;
            }
            if (item.isAcknowledged()) {
                BillingProxy.consume(this, item, null);
            } else {
                if (item.getSku().equals(productId)) {
                    sendStone(item);
                }
            }
        }
    }
    
    public void toast(CharSequence cs) {
        if (!TextUtils.isEmpty(cs)) {
            Toast.makeText(this, cs, Toast.LENGTH_SHORT).show();
        }
    }
    
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Always returns true; the result carries no state.
     */
    public boolean hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        return true;
    }
    
    public Context context() {
        return this;
    }
}
