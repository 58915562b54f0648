/*
 * Builds a screen-sized invite layout inside an Activity: a scaled background image, a close
 * button overhanging its top right corner, two tab radio buttons, and a frame container where
 * fragments are swapped. The constructors only store parameters and read the screen size. initAll
 * must be called afterwards to size and add the views, and it selects the first tab, which creates
 * the invite fragment. Switching tabs hides the other fragment and creates the chosen one the
 * first time, or shows it again later, in the container with id 18. The close button finishes the
 * Activity and then calls the optional close listener.
 */
package com.talnora.os.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.os.bean.GiftInfo;
import com.talnora.os.fragment.GiftFragment;
import com.talnora.os.fragment.InviteFragment;
import com.talnora.os.util.EfunKkHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Kakao Invite 主布局
 */
public class EfunInviteMainView extends RelativeLayout {
    /**
     * Used for resource lookups, for the fragment manager and for finishing on close.
     */
    private Activity activity;
    private ImageView layoutMain;
    private ImageView close_bt;
    private int close_bt_width;
    private ImageView close_button;
    private ImageView titleImage;
    private ImageView two_Image_Button;
    private ImageView one_Image_Button;
    private int titlewidth;
    private int titleheight;
    private RadioGroup radioGroup;
    private RadioButton radio_left;
    private RadioButton radio_right;

    private String userid;
    private String roleid;
    private String serverCode;
    private String templateId;
    private HashMap<String, String> messageMetaInfo;
    private Bitmap image;
    private String excuteurl;

    private InviteFragment inviteFragment;
    private GiftFragment giftFragment;

    /**
     * volatile makes a value written on one thread visible to reads on other threads.
     */
    private volatile GiftInfo giftInfo;

    public ImageView getClose_bt() {
        return close_bt;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * Optional. The close handler checks it for null.
     */
    private OnInviteViewCloseListener inviteViewCloseListener;
    private int bcwidth;
    private int bcheight;
    private int ScreenWidth;
    private int ScreenHeight;
    /**
     * Nothing in this class writes to it; getMap returns this same instance.
     */
    private Map<String, View> map = new HashMap<String, View>();

    /**
     * @param context  上下文
     * @param listener 宿主界面销毁回调
     * @param userId   用于邀请好友列表查询条件
     *                 用于礼包兑换条件
     */
    public EfunInviteMainView(Activity context, OnInviteViewCloseListener listener, String userId, String roleId, String serverCode,
                              String templateId, HashMap<String, String> messageMetaInfo, Bitmap image, String excuteurl) {
        // Only stores the values that the fragments will receive later. No views exist until
        // initAll runs.
        super(context);
        this.activity = context;
        this.inviteViewCloseListener = listener;
        this.userid = userId;
        this.roleid = roleId;
        this.serverCode = serverCode;
        this.templateId = templateId;
        this.messageMetaInfo = messageMetaInfo;
        this.image = image;
        this.excuteurl = excuteurl;
        getPhoneState();

    }

    /**
     * The constructors that take an AttributeSet leave the user, role and invite fields null, so
     * fragments built later get nulls.
     */
    public EfunInviteMainView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        getPhoneState();
    }

    public EfunInviteMainView(Activity context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.activity = context;
        getPhoneState();
    }

    /**
     * 获取手机分辨率
     */
    public void getPhoneState() {
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Pixel size of the default display, read once, so it reflects the orientation at the time
        // of this call.
        ScreenWidth = manager.getDefaultDisplay()
                .getWidth();
        ScreenHeight = manager.getDefaultDisplay()
                .getHeight();
        Log.i("efun", "ScreenWidth: " + ScreenWidth + " ScreenHeight: " + ScreenHeight);
    }

    /**
     * Each call adds another full set of children, so it is meant to run once per instance.
     */
    public void initAll() {

        // 拼接得到程序所得到的图片，显示和适配
        float BCHeightScale = 1172 * 1.0f / 1280;
        bcheight = (int) (ScreenHeight * BCHeightScale);
        bcwidth = bcheight * 1022 / 1172;
        if (bcwidth > ScreenWidth) {
            bcwidth = (int) (ScreenWidth * 1200.0f / 1280);
            bcheight = bcwidth * 1172 / 1022;
        }

        // 标题
        titlewidth = bcwidth * 733 / 1022; // 计算标题大小
        titleheight = titlewidth * 103 / 733;

        // 关闭按钮
        close_bt_width = bcwidth * 94 / 1022;

        // 背景
        layoutMain = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                bcwidth, bcheight);
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutMain.setLayoutParams(params);
     	SoftReference<Bitmap> bitmapSoftReference = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_invite_bg1", bcwidth, bcheight);
        layoutMain.setImageBitmap(bitmapSoftReference.get());
        this.addView(layoutMain);

        // 添加关闭按钮
        close_bt = new ImageView(getContext());
        RelativeLayout.LayoutParams params_close_button = new RelativeLayout.LayoutParams(
                close_bt_width, close_bt_width);

        // The background is centred, so its left edge is at (ScreenWidth-bcwidth)/2. The button is
        // placed with 4/5 of its width inside the background's right edge and a fifth of its width
        // above its top. On 1280x720: left = 574-41+353 = 886 and top = 30.5-10, which truncates
        // to 20.
        int close_bt_left = (int) (bcwidth - close_bt_width * 4 / 5
                + (ScreenWidth - bcwidth) / 2f);
        int close_bt_top = (int) ((ScreenHeight - bcheight) / 2f - close_bt_width / 5);
        params_close_button.setMargins(close_bt_left, close_bt_top, 0, 0);
        close_bt.setLayoutParams(params_close_button);
        // 加入按钮图片
        close_bt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_btn_close_selector"));
        close_bt.setClickable(true);
        // 设置为关闭事件
        close_bt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Activity is finished before the listener is notified, and System.gc only
                // requests a collection.
                activity.finish();
                if (inviteViewCloseListener != null) {
                    inviteViewCloseListener.onClose();
                }
                System.gc();
            }
        });


        this.addView(close_bt);

        int title_left = (int) ((bcwidth - titlewidth) / 2
                + (ScreenWidth - bcwidth) / 2f);
        // The gap between the screen top and the centred background, which the tab and container
        // margins below build on.
        int title_top = (int) ((ScreenHeight - bcheight) / 2f);

        // 界面的选项卡
        int radio_width = bcwidth * 320 / 1022;
        int radio_height = radio_width * 77 / 300;

        radioGroup = new RadioGroup(getContext());
        RelativeLayout.LayoutParams params_radioGroup = new RelativeLayout.LayoutParams(
                titlewidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the tabs one title height plus half a tab height below the background top.
        params_radioGroup.topMargin = titleheight + title_top + radio_height
                / 2;
        params_radioGroup.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);
        radioGroup.setLayoutParams(params_radioGroup);

        radio_left = new RadioButton(getContext());
        RadioGroup.LayoutParams params_radio_left = new RadioGroup.LayoutParams(
                radio_width, radio_height);
        // The listener's switch matches on ids 16 and 17, so these must stay in step with it.
        radio_left.setId(16);
        radio_left.setLayoutParams(params_radio_left);
        // The transparent button drawable hides the radio circle, so the selector background alone
        // draws the on and off states.
        radio_left.setButtonDrawable(android.R.color.transparent);
        radio_left.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_btn_haoyouyaoqing_on_off"));
        radioGroup.addView(radio_left);

        radio_right = new RadioButton(getContext());
        RadioGroup.LayoutParams params_radio_right = new RadioGroup.LayoutParams(
                radio_width, radio_height);
        // The gap before the right tab is a seventh of the width left over after both tabs.
        params_radio_right.setMargins((bcwidth - radio_width * 2) / 7, 0, 0, 0);
        radio_right.setId(17);
        radio_right.setLayoutParams(params_radio_right);
        radio_right.setButtonDrawable(android.R.color.transparent);
        radio_right.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_btn_yaoqingjiangli_on_off"));
        radioGroup.addView(radio_right);

        this.addView(radioGroup);

        // 添加碎片容器
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(18);
        // The container starts one and a half tab heights below the title. On 1280x720 its height
        // is 659-57-67 = 535 and its top margin is 30+57+67 = 154.
        final int frameLayout_height = bcheight - titleheight - radio_height * 3 / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                bcwidth, frameLayout_height);
        layoutParams.topMargin = titleheight + title_top + radio_height * 3
                / 2;
        layoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        frameLayout.setLayoutParams(layoutParams);
        this.addView(frameLayout);
        // 选项卡切换时显示对应碎片
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // commit runs asynchronously and looks up container id 18 in the Activity's views,
                // so this view has to be attached by the time the transaction runs.
                FragmentManager fm = activity.getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                switch (checkedId) {
                    case 16:
                        if (giftFragment != null) {
                            transaction.hide(giftFragment);
                        }
                        if (inviteFragment == null) {

                            inviteFragment = new InviteFragment(
                                    EfunInviteMainView.this, bcwidth,
                                    frameLayout_height, userid, roleid, serverCode, templateId, messageMetaInfo, image, excuteurl);
                            transaction.add(18, inviteFragment);

                        } else if (inviteFragment.isAdded()) {
                            transaction.show(inviteFragment);
                        }

                        break;

                    case 17:
                        if (inviteFragment != null) {
                            transaction.hide(inviteFragment);
                        }

                        if (giftFragment == null) {

                            giftFragment = new GiftFragment(EfunInviteMainView.this,
                                    bcwidth, frameLayout_height, userid, roleid, serverCode);

                            transaction.add(18, giftFragment);
                        } else if (giftFragment.isAdded()) {
                            transaction.show(giftFragment);
                            // init runs on every return to this tab, but not on the first visit,
                            // when only the constructor and add run.
                            giftFragment.init();
                        }

                        break;

                    default:
                        break;
                }
                transaction.commit();
            }
        });


        // 添加默认碎片
        radioGroup.check(16);

    }

    public Map<String, View> getMap() {
        return map;
    }

    /**
     * 回调接口
     */
    public interface OnInviteViewCloseListener extends EfunCallBack {
        /**
         * 关闭回调接口
         */
        public void onClose();
    }
  }
