/*
 * Startup routine that first reports the Base64 SHA hash of each app signing certificate as a
 * HashKey status event. It then initializes the SDK and the Kakao proxy and calls the SDK's
 * onCreate, in that order. It ends by dispatching a KoreaInit status event.
 */
package cn.lanterel.kakao;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.kakao.EfunKakaoProxy;
import com.talnora.sdk.entrance.EfunSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class InitFunction implements FREFunction{
	
	private FREContext _context;
	private String TAG = "KoreaInit";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		try { 
			// GET_SIGNATURES makes the package manager fill packageInfo.signatures; a
			// NameNotFoundException skips the hash step, but the SDK setup below still runs.
			PackageInfo packageInfo = context.getActivity().getPackageManager().getPackageInfo(context.getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
           
			for (Signature signature : packageInfo.signatures) {
                // A new digest per signature keeps the hashes of several certificates separate;
                // "SHA" selects SHA-1 in standard Java providers.
                MessageDigest md = MessageDigest.getInstance("SHA"); 
                	md.update(signature.toByteArray()); 
                	// digest() resets the digest, so compute the key once
                	String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                	Log.i("efunLog", "hashkey="+hashKey); 
                	
                	// ActionScript receives this with event code HashKey and a level of "hashkey="
                	// plus the key; Base64.DEFAULT ends the key with a newline.
                	_context.dispatchStatusEventAsync("HashKey", "hashkey="+hashKey); 
            }
        } catch (PackageManager.NameNotFoundException e) {
        	Log.d(TAG, "---------NameNotFoundException-------");
        	_context.dispatchStatusEventAsync(TAG, "NameNotFoundException" );
        } catch (NoSuchAlgorithmException e) {
        	Log.d(TAG, "---------NoSuchAlgorithmException-------");
        	_context.dispatchStatusEventAsync(TAG, "NoSuchAlgorithmException" );
        } 
		
		// efun init functions =================================
		EfunSDK.getInstance().initial(context.getActivity());
		
		// efun Kakao init functions =================================
		EfunKakaoProxy.init(context.getActivity());  //KaKao
		
		// efun onCreate functions =================================
		EfunSDK.getInstance().onCreate(context.getActivity(), null);
		
		Log.d(TAG, "---------初始化返回-------");
		// Sent even when hashing failed, because both catch blocks fall through to the SDK setup
		// and this line.
		_context.dispatchStatusEventAsync(TAG,"初始化返回");
		
		return null;
	}
}
