/*
 * Opens the SDK's terms agreement screen on the context's activity and reports the user's choice
 * back to ActionScript as a status event, with the TAG as its code and a small JSON string as its
 * level.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.kakao.EfunKakaoProxy;
import com.talnora.kakao.protocol.ProtocolCompleteListener;

public class OpenProtocolFunction implements FREFunction {

    private FREContext _context;
    private String TAG= "KoreaOpenProtocol";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        Log.d(TAG,"---------用户协议 -------");
        // Each choice is sent with dispatchStatusEventAsync, so it reaches ActionScript after this
        // call has returned.
        ProtocolCompleteListener protocolCompleteListener = new ProtocolCompleteListener() {
            @Override
            public void cancel() {
                _context.dispatchStatusEventAsync(TAG, "{\"tag\":\"CancelEfunProtocol\",\"value\":\"cancel\"}");
            }

            @Override
            public void agreeAll() {
                _context.dispatchStatusEventAsync(TAG, "{\"tag\":\"AgreeEfunProtocol\",\"value\":\"agreeAll\"}");

            }
        };
        // Returns right after opening the screen, and the result arrives only through the
        // listener's events.
        EfunKakaoProxy.openProtocol(_context.getActivity(), protocolCompleteListener);
        return null;
    }
}
