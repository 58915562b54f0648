/*
 * Shows the SDK's permission popup on the context's activity. When the popup finishes, it tells
 * ActionScript with a status event coded by the TAG that carries a JSON string.
 */
package cn.lanterel.kakao;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;

public class PopupPermissionDialogFunction implements FREFunction {

    private FREContext _context;
    private String TAG = "KoreaPopupPermissionDialog";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {
        this._context = context;
        Log.d(TAG, "---------广告 -------");
        PermissionDialog.popupPermissionDialog(context.getActivity(), new EfunPermissionPopupCallback(){
            @Override
            public void onFinish() {
                _context.dispatchStatusEventAsync(TAG, "{\"tag\":\"PopupPermissionDialog\",\"value\":\"ViewClosed\"}");
            }
        });
        // Returns at once, and the ViewClosed event arrives later through onFinish.
        return null;
    }
}
