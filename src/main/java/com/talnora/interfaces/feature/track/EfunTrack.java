/*
 * Routes activity lifecycle callbacks and game tracking events to Adjust, Facebook and a per-event
 * tracker made by EfunTrackFactory. Lifecycle methods call the superclass first. They then reach
 * Facebook only when an application id is configured, and Adjust only for Adjust channels.
 * trackingEvent runs in a fixed order. In test mode it files a diagnostic DetailModel. It returns
 * off the main thread or on a null entity. It folds suffixed upgradeRole/unlocked names into their
 * base name, with the suffix kept in the bundle. It adds roleLevel, posts listed events through
 * EfunEvent, and finally hands the entity to the factory-made delegate.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.efn.testapp.bean.DetailModel;
import com.efn.testapp.util.LogUtil;
import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.ads.event.EfunEvent;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Arrays;
import java.util.List;

public class EfunTrack extends EfunBaseDelegate implements IEfunTrack {

    /**
     * Events also sent to the server through EfunEvent.logEvent. Suffixed upgradeRole names are
     * renamed before this check, so "upgradeRole_10" also qualifies, while unlocked events never
     * match.
     */
    private final List<String> mUploadServerEventList = Arrays.asList("createdRole", "loginRole", "logoutRole", "upgradeRole", "finishguide");

    /**
     * Reassigned from EfunTrackFactory on every trackingEvent call, so it only holds the delegate
     * for the latest event.
     */
    private IEfunTrack mEfunTrackDelegate;

    @Override
    public void init(Activity context) {
        //是Adjust渠道则初始化Adjust
        if (EfunConfigUtil.isAdjust(context)) {
            EfunAdjustProxy.getInstance().initAdjust(context);
        }
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        //是Adjust渠道则进行onCreate上报
        if (EfunConfigUtil.isAdjust(context)) {
            EfunAdjustProxy.getInstance().onCreate(context, savedInstanceState);
        }
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        //facebook激活应用
        if (!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(context))) {
            EfunFacebookProxy.activateApp(context);
        }
        //是Adjust渠道则进行onResume上报
        if (EfunConfigUtil.isAdjust(context)) {
            EfunAdjustProxy.getInstance().onResume();
        }
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        //facebook反激活应用
        if (!TextUtils.isEmpty(EfunResConfiguration.getApplicationId(context))) {
            EfunFacebookProxy.deactivateApp(context);
        }
        //是Adjust渠道则进行onPause上报
        if (EfunConfigUtil.isAdjust(context)) {
            EfunAdjustProxy.getInstance().onPause();
        }
    }

    @Override
    public void trackingEvent(Activity context, EfunTrackingEventEntity entity) {
        // The test-mode report is diagnostic only: an ERROR or WARN result does not stop the
        // processing below. Checks run in order and the first match wins: wrong thread or null
        // context, null entity, empty event name, then any missing user id, server code, role id
        // or role level (WARN). Anything else is UNKNOWN.
        if (LogUtil.isTestMode()) {
            DetailModel model = new DetailModel();
            model.setKey("AD_TRACK");
            model.setDescription("埋点事件上报接口");

            if (!isMainThread() || context == null) {
                model.setResult("ERROR");
                model.setResultInfo("埋点事件上报接口的上下文Activity应不为空，且应在主线程调用，主线程：" + Looper.getMainLooper().getThread().getName() + ", 当前线程：" + Thread.currentThread().getName());
            } else {
                if (entity == null) {
                    model.setResult("ERROR");
                    model.setResultInfo("埋点事件上报接口参数集合EfunTrackingEventEntity应不为空，否则影响上报结果");
                } else if (TextUtils.isEmpty(entity.getEvent())) {
                    model.setResult("ERROR");
                    model.setResultInfo("埋点事件上报接口参数的事件名应不为空，否则影响上报结果");
                    model.setRemarkJson(entity.toString());
                } else if (TextUtils.isEmpty(entity.getUserId())
                        || TextUtils.isEmpty(entity.getServerCode())
                        || TextUtils.isEmpty(entity.getRoleId())
                        || TextUtils.isEmpty(entity.getRoleLevel())) {
                    model.setResult("WARN");
                    model.setResultInfo("埋点事件上报接口必要角色参数应不为空，否则影响上报结果");
                    model.setRemarkJson(entity.toString());
                    model.setValue(entity.getEvent());
                } else {
                    model.setResult("UNKNOWN");
                    model.setRemarkJson(entity.toString());
                    model.setValue(entity.getEvent());
                }
            }
            LogUtil.report(model);
        }

        //非主线程中打印日志,return
        if (!isMainThread()) {
            // Nothing is forwarded from a background thread; in test mode the diagnostic report
            // above has already been filed.
            showMsg(context);
            return;
        }

        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getEvent())) {
                //兼容升级（"upgradeRole_(其他带value的)"类型）事件、首次解锁的（"unlocked_(其他带value的)"类型）事件
                if (entity.getBundle() == null) {
                    // Created so the name and value keys written below always have a bundle to
                    // land in.
                    Bundle bundle = new Bundle();
                    entity.setBundle(bundle);
                }

                String event = entity.getEvent();
                // Example: "upgradeRole" with role level "30" sends value "l30", and
                // "upgradeRole_10" sends "10". "upgradeRoleX" has no underscore and sends an empty
                // value. All of them are renamed to plain "upgradeRole".
                if (event.startsWith("upgradeRole")) {
                    entity.getBundle().putString("keyForEventName", "upgradeRole");
                    if ("upgradeRole".equals(event)) {
                        entity.getBundle().putString("keyForEventValue", "l" + entity.getRoleLevel());
                    } else {
                        entity.getBundle().putString("keyForEventValue", getEventValue(event));
                    }
                    entity.setEvent("upgradeRole");
                } else if (event.startsWith("unlocked")) {
                    entity.getBundle().putString("keyForEventName", "unlocked");
                    if (!"unlocked".equals(event)) {
                        entity.getBundle().putString("keyForEventValue", getEventValue(event));
                    }
                    entity.setEvent("unlocked");
                }
            }
        }
        // A null entity is dropped here without error, after any test-mode report.
        if (entity == null) {
            return;
        }
        EfunLogUtil.logD("EfunTrack", "EfunTrackingEventEntity --> " + entity.toString());

        Bundle bundle;
        // After normalization a non-empty event already has a bundle, so roleLevel is added to the
        // entity's own bundle.
        if (entity.getBundle() == null) {
            bundle = new Bundle();
        } else {
            bundle = entity.getBundle();
        }
        if (entity.getRoleLevel() != null && entity.getRoleLevel().length() > 0) {
            bundle.putString("roleLevel", entity.getRoleLevel());
        }

        //上报服务器事件
        if (mUploadServerEventList.contains(entity.getEvent()))
            EfunEvent.logEvent(context, entity.getUserId(), entity.getEvent(), entity.getRoleLevel(), entity.getServerCode());

        //进行上报
        mEfunTrackDelegate = EfunTrackFactory.getInstance().create(context, entity);
        // The factory receives the entity after renaming and the bundle changes, not the caller's
        // original event name.
        mEfunTrackDelegate.trackingEvent(context, entity);

    }

    /**
     * 从埋点事件中提取Value
     * 比如拆分 event = "upgradeRole_five"，则返回"five"
     * 比如拆分 event = "unlocked_shilong"，则返回"shilong"
     */
    private String getEventValue(String event) {
        // Returns everything after the first underscore, so "a_b_c" gives "b_c", and a name with
        // no underscore gives an empty string.
        String result = "";
        try {
            int position = event.indexOf("_");
            if (position >= 0) {
                result = event.substring(position + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EfunLogUtil.logD("分割事件名取出value->" + result);
        return result;
    }

}
