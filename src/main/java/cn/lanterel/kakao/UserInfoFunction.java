/*
 * Asks the SDK singleton for the current user's data asynchronously, passing the context's
 * activity and a newly created EfunGetUserEntity.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunGetUserEntity;

public class UserInfoFunction implements FREFunction {

    private FREContext _context;
    private String TAG= "KoreaUserInfo";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        Log.d(TAG,"---------获取玩家自身信息 -------");
        EfunGetUserEntity efunGetUserEntity =new EfunGetUserEntity();
        EfunSDK.getInstance().getEfunUserAsync(_context.getActivity(),efunGetUserEntity);
        // Returns null at once, and this function dispatches no status event of its own.
        return null;
    }
}
