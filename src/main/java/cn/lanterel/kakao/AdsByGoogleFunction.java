/*
 * Native extension function: each call stores the calling context in a field, writes one debug log
 * line under the KoreaGoogleAds tag, and returns null.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AdsByGoogleFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "KoreaGoogleAds";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		Log.d(TAG, "---------KoreaAds -------");
		
		return null;
	}

}
