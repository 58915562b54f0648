/*
 * Starts the Kakao login flow and turns the login result into a KoreaLogin status event whose
 * level is a JSON string. The listener sorts the result by its code. Success codes give
 * loginSuccess with userId, sign, msg, timestamp and thirdPlateId, and code 1101 gives loginBack.
 * Any other code gives loginError with the message.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.kakao.EfunKakaoProxy;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

public class LoginFunction implements FREFunction {
	
	private FREContext _context;
	private String TAG = "KoreaLogin";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		Log.d(TAG, "---------登陆 -------");
		OnEfunLoginListener mEfunLoginListener = new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters params) {
				String msg = params.getMessage();
				
				// Codes 1000 and 1006 both count as success; comparing from the literal side sends
				// a null code to the error branch instead of throwing.
				if ("1000".equals(params.getCode()) || "1006".equals(params.getCode())) {
					
					String userId = "" + params.getUserId();
					String sign = params.getSign();
					String timestamp = "" + String.valueOf(params.getTimestamp());
					
					// The "" + prefix turns a null user id into "null", and a timestamp of 12345
					// becomes "12345"; thirdPlateId is the last field, so it has no trailing
					// comma.
					String happenEventJson = "{\"tag\":\"loginSuccess\"," + 
                            "\"userId\":\"" + userId +"\"," + 
                            "\"sign\":\"" + sign +"\"," + 
                            "\"msg\":\"" + msg +"\"," +
                            "\"timestamp\":\"" + timestamp +"\","+
                            "\"thirdPlateId\":\"" + params.getThirdPlateId() +"\"}";
					
					_context.dispatchStatusEventAsync(TAG, happenEventJson);
				}else if("1101".equals(params.getCode())){
					// Code 1101 yields loginBack with no message field.
					_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"loginBack\"}");
				}else {
					String happenEventJson = "{\"tag\":\"loginError\",\"msg\":\"" + msg +"\"}";
					_context.dispatchStatusEventAsync(TAG, happenEventJson);
				}
			}
		};
		EfunKakaoProxy.login(context.getActivity(), mEfunLoginListener);

		return null;
	}
}
