/*
 * Builds a settings panel for a Kakao game session entirely in code, sizing every child from the
 * display size read at construction. Callers construct the view, then call initAll to add the
 * background, close button, two switches, version label and a bottom bar holding the player id,
 * copy, logout and disconnect buttons. Logout and disconnect first show a confirmation dialog in
 * the style chosen by a string resource. They then act only when
 * EfunKakaoSettingActivity.kakaoSettingCallback is set, and report back to it. The message-block
 * switch mirrors a boolean kept in the Efun.db shared preferences and is updated from the game
 * SDK's message settings screen.
 */
package com.talnora.kakao.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.kakao.KakaoCallback;
import com.talnora.kakao.KakaoGameLoginProxy;
import com.talnora.kakao.login.EfunKakaoDeleteAccountCmd;
import com.talnora.kakao.widget.EfunDialog;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.kakao.sdk.user.UserApiClient;
import com.kakaogame.KGKakaoTalkMessage;
import com.kakaogame.KGLocalPlayer;
import com.kakaogame.KGResult;
import com.kakaogame.KGResultCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Every child is placed by absolute pixel margins from this layout's top-left corner, so positions
 * only match the centred background panel when this view spans the display size measured in
 * getPhoneState.
 */
@SuppressLint({"ViewConstructor", "ClickableViewAccessibility"})
public class EfunKakaoSettingView extends RelativeLayout{

    private Activity activity;
    private ImageView layoutMain;
    private ImageView closeBt;
    // Side length of the square close button, bcwidth * 94 / 1024, set in initAll.
    private int closeBtWidth;
    private RelativeLayout centerBg;
    private RelativeLayout bottomBg;
    private TextView versionLb;
    private CheckBox checkBox1;
    private CheckBox checkBox2;

    private ImageView kakaoBt;
    private TextView kakaoLb;
    private TextView kakaoAc;
    private ImageView copyBt;
    private ImageView kakaoJb;
    // Player id text that is shown and copied to the clipboard; it stays empty until initAll fills
    // it.
    private String kakaoNum = "";
    private Drawable bitmapCenterBg;

    // Kept at a 733:103 width-to-height ratio, both scaled from bcwidth in initAll.
    private int titlewidth;
    private int titleheight;
    // Width and height of the main background panel; initAll keeps them at about 1024:994.
    private int bcwidth;
    // Display size in pixels from getPhoneState; it is the base of every size and margin in
    // initAll.
    private int ScreenWidth;
    private int ScreenHeight;
    private int bcheight;

    private String serverCode;
    private String userid;
    private String roleid;
    private Map<String, View> map = new HashMap<>();

    protected ProgressDialog progressDialog;
    private String logoutMsg;
    private String disconnectMsg;
    // The four-argument constructor normalizes this to exactly GENDIALOG or MMDIALOG, and the
    // click handlers compare it with MMDIALOG to pick the dialog helper.
    private String dialogStyle;
    // Text size from EfunKakaoHelper.countTextSize with factor 2.1, shared by the version label
    // and the player id labels.
    int textSize;

    // Stores the session identifiers, loads the confirmation texts and dialog style from string
    // resources, and measures the display; initAll must still be called to build the children.
    public EfunKakaoSettingView(Activity context, String userid, String roleid, String serverCode) {
        super(context);
        this.activity = context;
        this.userid = userid;
        this.roleid = roleid;
        this.serverCode = serverCode;
        logoutMsg = EfunResourceUtil.findStringByName(this.activity, "efun_kr_kakao_confirm_logout");
        disconnectMsg = EfunResourceUtil.findStringByName(this.activity, "efun_kr_kakao_confirm_disconnect");
        dialogStyle = EfunResourceUtil.findStringByName(this.activity,
                "efun_kr_kakao_setting_dialog_style");
        // A missing value, or any value other than the two known styles, falls back to GENDIALOG.
        // For example, "popup" becomes GENDIALOG, while " mmdialog " passes the check.
        if (dialogStyle == null || !(dialogStyle.trim().equalsIgnoreCase("GENDIALOG") || dialogStyle.trim().equalsIgnoreCase("MMDIALOG"))) {
            dialogStyle = "GENDIALOG";
        }
        // Trimming and upper-casing lets the later exact equals("MMDIALOG") match padded or
        // mixed-case resource text such as " mmdialog ".
        dialogStyle = dialogStyle.trim().toUpperCase();
        this.getPhoneState();
    }

    // These constructors only record the activity and measure the display; they leave the user,
    // role, server code, confirmation texts and dialog style unset.
    public EfunKakaoSettingView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        this.getPhoneState();
    }


    public EfunKakaoSettingView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = context;
        this.getPhoneState();
    }

    // Reads the default display size into ScreenWidth and ScreenHeight; every constructor calls
    // it, so the values exist before initAll does its layout math.
    public void getPhoneState() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        ScreenWidth = wm.getDefaultDisplay().getWidth();
        ScreenHeight = wm.getDefaultDisplay().getHeight();
        Log.i("efun", "ScreenWidth: " + ScreenWidth + " ScreenHeight: " + ScreenHeight);
    }

    // Creates and positions all children and their listeners; each call adds a fresh set of views,
    // so it is meant to run once after construction.
    public void initAll() {
        textSize = EfunKakaoHelper.countTextSize(this.activity, 2.1f);
        // String concatenation turns a null id into the text "null".
        kakaoNum = "" + getKakaoPlayerId(activity);
        // Panel height starts at about 77.7% of the screen height, with a floor of 400 px: a 720
        // px tall screen gives 559, and a 480 px one gives 372, raised to 400.
        bcheight = (int) (ScreenHeight * 0.7765625f);
        if (bcheight < 400) {
            bcheight = 400;
        }
        // Width follows the 1024:994 ratio; if that is wider than the screen, width drops to
        // 1200/1280 of the screen width and height is derived again. For 1280x720, a height of 559
        // gives a width of 575, which fits. For 480x800, a height of 621 gives a width of 639,
        // which is too wide, so the width becomes 450 and the height 436.
        bcwidth = bcheight * 1024 / 994;
        if (bcwidth > ScreenWidth) {
            bcwidth = (int) (ScreenWidth * 1200.0f / 1280);
            bcheight = bcwidth * 994 / 1024;
        }
        titlewidth = bcwidth * 733 / 1024;
        titleheight = titlewidth * 103 / 733;
        // For a 575 px panel this is 52 px.
        closeBtWidth = bcwidth * 94 / 1024;

        //设置主界面
        layoutMain = new ImageView(this.getContext());
        LayoutParams layout1 = new LayoutParams(bcwidth, bcheight);
        layout1.addRule(CENTER_HORIZONTAL, TRUE);
        layout1.addRule(CENTER_VERTICAL, TRUE);
        layoutMain.setLayoutParams(layout1);

        // The SoftReference is dereferenced at once, so the view's background holds the drawable
        // strongly.
        layoutMain.setBackground(new SoftReference<Drawable>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(activity,
                "efun_kr_kakao_setting_bg", bcwidth, bcheight).get())).get());
        this.addView(layoutMain);

        //关闭按钮
        closeBt = new ImageView(this.getContext());
        LayoutParams closeLayout = new LayoutParams(closeBtWidth, closeBtWidth);
        // Places the button so four fifths of it sit inside the panel's right edge and one fifth
        // above its top. For 1280x720 with a 575x559 panel and a 52 px button: left = 575 - 41 +
        // 352.5 = 886 and top = 80.5 - 10 = 70, against a panel spanning x 352.5 to 927.5 from y
        // 80.5.
        closeLayout.setMargins((int) (bcwidth - closeBtWidth * 4 / 5 + (ScreenWidth - bcwidth) / 2f),
                (int) ((ScreenHeight - bcheight) / 2f - closeBtWidth / 5), 0, 0);
        closeBt.setLayoutParams(closeLayout);
        closeBt.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                "efun_kr_kakao_btn_close_selector"));
        closeBt.setClickable(true);
        closeBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity before notifying the callback; logout reuses this
                // path through performClick, so the same order applies there.
                activity.finish();
                if (EfunKakaoSettingActivity.kakaoSettingCallback != null) {
                    EfunKakaoSettingActivity.kakaoSettingCallback.onSettingViewClose();
                }
                if (bitmapCenterBg != null) {
                    bitmapCenterBg = null;
                }
                // Only requests a collection; the runtime may ignore it.
                System.gc();
            }
        });
        this.addView(closeBt);

        //中间部分
        centerBg = new RelativeLayout(this.getContext());
        // The inner panel is 958/1024 of the panel width at a 958:540 ratio, for example 537x302
        // for a 575 px panel.
        int centerBgW = bcwidth * 958 / 1024;
        int centerBgH = centerBgW * 540 / 958;

        LayoutParams centerBgLayout = new LayoutParams(centerBgW, centerBgH);
        // The params are set before their margins are filled in; it is the same object, so the
        // margins still take effect at layout.
        centerBg.setLayoutParams(centerBgLayout);
        // The left inset is bcwidth*2/100 in integer math (11 px for 575), and the top inset is
        // 15/125 of the panel height; both are offset by the panel's centred position.
        centerBgLayout.setMargins((int) ((bcwidth * 2 / 100) + (ScreenWidth - bcwidth) / 2f),
                (int) (bcheight * 15 / 125 + (ScreenHeight - bcheight) / 2f), 0, 0);
        centerBg.setBackground(new SoftReference<Drawable>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(activity,
                "efun_kr_kakao_setting_bg_2", centerBgW, centerBgH).get())).get());
        this.addView(centerBg);

        //开关 push 通知
        int checkBoxW = bcwidth * 86 / 1024;
        int checkBoxH = checkBoxW * 76 / 86;
        int checkBoxLeft = centerBgW * 26 / 32;
        int checkBoxTop = centerBgH * 10 / 32;

        //开关 通知
        checkBox1 = new CheckBox(activity);
        LayoutParams chb1Layout = new LayoutParams(checkBoxW, checkBoxH);
        chb1Layout.setMargins(checkBoxLeft, checkBoxTop, 0, 0);
        checkBox1.setLayoutParams(chb1Layout);
        checkBox1.setButtonDrawable(android.R.color.transparent);
        checkBox1.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                "efun_kr_kakao_setting_btn_on_off"));
        // Starts checked; its click handler takes no action beyond the CheckBox's own toggling.
        checkBox1.setChecked(true);
        checkBox1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        centerBg.addView(checkBox1);

        //信息弹窗开关
        checkBoxTop = centerBgH * 17 / 32;
        checkBox2 = new CheckBox(activity);
        LayoutParams chb2Layout = new LayoutParams(checkBoxW, checkBoxH);
        chb2Layout.setMargins(checkBoxLeft, checkBoxTop, 0, 0);
        checkBox2.setLayoutParams(chb2Layout);
        checkBox2.setButtonDrawable(android.R.color.transparent);
        checkBox2.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                "efun_kr_kakao_setting_btn_on_off"));
        // Shows the stored message-block flag, which is false if it was never saved.
        checkBox2.setChecked(isMsgBlocked(activity));
        checkBox2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the CheckBox first. The SDK settings screen then reports the
                // chosen flag, and on success the switch is set to that value, which
                // showMessageBlockDialog has already saved.
                showMessageBlockDialog(activity, new EfunKakaoTextmessageListener() {
                    @Override
                    public void onSuccess(boolean isMsgBlocked) {
                        Log.i("efun", "设置界面  点击后的状态为:" + isMsgBlocked);
                        changeMessageStatus(isMsgBlocked);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Log.i("efun", "onFailure: " + msg);
                    }
                });
            }
        });
        centerBg.addView(checkBox2);

        //游戏版本号
        versionLb = new TextView(this.getContext());
        LayoutParams versionLbLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The version label is placed 56/64 across and 50/256 down the panel, offset by the
        // panel's centred position.
        versionLbLayout.setMargins((ScreenWidth - bcwidth) / 2 + bcwidth * 56 / 64,
                (ScreenHeight - bcheight) / 2 + bcheight * 50 / 256, 0, 0);
        versionLb.setLayoutParams(versionLbLayout);
        versionLb.setPadding(0, 0, 0, 0);
        versionLb.setTextColor(Color.WHITE);
        versionLb.setTextSize(textSize);
        versionLb.setText(EfunLocalUtil.getVersionName(activity));
        this.addView(versionLb);


        //下半部分
        bottomBg = new RelativeLayout(this.getContext());
        // The bottom bar is 927/1024 of the panel width at a 927:200 ratio. Its top margin leaves
        // the same gap below the bar as on each side: for 1280x720 the bar is 520x112 at top 80 +
        // 559 - 112 - 27 = 500.
        int bottomBgW = bcwidth * 927 / 1024;
        int bottomBgH = bottomBgW * 200 / 927;
        LayoutParams btbgLayout = new LayoutParams(bottomBgW, bottomBgH);
        btbgLayout.addRule(CENTER_HORIZONTAL, TRUE);
        btbgLayout.topMargin = (ScreenHeight - bcheight) / 2 + bcheight - bottomBgH -
                (bcwidth - bottomBgW) / 2;

        bottomBg.setLayoutParams(btbgLayout);
        bottomBg.setBackground(new SoftReference<Drawable>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(activity,
                "efun_kr_kakao_setting_bg_1", bottomBgW, bottomBgH).get())).get());
        this.addView(bottomBg);
        // The logout button is 293/927 of the bar width at a 293:104 ratio, giving 164x58 for a
        // 520 px bar; it is vertically centred with a left gap of one eighth of its width.
        int kakaoBtimgW = bottomBgW * 293 / 927;
        int kakaoBtimgH = kakaoBtimgW * 104 / 293;
        //登出按钮
        kakaoBt = new ImageView(this.getContext());
        LayoutParams kakaoBtLayout = new RelativeLayout.LayoutParams(kakaoBtimgW, kakaoBtimgH);
        int leftMargin = kakaoBtimgW / 8;
        kakaoBtLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        kakaoBtLayout.setMargins(leftMargin, 0, 0, 0);
        kakaoBt.setLayoutParams(kakaoBtLayout);
        kakaoBt.setImageBitmap(EfunKakaoHelper.getBitmapById(activity, "efun_kr_kakao_setting_btn_kakao",
                kakaoBtimgW, kakaoBtimgH).get());
        bottomBg.addView(kakaoBt);

        // Only a positive answer runs logout; the negative branch does nothing.
        final EfunDialog.OnButtonClickListiner onLoginOutClickListiner = new EfunDialog.OnButtonClickListiner() {
            @Override
            public void onPositiveButtonClick() {
                logout();
            }

            @Override
            public void onNegativeButtonClick() {
            }
        };

        kakaoBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogStyle.equals("MMDIALOG")) {
                    EfunDialog.showEfunMMDialog(activity, v, logoutMsg, onLoginOutClickListiner);
                } else {
                    EfunDialog.showEfunDialog(activity, v, logoutMsg, onLoginOutClickListiner);
                }
            }
        });

        // Vertical spacing for the id labels is derived from five times the bar height: 560, with
        // a step of 20 px, for a 112 px bar.
        int tvH = bottomBgH * 5;
        int distance = tvH / 27;

        //카카오 계정 번호
        kakaoLb = new TextView(this.getContext());
        LayoutParams kakaoLbLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftMargin = bottomBgW * 7 / 16;
        // Centres the label pair against the logout button height and nudges it up by two thirds
        // of a step: (112 - 58) / 2 - 13 = 14, with the id line one step lower at 34. Both labels
        // start at 7/16 of the bar width, which is 227 px.
        int topMargin = (bottomBgH - kakaoBtimgH) / 2 - distance * 2 / 3;
        kakaoLbLayout.setMargins(leftMargin, topMargin, 0, 0);
        kakaoLb.setLayoutParams(kakaoLbLayout);
        kakaoLb.setPadding(0, 0, 0, 0);
        kakaoLb.setTextColor(0xFFFFF9A3);
        kakaoLb.setTextSize(textSize);
        kakaoLb.setText("게임회원번호 :");
        bottomBg.addView(kakaoLb);
        //카카오 계정 번호
        kakaoAc = new TextView(this.getContext());
        LayoutParams kakaoAcbLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        kakaoAcbLayout.setMargins(leftMargin, topMargin + distance, 0, 0);
        kakaoAc.setLayoutParams(kakaoAcbLayout);
        kakaoAc.setPadding(0, 0, 0, 0);
        kakaoAc.setTextColor(0xFFFFF9A3);
        kakaoAc.setTextSize(textSize);
        kakaoAc.setText(kakaoNum);
        bottomBg.addView(kakaoAc);

        //연결 끊기 버튼
        int kakaoJbimgW = bottomBgW * 129 / 927;
        int kakaoJbimgH = kakaoJbimgW * 31 / 109;
        kakaoJb = new ImageView(this.getContext());
        LayoutParams kakaoJbLayout = new RelativeLayout.LayoutParams(kakaoJbimgW, kakaoJbimgH);
        // The disconnect button shares the labels' left edge and starts two thirds of the way down
        // the bar, 74 px for a 112 px bar.
        topMargin = bottomBgH * 2 / 3;
        kakaoJbLayout.setMargins(leftMargin, topMargin, 0, 0);
        kakaoJb.setLayoutParams(kakaoJbLayout);
        kakaoJb.setImageBitmap(EfunKakaoHelper.getBitmapById(activity, "efun_kr_kakao_setting_btn_jiebang",
                kakaoJbimgW, kakaoJbimgH).get());
        bottomBg.addView(kakaoJb);

        // Confirming only starts the eligibility check; the account is deleted later only if the
        // callback approves.
        final EfunDialog.OnButtonClickListiner dialogCallback = new EfunDialog.OnButtonClickListiner() {
            @Override
            public void onPositiveButtonClick() {
                checkDisCondition();
            }

            @Override
            public void onNegativeButtonClick() {
            }
        };

        kakaoJb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (dialogStyle.equals("MMDIALOG")) {
                    EfunDialog.showEfunMMDialog(activity, v1, disconnectMsg, dialogCallback);
                } else {
                    EfunDialog.showEfunDialog(activity, v1, disconnectMsg, dialogCallback);
                }
            }
        });

        //复制按钮
        int copyBtimgW = bottomBgW * 122 / 927;
        int copyBtimgH = copyBtimgW * 52 / 122;
        copyBt = new ImageView(this.getContext());
        LayoutParams copyBtLayout = new RelativeLayout.LayoutParams(copyBtimgW, copyBtimgH);
        // The copy button sits at 13/16 of the bar width and one sixteenth of tvH down: 422 and 35
        // px for a 520x112 bar.
        leftMargin = bottomBgW * 13 / 16;
        topMargin = tvH / 16;
        copyBtLayout.setMargins(leftMargin, topMargin, 0, 0);
        copyBt.setLayoutParams(copyBtLayout);
        copyBt.setImageResource(EfunResourceUtil.findDrawableIdByName(activity,
                "efun_kr_kakao_setting_btn_copy_selector"));
        copyBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("", kakaoNum));
                Toast.makeText(activity, "카카오ID 복사성공!", Toast.LENGTH_SHORT).show();
            }
        });
        bottomBg.addView(copyBt);
        // Applies the stored flag again once all children exist; the switch already received it at
        // creation.
        changeMessageStatus(EfunKakaoSettingView.this.isMsgBlocked(activity));
    }

    public Map<String, View> getMap() {
        return map;
    }

    // Only updates the switch; saveMsgBlocked has already stored the value.
    private void changeMessageStatus(boolean isMsgBlocked) {
        checkBox2.setChecked(isMsgBlocked);
    }

    // Does nothing unless a settings callback is registered. After the SDK logout completes, it
    // clears the protocol flag, then closes the screen and reports loginOutSuccess. runOnUiThread
    // covers the case where the completion arrives off the main thread, since performClick touches
    // views and the activity.
    private void logout() {
        if (EfunKakaoSettingActivity.kakaoSettingCallback != null) {
            loginOut(activity, new EfunKakaoLogoutListener() {
                @Override
                public void onCompleteLogout() {
                    showProtoclAgain();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //清理数据 并返回回调数据使用户退出登录
                            closeBt.performClick();
                            EfunKakaoSettingActivity.kakaoSettingCallback.loginOutSuccess();
                        }
                    });
                }
            });

        }
    }

    // Deletes the account through the server command, then logs out on e1000.
    private void deleteAccount() {
        // The configured login URLs are the defaults; when a dynamic URL bean is present, it
        // replaces both.
        String preferredUrl = EfunResConfiguration.getLoginPreferredUrl(activity);
        String sparedUrl = EfunResConfiguration.getLoginSpareUrl(activity);
        UrlBean netUrlBean = EfunDynamicUrl.getUrlBean(activity);
        if (netUrlBean != null) {
            preferredUrl = netUrlBean.getEfunLoginPreferredUrl();
            sparedUrl = netUrlBean.getEfunLoginSpareUrl();
        }

        // The stored user id, signature and time from Efun.db form the request credentials; the
        // numeric values are turned into strings.
        String efunUserId = String.valueOf(EfunDatabase.getSimpleLong(activity, "Efun.db", "efunUserId"));
        String efunSign = EfunDatabase.getSimpleString(activity, "Efun.db", "efunSign");
        String efunTime = String.valueOf(EfunDatabase.getSimpleLong(activity, "Efun.db", "efuntime"));
        String lan = EfunResConfiguration.getSDKLanguage(activity);

        EfunKakaoDeleteAccountCmd efunKakaoDeleteAccountCmd = new EfunKakaoDeleteAccountCmd(activity, efunUserId, "teltarix",
                efunSign, efunTime);
        // The progress text comes from the progress_msg string resource.
        efunKakaoDeleteAccountCmd.setCommandMsg(EfunResourceUtil.findStringByName(activity, "progress_msg"));
        efunKakaoDeleteAccountCmd.setLanguage(lan);
        efunKakaoDeleteAccountCmd.setPreferredUrl(preferredUrl);
        efunKakaoDeleteAccountCmd.setSparedUrl(sparedUrl);
        efunKakaoDeleteAccountCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                String response = efunCommand.getResponse();
                EfunLogUtil.logD(response);
                LoginParameters loginParametors = EfunLoginHelper.StrToLoginParameters(response);
                // Only code e1000, in any case, leads to logout and closing the screen; any other
                // code shows the server's message as a toast and leaves the view open.
                if ("e1000".equalsIgnoreCase(loginParametors.getCode())) {
                    logout();
                } else {
                    Toast.makeText(activity, loginParametors.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs asynchronously; the result arrives in cmdCallBack above.
        EfunCommandExecute.getInstance().asynExecute(activity, efunKakaoDeleteAccountCmd);
    }

    // The registered callback decides whether disconnecting is allowed. execute switches to the UI
    // thread before deleting the account, while ignore only logs.
    private void checkDisCondition() {
        // Without a registered callback, confirming the disconnect dialog does nothing.
        if (EfunKakaoSettingActivity.kakaoSettingCallback != null) {
            EfunKakaoSettingActivity.kakaoSettingCallback.preDisconnect(new DisConOperator() {
                @Override
                public void execute() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteAccount();
                        }
                    });
                }

                @Override
                public void ignore() {
                    Log.i("efun", "不符合脱退条件！");
                }
            });
        }
    }

    // Sets EfunAllowProtocol to false in Efun.db, resetting the stored protocol agreement after a
    // logout or disconnect.
    private void showProtoclAgain() {
        EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", "EfunAllowProtocol", false);
    }

    // Unlinks the account through the Kakao user SDK when a callback is registered. On success it
    // closes the screen, clears the protocol flag and reports disconnectSuccess; on failure it
    // passes the code and message to disconnectError. Exceptions thrown by the callback are caught
    // and printed so they do not escape the SDK callback.
    private void disconnect() {
        if (EfunKakaoSettingActivity.kakaoSettingCallback != null) {
            requestUnlink(activity, new EfunKakaoUnlinkListener() {
                @Override
                public void success() {
                    closeBt.performClick();
                    showProtoclAgain();
                    try {
                        EfunKakaoSettingActivity.kakaoSettingCallback.disconnectSuccess(); //脱退，删除号
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(String errorCode, String errorMsg) {
                    try {
                        EfunKakaoSettingActivity.kakaoSettingCallback.disconnectError(errorCode, errorMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 카카오게임 플레이어 아이디 가져오기
     */
    private String getKakaoPlayerId(final Activity activity) {
        // Reads the id from the game SDK's current local player.
        return KGLocalPlayer.getCurrentPlayer().getPlayerId();
    }

    /**
     * 사용자 메시지 차단 여부를 설정하는 화면을 표시한다.
     *
     * @param activity
     */
    private void showMessageBlockDialog(final Activity activity, final EfunKakaoTextmessageListener efunTextmessageListener) {

        // The flag is written before the listener runs, so isMsgBlocked already returns the new
        // value inside onSuccess; on failure nothing is saved and the listener receives the SDK
        // message.
        KGKakaoTalkMessage.showAllowMessageSettingView(activity, new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> result) {
                if (result.isSuccess()) {
                    boolean isMsgBlocked = result.getContent();
                    saveMsgBlocked(activity, isMsgBlocked);
                    if (efunTextmessageListener != null) {
                        efunTextmessageListener.onSuccess(isMsgBlocked);
                    }
                } else {
                    if (efunTextmessageListener != null) {
                        efunTextmessageListener.onFailure(result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 사용자 메시지 차단 여부를 확인한다.
     *
     * @param activity
     */
    public boolean isMsgBlocked(final Activity activity) {
        // Reads from the Efun.db preferences file and returns false when the key was never
        // written.
        SharedPreferences mPrefs = activity.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
        return mPrefs.getBoolean("msgBlocked", false);
    }

    /**
     * 사용자 메시지 차단 여부를 로컬에 저정한다.
     *
     * @param activity
     */
    public void saveMsgBlocked(final Activity activity, boolean msgBlocked) {
        // save flag:
        SharedPreferences mPrefs = activity.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean("msgBlocked", msgBlocked);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following isMsgBlocked sees the new value.
        ed.apply();
    }

    /**
     * 카카오게임 계정의 로그아웃
     *
     * @param activity
     */
    public void loginOut(Activity activity, final EfunKakaoLogoutListener logoutListener) {
        // logoutListener must be non-null because it is called without a check; only the success
        // path is handled here.
        KakaoGameLoginProxy.logout(activity, new KakaoCallback.KakaoLogoutCallback() {
            @Override
            public void onSuccess() {
                EfunLogUtil.logD("logout called.");
                logoutListener.onCompleteLogout();
            }
        });
    }

    /**
     * 회원 가입시 연결한 카카오계정과 현재 로그인 한 카카오계정의 연결을 끊음
     *
     * @param activity
     */
    public void requestUnlink(Activity activity, final EfunKakaoUnlinkListener kakaoListener) {
        // Errors become code -200 with the throwable's message, and a null listener is tolerated
        // on both paths. The lambda returns null to satisfy the SDK's Unit-returning callback type
        // when called from Java.
        UserApiClient.getInstance().unlink((throwable) -> {
            if (throwable != null) {
                EfunLogUtil.logE("requestUnlink is throw error =>", throwable);
                if (kakaoListener != null) {
                    kakaoListener.error("-200", throwable.getMessage());
                }
            } else if (kakaoListener != null) {
                kakaoListener.success();
            }
            return null;
        });
    }

    // Returns true only for a non-null activity that is neither finishing nor destroyed.
    private static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        return !activity.isDestroyed();
    }
}
