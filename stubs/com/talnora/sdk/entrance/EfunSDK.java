/*
 * Stand-in for the maker's SDK entrance (not the real SDK): each call is handed on to the project's
 * own class that does the piece (Kakao proxy, web page, customer page). Billing pays nothing: efunPay
 * answers unpaid, never success.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.EfunKakaoProxy;
import com.talnora.kakao.KakaoCallback;
import com.talnora.kakao.KakaoGameLoginProxy;
import com.talnora.krui.inter.impl.EfunUserCustomer;
import com.talnora.os.activity.EfunWebActivity;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFormEntity;
import com.talnora.sdk.entrance.entity.EfunGetUserEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

public class EfunSDK {

	private static EfunSDK instance;
	private Context context;

	public static synchronized EfunSDK getInstance() {
		if (instance == null) {
			instance = new EfunSDK();
		}
		return instance;
	}

	public void initial(Activity activity) {
		context = activity.getApplicationContext();
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		EfunKakaoProxy.start(activity);
	}

	public void onResume(Activity activity) {
		EfunKakaoProxy.onResume(activity);
	}

	public void onPause(Activity activity) {
		EfunKakaoProxy.onPause(activity);
	}

	public void efunLogout(Activity activity, final EfunLogoutEntity entity) {
		KakaoGameLoginProxy.logout(activity, new KakaoCallback.KakaoLogoutCallback() {
			@Override
			public void onSuccess() {
				entity.getEfunLogoutListener().afterLogout();
			}
		});
	}

	public void efunForum(Activity activity, EfunFormEntity entity) {
		activity.startActivity(new Intent(activity, EfunWebActivity.class).putExtra("url", entity.getUrl()));
	}

	/** The ads wall: its page opens on the setting efunAdsPreferredUrl; the callback hears when that page closes. */
	public void efunOpenWebPage(Activity activity, EfunWebPageEntity entity) {
		final EfunWebviewCallback callback = entity.getWebviewCallback();
		final String url = EfunResourceUtil.findStringByName(activity, "efunAdsPreferredUrl");
		if (TextUtils.isEmpty(url)) {
			EfunLogUtil.logD("ads wall address not set");
			callback.onFinish();
			return;
		}
		final Application application = activity.getApplication();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity closed) {
				if (closed instanceof EfunWebActivity && closed.isFinishing()
						&& url.equals(closed.getIntent().getStringExtra("url"))) {
					application.unregisterActivityLifecycleCallbacks(this);
					callback.onFinish();
				}
			}

			@Override public void onActivityCreated(Activity a, Bundle b) { }
			@Override public void onActivityStarted(Activity a) { }
			@Override public void onActivityResumed(Activity a) { }
			@Override public void onActivityPaused(Activity a) { }
			@Override public void onActivityStopped(Activity a) { }
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
		});
		activity.startActivity(new Intent(activity, EfunWebActivity.class).putExtra("url", url));
	}

	public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
		EfunUserCustomer.startCustomer(activity, new Bundle(), entity.getRoleId(), entity.getRoleName(),
				entity.getServerCode(), entity.getRoleLevel(), false, null);
	}

	/** Reads the stored login off the main thread; the caller has no way to receive it, so it is logged. */
	public void getEfunUserAsync(Activity activity, EfunGetUserEntity entity) {
		final Context app = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				long userId = EfunDatabase.getSimpleLong(app, "Efun.db", "efunUserId");
				String sign = EfunDatabase.getSimpleString(app, "Efun.db", "efunSign");
				long time = EfunDatabase.getSimpleLong(app, "Efun.db", "efuntime");
				EfunLogUtil.logD("efun user: userId=" + userId + " sign=" + sign + " time=" + time);
			}
		}).start();
	}

	/** Billing stand-in: nothing is bought; the callback hears onPayFailure on the main thread. */
	public void efunPay(Activity activity, EfunPayEntity entity) {
		EfunLogUtil.logD("pay " + entity.getProductId() + ": unpaid (billing stand-in)");
		final EfunPayCallBack callBack = entity.getEfunPayCallBack();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onPayFailure(new Bundle());
			}
		});
	}
}
