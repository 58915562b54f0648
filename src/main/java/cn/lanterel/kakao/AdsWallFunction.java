/*
 * Opens the SDK's ads wall web page in the AIR app's activity and reports back to ActionScript
 * when the SDK ends it. The callback passed while building the page entity has one method,
 * onFinish, which dispatches a status event.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

public class AdsWallFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "AdsWallFunction";
		
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// Kept in a field so the anonymous callback can reach the context when onFinish runs.
		_context = context;
		
		// efun ads wall functions  =================================
		EfunWebPageEntity adsWallEntity = EfunWebPageEntity.getAdsWallEntity(new EfunWebviewCallback() {
			@Override
			public void onFinish() {
				Log.i("efun", "广告墙的页面关闭！或功能未开启");
				// The event code is the TAG and the level is a JSON string whose tag and value are
				// both AdsWallViewClose.
				_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"AdsWallViewClose\",\"value\":\"AdsWallViewClose\"}");
			}
		});
		EfunSDK.getInstance().efunOpenWebPage(context.getActivity(), adsWallEntity);
		
		Log.d(TAG, "---------AdsWallFunction -------");
		
		return null;
	}
}
