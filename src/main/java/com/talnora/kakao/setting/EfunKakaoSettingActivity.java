/*
 * Shows a full-screen activity with no title, hosting an EfunKakaoSettingView. The view is built
 * from the launching intent's user id, role id and server code extras. A static callback, set
 * beforehand, is notified when the back button closes the screen.
 */
package com.talnora.kakao.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.kakao.EfunKakaoSettingCallback;

/**
 * @ClassName: EfunKakaoSettingActivity
 * @Description: 展示Kakao设置界面的Activity
 */
public class EfunKakaoSettingActivity extends Activity {

    /**
     * Being static, this field is shared by all instances and outlives any one activity. It must
     * be set before the back press for notification to happen.
     */
    protected static EfunKakaoSettingCallback kakaoSettingCallback;

    public static void setKakaoSettingCallback(EfunKakaoSettingCallback kakaoSettingCallback) {
        EfunKakaoSettingActivity.kakaoSettingCallback = kakaoSettingCallback;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent activityIntent = getIntent();
        // Any missing extra arrives as null and is passed unchanged to the view.
        String uid = activityIntent.getStringExtra("userid");
        String serverCode = activityIntent.getStringExtra("serverCode");
        String rid = activityIntent.getStringExtra("roleid");

        EfunKakaoSettingView view = new EfunKakaoSettingView(this, uid, rid,serverCode);
        setContentView(view);
        view.initAll();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The callback fires after finish is requested, and is skipped when none was registered.
        if (null != kakaoSettingCallback) {
            kakaoSettingCallback.onSettingViewClose();
        }
    }
}
