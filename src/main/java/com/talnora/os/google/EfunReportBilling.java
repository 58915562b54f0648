/*
 * Queues billing-result reports on one background worker thread, so each report runs off the
 * caller's thread and reports run one at a time, in the order they were added.
 */
package com.talnora.os.google;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EfunReportBilling {
    //定义线程池
    static final ExecutorService pool = Executors.newSingleThreadExecutor();
    public static void efunBillingReport(final Context context,String efunOrderId ,String kkUserKey ,String storeType){
        Log.i("efunLog","开始上报储值结果2");
        addThread(new EfunReportBillingRunnable(context ,efunOrderId ,kkUserKey,storeType));
    }
    /*添加一个任务到线程池，并启动线程*/
    public static synchronized void addThread(Runnable runnable) {
        pool.execute(runnable);
    }
}
