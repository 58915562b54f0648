/*
 * Shows a full-screen settings view: onCreate reads the user, server and role ids from the
 * launching intent, builds the view with them, sets it as content and then calls its initAll. The
 * public static listener is shared by every instance, and nothing in this class assigns it or
 * reads it.
 */
package com.talnora.os.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.os.view.EfunKkSettingView;

/**
 * 功能：Kk设置页面
 */

public class EfunKkSetting extends Activity {
    public static EfunKkSettingListener efunKkSettingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String userid = getIntent().getStringExtra("userid");
        String serverCode = getIntent().getStringExtra("serverCode");
        String roleid = getIntent().getStringExtra("roleid");
        EfunKkSettingView view = new EfunKkSettingView(this, userid, roleid, serverCode);
        setContentView(view);
        view.initAll();
        super.onCreate(savedInstanceState);
    }


    /**
     * Passed to EfunKkSettingListener.preDisconnect, so the receiver can call execute or ignore on
     * the pending disconnect.
     */
    public interface DisConOperator {
        void execute();

        void ignore();
    }

    public interface EfunKkSettingListener extends EfunCallBack {
        void loginOutSuccess();

        void loginOutError(int errorCode, int curStatus, String message, String data);

        void preDisconnect(DisConOperator curOperator);

        void disconnectSuccess();

        void disconnectError(String erroCode, String message);

        void onSettingViewClose();
    }


}
