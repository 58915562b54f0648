/*
 * Builds the first-login screen: a title over a column of four image buttons for the account,
 * Facebook, Google and guest logins, each handing its click to an abstract method. The button
 * order comes from JSON saved under LOGIN_ICON_ORDER, parsed and sorted by initLoginOrder. When
 * that yields nothing, a fixed order is used. If the list has entries, buttons whose type is not
 * listed are left out.
 */
package com.talnora.krui.kq.fragView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.kq.view.CocTitleView;
import com.talnora.krui.util.EfunViewConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CocFirstLoginView extends CocBaseFragmentView {

    /**
     * These are created in initChildren and tagged "coc", "facebook", "google" and "mac"; the tags
     * drive the duplicate check when the order is applied.
     */
    private ImageView coc, fb, gg, guest;

    public LinearLayout init(Activity activity, int Width) {
        // Sizes scale with Width. For Width 600: imgWidth 480, imgHeight 480*140/650 = 103.38, so
        // 103, and button spacing 600*12/298 = 24.16, so 24.
        int imgWidth = (int) (Width * 0.8f);
        int imgHeight = (int) (imgWidth * 140 / 650f);
        // This local value only spaces the buttons; the inherited margin field is not assigned
        // here.
        int margin = (int) (Width * 12 / 298f);
        LinearLayout mainLiner = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP, WRAP);
        mainLiner.setLayoutParams(lp);
        RelativeLayout liner = new RelativeLayout(activity);
        mainLiner.addView(liner);
        liner.setLayoutParams(new LinearLayout.LayoutParams(Width, WRAP));
        liner.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity, EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_bg")));
        CocTitleView titleView = new CocTitleView(activity);
        titleView.setSize(0.4f);
        RelativeLayout.LayoutParams titleViewslp = titleView.init(Width, null, null, EfunResourceUtil.findDrawableIdByName(activity, "coc_ui_first_title"), 2.9830508f);
        titleViewslp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The title sits at the top, with a quarter of its height as top margin.
        titleViewslp.topMargin = titleView.getViewHeight() / 4;
        liner.addView(titleView);
        int titleHeight = titleView.getViewHeight();


        LinearLayout paramLiner = new LinearLayout(activity);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(FULL, WRAP);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The button column starts 1.5 title heights from the top so it clears the title, and
        // keeps half a title height below it.
        param.topMargin = titleHeight * 3 / 2;
        param.bottomMargin = titleHeight / 2;
        paramLiner.setGravity(Gravity.CENTER);
        paramLiner.setLayoutParams(param);
        paramLiner.setOrientation(LinearLayout.VERTICAL);
        initChildren(activity, paramLiner, imgWidth, imgHeight, margin);

        liner.addView(paramLiner);
        return mainLiner;
    }

    /**
     * All four buttons are always created, but only the ones the order list names are added when
     * that list is non-empty.
     */
    private void initChildren(Activity activity, LinearLayout paramLiner, int imgWidth, int imgHeight, int margin) {
        // 加载第三方登录标志
        EfunResourceUtil.findStringByName(activity, "efunFBApplicationId");
        EfunResourceUtil.findStringByName(activity, "efun_show_google_login");
        this.coc = createImage(activity, "coc_ui_selector_" + "coc", "coc_ui_selector_" + "coc" + "_down", imgWidth, imgHeight, margin);
        this.coc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cocClick();
            }
        });
        coc.setTag("coc");
        this.fb = createImage(activity, "coc_ui_selector_" + "fb", "coc_ui_selector_" + "fb" + "_down", imgWidth, imgHeight, margin);
        this.fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbClick();
            }
        });
        fb.setTag("facebook");
        this.gg = createImage(activity, "coc_ui_selector_" + "gg", "coc_ui_selector_" + "gg" + "_down", imgWidth, imgHeight, margin);
        this.gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ggClick();
            }
        });
        gg.setTag("google");
        this.guest = createImage(activity, "coc_ui_selector_" + "guest", "coc_ui_selector_" + "guest" + "_down", imgWidth, imgHeight, margin);
        this.guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestClick();
            }
        });
        guest.setTag("mac");
        //获取客户端访问后台的三方登录顺序
        String content = EfunDatabase.getSimpleString(activity, "Efun.db", "LOGIN_ICON_ORDER");
        List<LoginType> loginOrder = initLoginOrder(content);
        // Default order: account, Facebook, Google, guest.
        if (loginOrder.size() == 0) {
            paramLiner.addView(coc);
            paramLiner.addView(fb);
            paramLiner.addView(gg);
            paramLiner.addView(guest);
        } else {
            // Each name is matched to its button. The tag lookup skips a button that is already
            // added, so a repeated name does not add the same view twice, which a view with a
            // parent would reject. Unknown names are ignored.
            for (LoginType loginType : loginOrder) {
                switch (loginType.name) {
                    case "fb":
                        if (paramLiner.findViewWithTag("facebook") == null) {
                            paramLiner.addView(fb);
                        }
                        break;
                    case "google":
                        if (paramLiner.findViewWithTag("google") == null) {
                            paramLiner.addView(gg);
                        }
                        break;
                    case "mac":
                        if (paramLiner.findViewWithTag("mac") == null) {
                            paramLiner.addView(guest);
                        }
                        break;
                    case "efun":
                        if (paramLiner.findViewWithTag("coc") == null) {
                            paramLiner.addView(coc);
                        }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds a fixed-size image button with margin above it and a pressed-state background.
     */
    private ImageView createImage(Activity activity, String upName, String upClickName, int imgWidth, int imgHeight, int margin) {
        ImageView img = new ImageView(activity);
        img.setKeepScreenOn(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        lp.topMargin = margin;
        img.setLayoutParams(lp);
        img.setBackgroundDrawable(EfunViewConstant.setClickState(activity, upName, upClickName));
        return img;
    }


    public abstract void cocClick();

    public abstract void fbClick();

    public abstract void ggClick();

    public abstract void guestClick();

    /**
     * No view is returned here, since this screen has no text input.
     */
    public View getDisView() {
        return null;
    }

    /**
     * 解析三方登录顺序，按order排序
     *
     * @param loginOrder
     * @return
     */
    private List<LoginType> initLoginOrder(String loginOrder) {
        List<LoginType> logintypes = new ArrayList<>();
        if (TextUtils.isEmpty(loginOrder)) {
            return logintypes;
        }
        try {
            JSONObject object = new JSONObject(loginOrder);
            JSONArray array = object.optJSONArray("logintype");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    String logintype = jsonObject.optString("logintype");
                    if (!TextUtils.isEmpty(logintype)) {
                        logintypes.add(new LoginType(jsonObject.optInt("order"), jsonObject.optString("logintype")));
                    }
                }
                // Collections.sort is stable, so entries with equal order keep their JSON order.
                Collections.sort(logintypes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logintypes;
    }

    /**
     * Pairs a login type name with its display position.
     */
    private class LoginType implements Comparable<LoginType> {
        int order;
        String name;

        public LoginType(int order, String name) {
            this.order = order;
            this.name = name;
        }

        @Override
        public int compareTo(LoginType another) {
            // Sorts ascending by order, so lower values appear higher in the column.
            return order - another.order;
        }
    }
}
