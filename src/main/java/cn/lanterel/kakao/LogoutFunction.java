/*
 * Asks the SDK to log the player out in the AIR activity. The listener wrapped in the logout
 * entity dispatches a LogoutFunction event with JSON tag loginOutSuccess when afterLogout fires.
 * KakaoSettingFunction sends the same tag under the event code KoreaKakaoSetting, so ActionScript
 * can tell the two apart by event code.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;

public class LogoutFunction implements FREFunction{
	
	private FREContext _context;
	private String TAG = "LogoutFunction";

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		_context = context;
		Log.d(TAG, "---------LogoutFunction -------");

		// efun logout functions =================================
		EfunLogoutEntity entity = new EfunLogoutEntity(new EfunLogoutListener() {
			@Override
			public void afterLogout() {
                	_context.dispatchStatusEventAsync(TAG, "{\"tag\":\"loginOutSuccess\",\"value\":\"loginOutSuccess\"}");
			}
            });
        EfunSDK.getInstance().efunLogout(_context.getActivity(), entity);
		return null;
	}
}
