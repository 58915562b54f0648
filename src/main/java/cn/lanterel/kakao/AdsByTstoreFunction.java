/*
 * Native extension function: each call stores the context, logs one debug line under the
 * KoreaTstoreAds tag, and returns null to the ActionScript caller.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AdsByTstoreFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "KoreaTstoreAds";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		Log.d(TAG, "---------KoreaAds -------");
		
		return null;
	}

}
