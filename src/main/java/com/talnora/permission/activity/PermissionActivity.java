/*
 * Base activity that requests external storage write permission and can block the calling thread
 * until the result arrives. request starts the system request and optionally waits on a one-shot
 * latch. onRequestPermissionsResult records the outcome, calls the subclass callback and then
 * releases the latch.
 */
package com.talnora.permission.activity;

import android.Manifest;
import android.app.Activity;

import com.talnora.core.tools.PermissionUtil;

import java.util.concurrent.CountDownLatch;

public abstract class PermissionActivity extends Activity {
    private boolean isRequestSuccess = false;

    CountDownLatch latch = null;

    /**
     * 请求 sd卡相关权限
     * @param isBlock 是否同步阻塞
     * @return 权限结果
     */
    protected boolean request(boolean isBlock){
        // With isBlock false this returns false at once, and the outcome only reaches
        // requestSdPermission. With true it returns the recorded outcome after the callback has
        // run, or the current flag value if interrupted.
        if(isBlock){
            latch = new CountDownLatch(1);
        }else {
            latch = null;
        }
        PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
        try {
            // Reading the field once into a local keeps the wait tied to this call's latch even if
            // the field is reset meanwhile.
            CountDownLatch current = latch;
            if(null != current){
                current.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            latch = null;
        }
        if(isBlock){
            return isRequestSuccess;
        }else{
            return false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome comes from checking the actual permission state, not from grantResults or
        // requestCode.
        if (PermissionUtil.hasSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            isRequestSuccess = true;
            requestSdPermission(true);
        } else {
            isRequestSuccess = false;
            requestSdPermission(false);
        }

        CountDownLatch current = latch;
        if(null != current){
            current.countDown();
        }
    }

    /**
     * 权限请求结果回调
     *
     * @param isSuccess 是否获得权限
     */
    public abstract void requestSdPermission(boolean isSuccess);
}
