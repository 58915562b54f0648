/*
 * Builds a full-screen ranking view from intent extras once the phone or storage permission check
 * lets it. onCreate asks PermissionUtil with request code 13. A true result builds the view at
 * once. Otherwise nothing is shown until onRequestPermissionsResult arrives with code 13, which
 * builds the view without reading grantResults. The close listener is static and is passed to the
 * view when it is built, so it must be set before that point.
 */
package com.talnora.os.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.view.EfunRankingView;

import java.util.HashMap;

/**
 * 功能:截屏界面
 */

public class EfunRankingActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Static, so one value is shared by every launch until it is replaced.
     */
    private static EfunRankingView.OnRankingViewCloseListener onRankingViewCloseListener;
    public static void setOnRankingViewCloseListener(EfunRankingView.OnRankingViewCloseListener onRankingViewCloseListenerL) {
        onRankingViewCloseListener = onRankingViewCloseListenerL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("efun","----------EfunRankingActivity------------");
        // This must run before the setContentView inside setupRankingView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Request code 13 must match the case in onRequestPermissionsResult.
        boolean isPermission=PermissionUtil.requestPermissions_PHONE_STORAGE(this,13);
        if(isPermission){
            setupRankingView();
        }

    }
    private void setupRankingView(){
        String userid = getIntent().getStringExtra("userid");
        String serverCode = getIntent().getStringExtra("serverCode");
        String roleid = getIntent().getStringExtra("roleid");
        String roleName = getIntent().getStringExtra("roleName");
        String ranKingType = getIntent().getStringExtra("ranKingType");
        String templateId = getIntent().getStringExtra("templateId");
        String excuteurl = getIntent().getStringExtra("excuteurl");
        // getSerializableExtra returns null when the extra is absent, and a null map is then
        // passed on to the view.
        HashMap<String, String> messageMetaInfo = (HashMap<String, String>) getIntent().getSerializableExtra("messageMetaInfo");
        // This is null when no "image" extra was put on the intent.
        Bitmap image=getIntent().getParcelableExtra("image");
        EfunRankingView view = new EfunRankingView(this,onRankingViewCloseListener, userid, roleid,roleName, serverCode, ranKingType,templateId,messageMetaInfo,image,excuteurl);
        setContentView(view);
        view.initAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // Any other request code is ignored, so the view is never built for it.
            case 13:
                setupRankingView();
                break;
        }
    }
}
