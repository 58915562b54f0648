/*
 * Only stores the calling context in a field and returns null. No payment starts, and the
 * arguments are not read.
 */
package cn.lanterel.kakao;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PayByKakaoshopFunction implements FREFunction {

    private FREContext _context;
    private String TAG = "PayByKakaoshop";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        return null;
    }
}
