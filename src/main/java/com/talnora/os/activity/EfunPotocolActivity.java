/*
 * Shows the agreement notice full screen and reports the user's choice through a static listener.
 * Agreeing stores a true "EfunAllowProtocol" flag in the private "Efun.db" preferences, then calls
 * agreeAll and finishes. Cancelling calls cancel and finishes. Back does not leave directly: it
 * opens a dialog whose negative button takes the cancel path. setProtocolCompleteListener must be
 * called before launch, because every path uses the listener without a null check.
 */
package com.talnora.os.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.view.EfunProtocolNoticeView;

/**
 * 名称：协议允许服务及隐私声明界面
 */

public class EfunPotocolActivity extends Activity {
    //已经同意所有协议
    public static int ALLAGREE = 1;
    //取消
    public static int CANCELL = 2;
    //Listener接口
    private static ProtocolCompleteListener protocolCompleteListener;
    /**
     * Kept in a field so onBackPressed can pass it to the dialog.
     */
    private EfunProtocolNoticeView efunProtocolNoticeView;

    public static void setProtocolCompleteListener(ProtocolCompleteListener protocolCompleteListener) {
        EfunPotocolActivity.protocolCompleteListener = protocolCompleteListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        efunProtocolNoticeView = new EfunProtocolNoticeView(this, new EfunProtocolNoticeView.OnProtocolCompleteListener() {
            @Override
            public void protocolComplete() {
                SharedPreferences sharedPreferences = getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("EfunAllowProtocol",true);
                // commit writes synchronously, so the flag is already stored when agreeAll runs.
                editor.commit();
                protocolCompleteListener.agreeAll();
                EfunPotocolActivity.this.finish();
                // This is only a hint to the runtime; collection is not guaranteed.
                System.gc();
            }

            @Override
            public void protocolCancel() {
                protocolCompleteListener.cancel();
                EfunPotocolActivity.this.finish();
                System.gc();
            }
        });
        setContentView(efunProtocolNoticeView);
        efunProtocolNoticeView.initAll();
    }

    @Override
    public void onBackPressed() {
        EfunDialog.showEfunDialog(this, efunProtocolNoticeView, "약관에동의하셔야만게임에진입하실수있습니다.", new EfunDialog.OnButtonClickListiner() {
            // The positive button only closes the dialog, so the user stays on the agreement
            // screen.
            @Override
            public void onPositiveButtonClick() {

            }

            // The negative button follows the same exit as protocolCancel: notify cancel, then
            // finish.
            @Override
            public void onNegativeButtonClick() {
                protocolCompleteListener.cancel();
                EfunPotocolActivity.this.finish();
                System.gc();
            }
        });
    }

    public interface ProtocolCompleteListener extends EfunCallBack {
        void agreeAll();
        void cancel();
    }
}
