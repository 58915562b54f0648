/*
 * Runs a Kakao in-game purchase as a short-lived activity. startPayment checks the network and the
 * stored login, then doPayment reads the order details from intent extras and starts PayAsyncTask.
 * The task creates an order on the pay server, trying a preferred domain and then a backup. It
 * then opens the Kakao payment screen with the returned order id. onActivityResult notifies the
 * registered wallet listeners on success and closes the activity. The fields filled in by
 * doPayment and onPostExecute are read again in onActivityResult. isFirstOpen and isPayInProgress
 * let onResume close the activity when the user comes back without a result.
 */
package com.talnora.kakao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunReportService;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.util.HttpClient;
import com.talnora.kakao.util.RequestParams;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.kakao.game.GameAPI;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class EfunKakaoPay extends Activity {
	/** 支付请求码*/
	private static final int PAYMENT_REQUEST_CODE = 0x7d1;
	/**
	 * Set true in doPayment and cleared in onActivityResult; onResume reads it to decide whether
	 * to close the activity.
	 */
	private boolean isPayInProgress = false;

	private ProgressDialog progressDialog;
	private String efunLevel;
	private String efunRole;
	private String creditId;
	private String remark;
	private String serverCode;
	private String productId;
	private String projectPrice;
	/**
	 * Set in onPostExecute, even to null, and passed to the wallet listeners after a successful
	 * payment.
	 */
	public String efunOrderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the first onResume after creation skip the auto-close check.
		isFirstOpen = true;
	}
	
	public void startPayment(String kakaoPayCode,String projectPrice) {
		productId = kakaoPayCode;
		this.projectPrice = projectPrice;
		// With no network the method only shows a toast and returns, leaving the activity open and
		// no listener notified.
		if(!EfunLocalUtil.isNetworkAvaiable(EfunKakaoPay.this)){
			try{
				Toast.makeText(this, EfunResourceUtil.findStringIdByName(this, "efun_network_error_message"), Toast.LENGTH_LONG).show();
			}catch(Exception e){
				e.printStackTrace();
			}
			return;
		}
		LoginParameters bean = EfunKakaoManager.getUserLoginParameters(EfunKakaoPay.this);
		// efunId is null when there are no login parameters or no user id; for example, a user id
		// of 1001 becomes "1001".
		String efunId = bean == null || bean.getUserId() == null ? null : bean.getUserId()+"";
		String token = bean == null ? null : bean.getTimestamp()+"";
		if(efunId!=null&&!"".equals(efunId)){
			doPayment(kakaoPayCode);
		}else{
			 // Without a login, each wallet listener gets efunError, walking the vector from the
			 // end. The list is then cleared, and the finally block closes the activity even if a
			 // listener throws.
			 Toast.makeText(this, "Please login first",Toast.LENGTH_SHORT).show();
			 try {
					Vector<EfunReportListener> KakaoListeners = EfunReportService.getInstance().getWalletListeners();
					for (int i = KakaoListeners.size() - 1; i >= 0; i--) {
						EfunReportListener listener = KakaoListeners.get(i);
						listener.efunError();
					}
					KakaoListeners.clear();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					EfunKakaoPay.this.finish();
				}
		}
	}
	
	private void doPayment(String kakaoPayCode) {
		serverCode = getIntent().getStringExtra("serverCode");
		creditId = getIntent().getStringExtra("creditId");
		remark = getIntent().getStringExtra("remark");
		efunLevel = getIntent().getStringExtra("efunLevel");
		efunRole = getIntent().getStringExtra("efunRole");
		// serverCode, creditId, efunLevel, efunRole and the product code are required, and any
		// empty one aborts with a RuntimeException; remark may be empty.
		if (EfunStringUtil.isEmpty(serverCode)||EfunStringUtil.isEmpty(creditId)||EfunStringUtil.isEmpty(efunLevel)||EfunStringUtil.isEmpty(efunRole)||EfunStringUtil.isEmpty(kakaoPayCode)) {
			throw new RuntimeException("传入的储值参数有误！");
		}
		// The order of this array is fixed: doInBackground reads indexes 0 to 5 by position, and
		// the task constructor takes the product id from index 5.
		String[] param = {serverCode,creditId,remark,efunLevel,efunRole,kakaoPayCode};
		// The task starts itself in its constructor, so the instance is not kept.
		new PayAsyncTask(param);
		isPayInProgress = true;
		Log.i("efun", "-------------打开kakao储值页面---------------");
	}
	
	class PayAsyncTask extends AsyncTask<String, String, String> {
		private String productId;

		/**
		 * Throwing here means a task can only be made through the varargs constructor, which also
		 * starts it.
		 */
		private PayAsyncTask() {
			throw new RuntimeException("请使用有参构造方法！");
		}

		public PayAsyncTask(String... param) {
			productId = param[5];
			try {
				try {
					// The task runs on its own five-thread pool. shutdown stops the pool from
					// taking new work but lets the submitted task finish. If this path throws an
					// Exception or an Error, the task runs through the default execute instead.
					ExecutorService pool = Executors.newFixedThreadPool(5);
					this.executeOnExecutor(pool, param);
					pool.shutdown();
				} catch (Exception e) {
					this.execute(param);
					e.printStackTrace();
				}
			} catch (Error e) {
				this.execute(param);
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected String doInBackground(String... arg) {
			// Stays null on any failure, and onPostExecute treats null as "no order".
			String order=null;
			try {
				LoginParameters Kakaobean = EfunKakaoManager.getUserLoginParameters(EfunKakaoPay.this);
				String efunId = Kakaobean.getUserId()+"";
				
				RequestParams params = new RequestParams();
				params.put("uid", efunId);
				params.put("gameCode", EfunResourceUtil.findStringByName(EfunKakaoPay.this, "efunGameCode"));
				params.put("serverCode", arg[0]);
				params.put("creditId", arg[1]);
				params.put("payFrom", "efun");
				params.put("moneyType", "KRW");
				params.put("payType", "SDK");
				params.put("remark", arg[2]);
				params.put("efunLevel", arg[3]);
				params.put("efunRole", arg[4]);
				params.put("packageName", getPackageName());
				params.put("productId", arg[5]);
				
				// This query string is built only for the log line below; the request itself sends
				// params.
				String form = "?uid="+efunId+"&gameCode="+EfunResourceUtil.findStringByName(EfunKakaoPay.this, "efunGameCode")+"&serverCode="+arg[0]+"&creditId="+arg[1]
						+"&payFrom=efun&moneyType=KRW&payType=SDK&remark="+arg[2]+"&efunLevel="+arg[3]+"&efunRole="+arg[4]+"&packageName="
								+getPackageName() +"&productId="+arg[5];
				UrlBean urlBean = null;
				String domain="";
				String backup = "";
				try{
					urlBean = EfunDynamicUrl.getUrlBean(EfunKakaoPay.this);
					// Dynamic URLs are used only when both the preferred and the spare URL are
					// non-empty.
					if (urlBean!=null && urlBean.getEfunPayPreferredUrl()!=null && !"".equals(urlBean.getEfunPayPreferredUrl()) &&
							urlBean.getEfunPaySpareUrl()!=null && !"".equals(urlBean.getEfunPaySpareUrl())) {
						domain = urlBean.getEfunPayPreferredUrl();
						backup = urlBean.getEfunPaySpareUrl();
						Log.i("efun", "动态域名加载成功");
					}
				}catch (Exception e) {
					e.printStackTrace();
				} finally{
					// Runs even when getUrlBean threw: if either domain is still blank, both fall
					// back to the string resources.
					if (domain == null|| backup == null ||"".equals(domain.trim())||"".equals(backup.trim())) {
						domain = EfunResourceUtil.findStringByName(EfunKakaoPay.this, "efunPayPreferredUrl");
						backup = EfunResourceUtil.findStringByName(EfunKakaoPay.this, "efunPaySpareUrl");
						Log.i("efun", "加载xml中的域名");
					}
				}
				
				String url = "kakaoShop_credit.shtml";
				// A trailing slash is added so the page name joins cleanly; for example,
				// "pay.host" becomes "pay.host/kakaoShop_credit.shtml".
				if (!domain.endsWith("/")) {
					domain = domain + "/";
				}
				if (!backup.endsWith("/")) {
					backup = backup + "/";
				}
				Log.i("efun", domain+url+form);
				HttpClient client = new HttpClient();
				String result = client.post(domain + url, params);
				// Any status other than 200 triggers one retry on the backup domain with the same
				// params, and its response replaces the first.
				if (client.getHttpCode() != 200) {
					Log.i("efun", "----------使用备用域名创建订单------------");
					result = client.post(backup + url, params);
				}

                Log.i("efun", "Http信息:"+client.getHttpMsg());
                String strLog = result != null ? result : "创建efun单据失败";
                Log.i("efunLog", "订单信息: " + strLog);
				// The response must be JSON containing efunOrderId; getString throws when it is
				// absent, which leads to the catch below.
				if(result!=null && !result.equals("")){
					JSONObject json = new JSONObject(result);
					order = json.getString("efunOrderId");
				}
			} catch (Exception e) {
				// On any failure the dialog is dismissed, the activity is finished and null is
				// returned.
				dismissDialog();
				finish();
				e.printStackTrace();
				EfunLogUtil.logI("创建efun订单失败，Json解析出错");
			}
			return order;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The order id is stored before the check so that onActivityResult can report it.
			efunOrderId = result;
			dismissDialog();
			if(result!=null&&!result.equals("")){
				try {
					// The Kakao payment screen opens with the app key from resources, the product
					// id, the new order id, "real" and "KAKAO_GAME_SHOP". If this throws, the
					// error is only logged and the activity stays open.
					GameAPI.startPaymentActivity(EfunKakaoPay.this,
							EfunResourceUtil.findStringByName(EfunKakaoPay.this, "efun_kakao_app_key"),
							 productId,result, "real", "KAKAO_GAME_SHOP");
				} catch (Exception e) {
					Log.d("efun","请检查是否登录失效！");
					e.printStackTrace();
				}
			}else{
				// Without an order id the activity closes and no wallet listener is notified.
				finish();
				Log.i("efun", "创建efun订单失败!");
			}
		}
	}
	
	protected void showDialog(){
		// Any earlier dialog is dismissed first, so replacing the reference cannot leave one still
		// showing.
		dismissDialog();
		try {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("loading...");
			progressDialog.setCanceledOnTouchOutside(false);
			// Back can cancel the dialog, but a touch outside it cannot.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void dismissDialog(){
		try {
			if(progressDialog!=null&&progressDialog.isShowing())
				progressDialog.dismiss();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before anything else because onActivityResult runs before onResume when
		// returning. The delayed check in onResume then sees false and does not close the activity
		// a second time.
		isPayInProgress = false;
        Log.i("efun", "-------------kakao储值结果返回：（requestCode："+requestCode+", resultCode："+resultCode+"）---------------");
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("efun","requestCode : " + requestCode + ", resultCode : "+ resultCode);
		if (data != null) {
			Log.i("efun", "order_token : " + data.getStringExtra("order_token"));
		}
		
		if (requestCode == PAYMENT_REQUEST_CODE) {
			// 0x56 is the only result code handled as success; every other code just falls through
			// to finish.
			if (resultCode == 0x56) {// 表示成功
				try {
					LoginParameters Kakaobean = EfunKakaoManager.getUserLoginParameters(EfunKakaoPay.this);
					String efunId = Kakaobean.getUserId()+"";
					Vector<EfunReportListener> KakaoListeners = EfunReportService.getInstance().getWalletListeners();
					for (int i = KakaoListeners.size() - 1; i >= 0; i--) {
						EfunReportListener listener = KakaoListeners.get(i);
						// Each listener gets the stored order id, the literal "naverOrderId", the
						// user id and the order fields saved by doPayment.
						listener.efunWallet(efunOrderId, "naverOrderId", efunId, creditId, serverCode, productId,projectPrice, remark);
                        Log.i("efunLog", "储值回调开始启动");
					}
					KakaoListeners.clear();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					super.finish();
				}
			}
		}
		// finish runs for every result, including after the success branch has already called
		// super.finish.
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isFirstOpen = true;

	@Override
	protected void onResume() {
        Log.i("efun", "-------------kakaopay onResume---------------");
		super.onResume();
		// On a later resume where no payment result has cleared the flag, the activity closes
		// after 300 ms. This covers the user coming back from the payment screen without a result.
		if (!isFirstOpen) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (isPayInProgress) {
						try {
							dismissDialog();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, 300);
		}
	}

	@Override
	protected void onPause() {
		// Marks that the activity has been left at least once, which enables the resume check.
		isFirstOpen = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// A dialog still showing when the activity is destroyed is closed here.
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
