/*
 * Forwards a pause from the AIR side to the SDK singleton's onPause, passing the activity held by
 * the extension context; it ignores its arguments and returns null to the caller.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.sdk.entrance.EfunSDK;

public class OnSdkPauseFunction implements FREFunction {

    private FREContext _context;
    private String TAG= "OnSdkPauseFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        Log.d(TAG,"---------OnSdkPauseFunction -------");
        EfunSDK.getInstance().onPause(_context.getActivity());
        return null;
    }
}
