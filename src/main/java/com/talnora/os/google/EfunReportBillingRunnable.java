/*
 * Posts one billing result (order ID, user key and store type) to a path appended to the
 * efunPayPreferredUrl string resource; EfunReportBilling runs it on its worker thread.
 */
package com.talnora.os.google;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户上报储值结果
 *
 */
class EfunReportBillingRunnable implements Runnable{
	private Context context; // 上下文
	private String efunOrderId ;
	private String kkUserKey ;
	private String storeType ;
	
	public EfunReportBillingRunnable(Context context,String efunOrderId ,String kkUserKey ,String storeType){
		this.context = context;
		this.efunOrderId = efunOrderId ;
		this.kkUserKey = kkUserKey ;
		this.storeType = storeType ;
	}
	
	@Override
	public void run() {
		Log.i("efunLog","开始上报储值结果3");
		// 请求链接
		String url = context.getResources().getString(EfunResourceUtil.findStringIdByName(context, "efunPayPreferredUrl"));	        
		url = url + "band_informKakao.shtml";
		try{
			// Logs the main and the current Looper, so the log shows which thread the report ran
			// on; this try guards only the logging.
			Log.i("efunLog","储值上报Looper验证"+Looper.getMainLooper()+"_"+Looper.myLooper());
		}catch(Exception e){};
		try {
			Map<String, String> walletParamsPay = new HashMap<String, String>();
			walletParamsPay.put("efunOrderId", efunOrderId);
			walletParamsPay.put("service_user_id", kkUserKey);
			walletParamsPay.put("platform", storeType);
			Log.i("efunLog", url +  "?efunOrderId=" + efunOrderId +"&service_user_id="+kkUserKey+"&platform="+storeType);
			HttpRequest.post(url, walletParamsPay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
