/*
 * Only logs a line and stores the context. It returns null without reading its arguments or
 * calling the SDK.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class RankingFunction implements FREFunction {

    private FREContext _context;
    private String TAG= "KoreaRanking";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        Log.d(TAG,"---------好友排行榜 -------");
        return null;
    }
}
