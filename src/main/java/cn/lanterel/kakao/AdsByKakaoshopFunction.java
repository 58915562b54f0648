/*
 * Native extension function: each call stores the calling context, logs one debug line under the
 * KoreaKakaoshopAds tag, and returns null to ActionScript.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AdsByKakaoshopFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "KoreaKakaoshopAds";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		Log.d(TAG, "---------KoreaKakaoshopAds -------");
		
		return null;
	}

}
