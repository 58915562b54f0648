/*
 * Static wrapper that checks a cached, process-wide billing availability flag before every call
 * and then forwards the call to BillingApi, turning its BillingCallback listeners into
 * BillingContract callbacks. The flag starts as NULL. It is set to OPEN or CLOSE by init, either
 * called directly or by the first isAvailable call. Once it is set, isAvailable does not probe
 * again, although a later direct init call does. The query and launch methods tell their callback
 * when billing is unavailable. consume, consumeAcknowledged and endConnection just log and return
 * in that case. consumeAcknowledged chains a purchase query with a consume, and every outcome that
 * is not a consume is reported as an empty token.
 */
package com.talnora.googlepay.billing;

import android.app.Activity;
import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;

import java.util.List;

/**
 * 封装一层，避免googlepay 出现异常问题
 * 同一进程不需要多次init
 */
public class BillingProxy {
    
    private static final String TAG = BillingProxy.class.getSimpleName();
    /**
     * Sent to the SKU and purchase callbacks when the availability check fails.
     */
    private static final String SDK_INVALID_MSG = "Billing is not available";
    
    /**
     * Shared by every caller in the process. NULL means not yet probed. init moves it to OPEN or
     * CLOSE, and the calls below only go through when it is OPEN.
     */
    private static Status mBillingStatus = Status.NULL;
    
    /**
     * 内购是否可用（true-可用，false-不可用）
     *
     * @param context 上下文{@link Context}
     * @return true-可用，false-不可用
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            EfunLogUtil.logW(TAG, "isAvailable: context is null");
            return false;
        }
        // Probes lazily only while the status is still NULL. After one init, a CLOSE result sticks
        // for isAvailable, so billing that becomes available later is seen only if init is called
        // again.
        if (Status.NULL.equals(mBillingStatus)) {
            init(context);
        }
        return Status.OPEN.equals(mBillingStatus);
    }
    
    /**
     * 初始化
     *
     * @param context 上下文{@link Context}
     */
    public static void init(Context context) {
        EfunLogUtil.logI(TAG, "init");
        if (context == null) {
            EfunLogUtil.logW(TAG, "init: context is null");
            return;
        }
        // The probe is wrapped so that a missing billing library or any runtime failure ends as
        // CLOSE instead of crashing the caller.
        try {
            EfunLogUtil.logD(TAG, "version: " + BillingManager.getVersion());
            boolean isAvailable = BillingManager.isAvailable(context);
            if (isAvailable) {
                mBillingStatus = Status.OPEN;
            } else {
                mBillingStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError e) {
            EfunLogUtil.logE(TAG, "init: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "init: Exception", e);
        } finally {
            // Only a NULL status is forced to CLOSE here. If an earlier init set OPEN and this
            // probe throws, OPEN is kept.
            if (Status.NULL.equals(mBillingStatus)) {
                mBillingStatus = Status.CLOSE;
            }
        }
        EfunLogUtil.logD(TAG, "mBillingStatus: " + mBillingStatus);
    }
    
    /**
     * Looks up product details for the given product ids. The result or failure message is passed
     * straight through to skuListener.
     */
    public static void querySkuDetails(final Context context, final List<String> products, final BillingContract.SkuCallback skuListener) {
        EfunLogUtil.logI(TAG, "querySkuDetails: Called!");
        // Availability is checked before the null-listener check, so an unavailable SDK is still
        // reported to a non-null listener. A null listener with billing available skips the query
        // entirely.
        if (!isAvailable(context)) {
            EfunLogUtil.logW(TAG, "querySkuDetails: " + SDK_INVALID_MSG);
            if (skuListener != null) {
                skuListener.fail(SDK_INVALID_MSG);
            }
            return;
        }
        if (skuListener == null) {
            EfunLogUtil.logW(TAG, "querySkuDetails: skuListener is null");
            return;
        }
        BillingApi.querySkuDetails(context, products, new BillingCallback.SkuListener() {
            @Override
            public void result(List<Sku> sku) {
                skuListener.result(sku);
            }
            
            @Override
            public void fail(String msg) {
                EfunLogUtil.logI(TAG, "fail: " + msg);
                skuListener.fail(msg);
            }
        });
    }
    
    /**
     * 恢复历史订单
     *
     * @param context         上下文{@link Context}
     * @param historyListener 历史订单回调{@link BillingContract.PurchaseCallback}
     */
    public static void queryPurchases(final Context context, final BillingContract.PurchaseCallback historyListener) {
        EfunLogUtil.logI(TAG, "queryPurchases: Called!");
        if (!isAvailable(context)) {
            EfunLogUtil.logW(TAG, "queryPurchases: " + SDK_INVALID_MSG);
            if (historyListener != null) {
                // A fixed code "e3" goes with the unavailable message. Callers such as BaseBilling
                // show the message, and fall back to the code only when the message is empty.
                historyListener.fail("e3", SDK_INVALID_MSG);
            }
            return;
        }
        if (historyListener == null) {
            EfunLogUtil.logW(TAG, "queryPurchases: historyListener is null");
            return;
        }
        BillingApi.queryPurchases(context, new BillingCallback.PurListener() {
            @Override
            public void result(List<Pur> purchaseList) {
                historyListener.result(purchaseList);
            }
            
            @Override
            public void fail(String code, String msg) {
                EfunLogUtil.logI(TAG, "fail: " + msg);
                historyListener.fail(code, msg);
            }
        });
    }
    
    /**
     * 开启内购
     *
     * @param activity    需要内购的界面context
     * @param productId   商品id
     * @param userId      用户id
     * @param roleId      角色id
     * @param purListener 购买成功的回调{@link BillingContract.PurchaseCallback#result}
     */
    public static void launchBilling(final Activity activity, final String productId,
                                     final String userId, final String roleId, final BillingContract.PurchaseCallback purListener) {
        EfunLogUtil.logI(TAG, "launchBilling: Called!");
        if (!isAvailable(activity)) {
            EfunLogUtil.logW(TAG, "launchBilling: " + SDK_INVALID_MSG);
            if (purListener != null) {
                purListener.fail("e3", SDK_INVALID_MSG);
            }
            return;
        }
        if (purListener == null) {
            EfunLogUtil.logW(TAG, "launchBilling: purListener is null");
            return;
        }
        // Needs an Activity because the store purchase flow is started from it. userId and roleId
        // are forwarded unchanged; BaseBilling passes MD5 hashes.
        BillingApi.launchBilling(activity, productId, userId, roleId, new BillingCallback.PurListener() {
            @Override
            public void result(List<Pur> purchases) {
                purListener.result(purchases);
            }
            
            @Override
            public void fail(String code, String msg) {
                EfunLogUtil.logI(TAG, "fail: " + msg);
                purListener.fail(code, msg);
            }
        });
    }
    
    /**
     * 消耗
     *
     * @param context 上下文{@link Context}
     * @param pur     要消耗的订单{@link Pur}
     * @param callback 消耗的回调{@link BillingContract.ConsumeCallback#result}
     */
    public static void consume(Context context, Pur pur, final BillingContract.ConsumeCallback callback) {
        EfunLogUtil.logI(TAG, "consume: Called!");
        // Unlike the query methods, consume gives no callback when billing is unavailable or pur
        // is null. A caller that waits for the callback to continue will not continue.
        if (!isAvailable(context)) {
            EfunLogUtil.logI(TAG, "consume: " + SDK_INVALID_MSG);
            return;
        }
        if (pur == null) {
            EfunLogUtil.logI(TAG, "consume: purchase is null");
            return;
        }
        BillingApi.consume(context, pur, new BillingCallback.ConsumeListener() {
            @Override
            public void result(String token) {
                // The callback is optional; BaseBilling passes null for fire-and-forget consumes
                // of leftover purchases.
                if (callback != null) {
                    callback.result(token);
                }
            }
        });
    }
    
    /**
     * 关闭连接
     *
     * @param context 上下文{@link Context}
     */
    public static void endConnection(Context context) {
        EfunLogUtil.logI(TAG, "endConnection: Called!");
        // Skipped when billing never opened, so there is no connection to close. A NULL status
        // would first be probed by isAvailable.
        if (!isAvailable(context)) {
            EfunLogUtil.logI(TAG, "endConnection: " + SDK_INVALID_MSG);
            return;
        }
        BillingApi.endConnection();
    }
    
    /**
     * 消耗已经确认的内购订单
     *
     * @param context  上下文{@link Context}
     * @param pur      要购买的商品订单{@link Pur}
     * @param callback 操作的回调{@link BillingContract.ConsumeCallback#result}
     */
    public static void consumeAcknowledged(final Context context, final Pur pur, final BillingContract.ConsumeCallback callback) {
        EfunLogUtil.logI(TAG, "consumeAcknowledged: Called!");
        if (!isAvailable(context)) {
            EfunLogUtil.logI(TAG, "consumeAcknowledged: " + SDK_INVALID_MSG);
            return;
        }
        if (pur == null) {
            EfunLogUtil.logI(TAG, "consumeAcknowledged: purchase is null");
            return;
        }
        // Current purchases are fetched again so the consume only happens if the store still lists
        // an acknowledged purchase with the same SKU.
        BillingApi.queryPurchases(context, new BillingCallback.PurListener() {
            @Override
            public void result(List<Pur> purchases) {
                // An empty or null list means nothing to consume. The empty token tells the caller
                // that no consume took place.
                if (purchases == null || purchases.isEmpty()) {
                    if (callback != null) {
                        callback.result("");
                    }
                    return;
                }
                for (Pur item : purchases) {
                    // The first acknowledged entry with a matching SKU wins. The purchase passed
                    // in is consumed and the loop stops at the return below.
                    if (pur.getSku().equals(item.getSku()) && item.isAcknowledged()) {
                        BillingApi.consume(context, pur, new BillingCallback.ConsumeListener() {
                            @Override
                            public void result(String token) {
                                if (callback != null) {
                                    callback.result(token);
                                }
                            }
                        });
                        return;
                    }
                }
                // Reached when no listed purchase matched both SKU and acknowledged state, for
                // example all matching entries are still unacknowledged.
                if (callback != null) {
                    callback.result("");
                }
            }
            
            @Override
            public void fail(String code, String msg) {
                // Query failures are folded into the same empty-token result. The caller cannot
                // tell "not found" apart from "query failed".
                if (callback != null) {
                    callback.result("");
                }
            }
        });
    }
}
