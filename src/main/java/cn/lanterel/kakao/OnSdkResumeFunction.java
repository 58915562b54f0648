/*
 * Forwards a resume from the AIR side to the SDK singleton's onResume, passing the activity held
 * by the extension context; it ignores its arguments and returns null to the caller.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.sdk.entrance.EfunSDK;

public class OnSdkResumeFunction implements FREFunction {

    private FREContext _context;
    private String TAG= "OnSdkResumeFunction";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        Log.d(TAG,"---------OnSdkResumeFunction -------");
        EfunSDK.getInstance().onResume(_context.getActivity());
        return null;
    }
}
