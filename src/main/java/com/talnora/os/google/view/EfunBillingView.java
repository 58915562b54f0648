/*
 * Builds the store layout in code. Across the top is a title bar with a logo and a close button.
 * Below it, a picture fills the left side and a scrolling column of six pressable item images
 * fills the right. Screen size is read once at construction, and every size is scaled from it
 * using fixed image proportions. The children are created on the first setLayoutParams call, title
 * first because the others need its height and ID. The close and item images are exposed through
 * getImageMap so the activity can wire clicks.
 */
package com.talnora.os.google.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

public class EfunBillingView extends RelativeLayout {
    /**
     * Guards setLayoutParams so the children are built only once; later calls just pass the params
     * on.
     */
    private boolean isLayoutAdd = false;// 布局是否已经添加
    private int sreenWidth;// 屏幕宽度
    private int sreenHeight;// 屏幕高度

    private Map<String, ImageView> map = new HashMap<String, ImageView>();

    /**
     * Set by setTitle and read by setWomen and setPayItem, so setTitle must run before them.
     */
    private int titleHeight = 0;

    /**
     * Aspect ratio of the left picture, used to turn the available height into its width.
     */
    float womenWidth = 292;
    float womenHeight = 413;

    public EfunBillingView(Context context) {
        super(context);
        getSreen();
    }

    public EfunBillingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSreen();
    }

    public EfunBillingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSreen();
    }

    @Override
    public synchronized void setLayoutParams(ViewGroup.LayoutParams params) {
        if (isLayoutAdd) {
            super.setLayoutParams(params);
        } else {
            isLayoutAdd = true;
            int titleId = setTitle();
            int womenId = setWomen(titleId);
            setPayItem(titleId, womenId);

            // 设置背景
            setBackgroundResource(getIDByName("efun_gg_bodybg"));

            super.setLayoutParams(params);
        }
    }

    /**
     * Empty until setLayoutParams has run; afterwards it holds close and item1 to item6.
     */
    public Map<String, ImageView> getImageMap() {
        return map;
    }

    private int setTitle() {
        int titleImageId = 198911;
        float picBgWidth = 800;
        float picBgHeight = 70;
        // Keeps the title bar at a width-to-height ratio of 800 to 70: on a 1280-pixel-wide
        // screen, 1280 * 70 / 800 gives 112.
        titleHeight = (int) (sreenWidth * picBgHeight / picBgWidth);

        // 设置标题栏背景
        ImageView iv = new ImageView(getContext());
        // A fixed ID is needed so the picture and the scroll view can use BELOW rules against this
        // view.
        iv.setId(titleImageId);

        RelativeLayout.LayoutParams bgLayout = new RelativeLayout.LayoutParams(
                sreenWidth, titleHeight);
        bgLayout.addRule(ALIGN_PARENT_TOP, TRUE);
        iv.setLayoutParams(bgLayout);
        iv.setBackgroundResource(getIDByName("efun_gg_topbg"));
        addView(iv);

        float logoWidth = 247;
        float logoHeight = 52;

        // The logo is two thirds of the bar tall with a 247 by 52 aspect ratio and a top margin of
        // one sixth: for a 112 bar it is 74 high, (int)(74 / 52f * 247) = 351 wide, and 18 from
        // the top.
        int logoPicHeight = titleHeight * 2 / 3;
        int logoPicWidth = (int) (logoPicHeight / logoHeight * logoWidth);
        ImageView logo = new ImageView(getContext());
        RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(
                logoPicWidth, logoPicHeight);
        logoLayout.addRule(ALIGN_PARENT_TOP, TRUE);
        logoLayout.topMargin = titleHeight / 6;
        logoLayout.addRule(CENTER_HORIZONTAL);
        logo.setLayoutParams(logoLayout);
        logo.setBackgroundResource(getIDByName("efun_gg_pay_logo"));
        addView(logo);

        // Square close button half the bar tall, inset a quarter of the bar from top and right, so
        // for 112 it is 56 pixels with 28-pixel margins and sits centred vertically.
        int closePicHeight = titleHeight / 2;
        int closePicWidth = closePicHeight;

        ImageView close = new ImageView(getContext());
        RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
                closePicWidth, closePicHeight);
        closeLayout.addRule(ALIGN_PARENT_TOP, TRUE);
        closeLayout.addRule(ALIGN_PARENT_RIGHT, TRUE);
        closeLayout.topMargin = titleHeight / 4;
        closeLayout.rightMargin = titleHeight / 4;
        close.setLayoutParams(closeLayout);
        close.setBackgroundResource(getIDByName("efun_gg_close"));
        map.put("close", close);
        addView(close);
        return titleImageId;
    }

    private int setWomen(int ruleId) {
        int womenImageId = 198921;

        // Height is the screen height left under the title, width follows 292 by 413: on 1280 by
        // 720 with a 112 title, height 608, width 429, margin (int)(429 * 0.04605263) = 19, giving
        // a 410 by 589 view.
        int picHeight = sreenHeight - titleHeight;
        int picWith = (int) (picHeight * womenWidth / womenHeight);
        int margin = (int) (picWith * 0.04605263f);
        ImageView iv = new ImageView(getContext());
        iv.setId(womenImageId);
        RelativeLayout.LayoutParams womenLayout = new RelativeLayout.LayoutParams(
                picWith - margin, picHeight - margin);
        womenLayout.addRule(ALIGN_PARENT_LEFT, TRUE);
        womenLayout.addRule(BELOW, ruleId);
        womenLayout.leftMargin = margin;
        womenLayout.bottomMargin = margin;
        iv.setLayoutParams(womenLayout);
        iv.setBackgroundResource(getIDByName("efun_woman"));
        addView(iv);
        return womenImageId;
    }

    private void setPayItem(int below, int left) {
        float dexMargin = 0.051485147f;
        float dexItemWidth = 0.9309623f;// item占中间面板
        float dexItemHeight = 0.15777777f;

        // The right panel gets the width the picture leaves plus 10, and its margin and item size
        // scale from that: with the numbers above, 1280 - 429 + 10 = 861, margin 44, item width
        // (int)((861 - 88) * 0.9309623) = 719, item height 113.
        int picHeight = sreenHeight - titleHeight;
        int picWith = sreenWidth
                - (int) (picHeight * womenWidth / womenHeight);
        picWith += 10;
        int margin = (int) (picWith * dexMargin);
        
        int itemWidth = (int) ((picWith - margin * 2) * dexItemWidth);
        int itemHeight = (int) (itemWidth * dexItemHeight);

        // Scrolls when the stacked items exceed the panel: here 6 * (113 + 10 + 8) = 786 against a
        // panel 608 - 88 = 520 high.
        ScrollView scrollView = new ScrollView(getContext());
        RelativeLayout.LayoutParams sLayout = new RelativeLayout.LayoutParams(
                picWith - margin, picHeight - margin * 2);
        sLayout.addRule(BELOW, below);
        sLayout.addRule(ALIGN_PARENT_RIGHT, TRUE);
        sLayout.rightMargin = margin;
        sLayout.topMargin = margin;
        sLayout.bottomMargin = margin;
        scrollView.setLayoutParams(sLayout);
        scrollView.setBackgroundResource(getIDByName("efun_gg_paybg"));
        // A ScrollView holds a single child, so the six images go into one vertical LinearLayout.
        LinearLayout body = new LinearLayout(getContext());
        RelativeLayout.LayoutParams bodyLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bodyLayout.setMargins(0, margin, margin, margin);
        body.setLayoutParams(bodyLayout);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            ImageView iv = new ImageView(getContext());
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                    itemWidth, itemHeight);
            linearLayout.topMargin = 10;
            linearLayout.bottomMargin = 8;
            iv.setLayoutParams(linearLayout);
            switch (i) {
            case 0:
                iv.setBackgroundDrawable(setClickState("efun_gg_onedown",
                        "efun_gg_oneup"));
                break;
            case 1:
                iv.setBackgroundDrawable(setClickState("efun_gg_twodown",
                        "efun_gg_twoup"));
                break;
            case 2:
                iv.setBackgroundDrawable(setClickState("efun_gg_threedown",
                        "efun_gg_threeup"));
                break;
            case 3:
                iv.setBackgroundDrawable(setClickState("efun_gg_fourdown",
                        "efun_gg_fourup"));
                break;
            case 4:
                iv.setBackgroundDrawable(setClickState("efun_gg_fivedown",
                        "efun_gg_fiveup"));
                break;
            default:
                iv.setBackgroundDrawable(setClickState("efun_gg_sixdown",
                        "efun_gg_sixup"));
                break;
            }

            body.addView(iv);
            // Keys item1 to item6 follow the loop index and are the names BillingActivity looks
            // up.
            map.put("item" + (i + 1), iv);
        }
        scrollView.addView(body);
        addView(scrollView);
    }

    /**
     * Reads the full display size once; it is not updated later, so all sizes reflect the screen
     * at construction.
     */
    private void getSreen() {
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        sreenWidth = windowManager.getDefaultDisplay().getWidth();
        sreenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    /**
     * Looks up a drawable in the app's own package by resource name; an unknown name gives 0.
     */
    private int getIDByName(String name) {
        return getContext().getResources().getIdentifier(name, "drawable",
                getContext().getPackageName());
    }

    /**
     * 设置单击事件状态
     * 
     * @param pressSrc
     *            单击图片
     * @param normalSrc
     *            正常图片
     * 
     * @return 单击的状态
     */
    public StateListDrawable setClickState(String pressSrc, String normalSrc) {
        // StateListDrawable uses the first entry whose state set matches, so the pressed and
        // focused entries come before the plain enabled one, and the empty set last catches every
        // other state.
        StateListDrawable state = new StateListDrawable();
        state.addState(View.PRESSED_ENABLED_STATE_SET, getContext()
                .getResources().getDrawable(getIDByName(pressSrc)));
        state.addState(View.ENABLED_FOCUSED_STATE_SET, getContext()
                .getResources().getDrawable(getIDByName(pressSrc)));
        state.addState(View.ENABLED_STATE_SET, getContext().getResources()
                .getDrawable(getIDByName(normalSrc)));
        state.addState(View.FOCUSED_STATE_SET, getContext().getResources()
                .getDrawable(getIDByName(pressSrc)));
        state.addState(View.EMPTY_STATE_SET, getContext().getResources()
                .getDrawable(getIDByName(normalSrc)));
        return state;
    }
}
