/*
 * Opens the Kakao user center through the proxy and turns each of its callbacks into a
 * KoreaKakaoSetting status event whose level is a JSON tag. ActionScript passes one array of five
 * strings: exchange URL, user id, region, canTuotui and notTuotuiStr. The callback captures the
 * last two and uses them only when preDisconnect fires.
 */
package cn.lanterel.kakao;

import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.kakao.EfunKakaoProxy;
import com.talnora.kakao.EfunKakaoSettingCallback;
import com.talnora.kakao.setting.DisConOperator;

public class KakaoSettingFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "KoreaKakaoSetting";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		// Stored in a field so every callback can dispatch events through it.
		_context = context;
		Log.d(TAG, "---------系统设置 -------");
		try{
			// A missing entry or a non-array argument throws, the catch below reports it, and the
			// user center is then not opened.
			FREArray Array = (FREArray) args[0];
			String exchangeUrl = Array.getObjectAt(0).getAsString();
			String userId = Array.getObjectAt(1).getAsString();
			String region = Array.getObjectAt(2).getAsString();
			String canTuotui = Array.getObjectAt(3).getAsString();  //"1"符合 "0"不符合
			String notTuotuiStr = Array.getObjectAt(4).getAsString();  //不符合退追的提示语
		
			//kakao 脱退功能设置
			EfunKakaoSettingCallback efunKakaoSettingCallback = new EfunKakaoSettingCallback() {
			@Override
			public void disconnectSuccess() {
				_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"disconnectSuccess\",\"value\":\"disconnectSuccess\"}");
			}

			@Override
			public void loginOutError(int code, int state, String message, String url) {
				_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"loginOutError\",\"value\":\"loginOutError\"}");
				// The event carries only the tag; code, state, message and url go to the log
				// alone.
				Log.i(TAG, code + "," + state + "," + message + "," + url);
			}

			@Override
			public void loginOutSuccess() {
				_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"loginOutSuccess\",\"value\":\"success\"}");
			}

			@Override
			public void onSettingViewClose() {
				_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"onSettingViewClose\",\"value\":\"onSettingViewClose\"}");
			}

			@Override
			public void preDisconnect(DisConOperator operator) {
				_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"preDisconnect\",\"value\":\"preDisconnect\"}");
				// Only the exact string "1" lets the disconnect go ahead; "0", "true" or any other
				// value takes the ignore branch and shows the message.
				if(canTuotui.equals("1")){
				operator.execute();
				}else{
				operator.ignore();
				// Concatenating with an empty string turns a null message into the text "null"
				// rather than failing.
				Toast.makeText(_context.getActivity(), ""+notTuotuiStr, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void disconnectError(String code, String message) {
				_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"disconnectError\",\"value\":\"disconnectError\"}");
				Log.i(TAG, code + "," + message);
			}
		};
		
		// The array's first entry, exchangeUrl, is passed as the fourth argument after userId and
		// region.
		EfunKakaoProxy.userCenter(_context.getActivity(), userId, region, exchangeUrl, efunKakaoSettingCallback);
		}catch(Exception e){
			_context.dispatchStatusEventAsync(TAG, "KoreaKakaoSetting args error:"+e.getMessage());
		}
		
		
		return null;
	}

}
