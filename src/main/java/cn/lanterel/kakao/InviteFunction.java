/*
 * Native extension function: each call stores the calling context, logs one debug line under the
 * KoreaInvite tag, and returns null.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InviteFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "KoreaInvite";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		Log.d(TAG, "---------KoreaInvite -------");
		
		return null;
	}

}
