/*
 * Lays out a two-pane terms screen and reports whether the user accepted it. The constructors
 * measure the display as landscape. initAll, which must run afterwards, sizes a centered
 * background box from those numbers, places two WebViews loading the userProtocol and
 * persionProtocol URLs side by side, and puts a square check button in each pane's lower-right
 * corner. The loading dialog opened by the main constructor is closed by whichever pane reaches
 * full progress second, or by the first load error, which also opens a retry dialog. Checking both
 * buttons calls protocolComplete; the retry dialog's negative button calls protocolCancel.
 */
package com.talnora.kakao.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.setting.EfunKakaoHelper;
import com.talnora.kakao.widget.EfunDialog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 协议提示视图，所有的逻辑全部写在这里
 */

public class EfunProtocolNoticeView extends RelativeLayout {

    private Bitmap bitmap;
    /**
     * Once getPhoneState has run, ScreenWidth holds the longer display side and ScreenHeight the
     * shorter; initAll uses both to size the box and to center it.
     */
    private int ScreenWidth;
    private int ScreenHeight;
    private Activity activity;
    /**
     * Holds the two check buttons under the keys charge_ok and charge_cancle once initAll has run;
     * getMap returns this same map.
     */
    private Map<String, View> map=new HashMap<>();
    private OnProtocolCompleteListener protocolCompleteListener;

    /**
     * URL loaded in the right pane; userProtocol below feeds the left pane. Both come from string
     * resources, and only the listener constructor sets them.
     */
    private String persionProtocol;
    private String userProtocol;

    //计算背景框大小

    private int bcheight;
    /**
     * bcwidth stays about 1.604 times bcheight unless the screen is too narrow, in which case
     * width is capped instead (see initAll).
     */
    private int bcwidth;
    private int buttonHeight;
    /**
     * buttonWidth always equals buttonHeight, so both check buttons are squares sized from the
     * pane width.
     */
    private int buttonWidth;

    //控件部分
    private LinearLayout layoutMain;
    /**
     * The left pane shows userProtocol and the right pane shows persionProtocol.
     */
    private WebView webViewLeft;
    private WebView webViewRight;
    private ImageView one_Image_Button;
    private ImageView two_Image_Button;
    private ImageView close_button;


    /**
     * Check states of the left and right buttons. Completion fires only when both are true, and
     * nothing resets them after it fires.
     */
    private boolean btOneChecked;
    private boolean btTwoChecked;

    /**
     * A pane is settled once its loaded or its failed flag is set. The first pane that fails
     * raises the retry dialog; a retry reloads every pane that failed by then.
     */
    private boolean oneLoadFailded;
    private boolean twoLoadFailded;

    /**
     * Set when that pane's WebChromeClient reports progress 100 and cleared on retry; the loading
     * dialog closes once both are true.
     */
    private boolean twoLoaded;
    private boolean oneLoaded;


    /**
     * The loading dialog that is open, or null. Every path that dismisses it also sets it to null,
     * so later callbacks from the other pane skip a second dismiss.
     */
    private volatile Dialog progressDialog;

    /**
     * One drawable at pane size, used as the background of both pane containers.
     */
    private SoftReference<BitmapDrawable> efun_kr_kakao_protocol_wv_bg;

    /**
     * True while a retry dialog is up. A failure in the other pane then only sets its failed flag,
     * and the same retry reloads it.
     */
    private boolean retryDialogShowing;

    /**
     * Main constructor: reads both protocol URLs from string resources, shows the loading dialog,
     * requires a non-null listener (a null one throws RuntimeException) and measures the screen.
     * Layout waits for initAll.
     */
    public EfunProtocolNoticeView(Activity activity, OnProtocolCompleteListener protocolCompleteListener) {
        super(activity);
        this.activity = activity;
        this.persionProtocol = EfunResourceUtil.findStringByName(getContext(),"efun_persion_protocol");
        this.userProtocol = EfunResourceUtil.findStringByName(getContext(), "efun_user_protocol");
        // The loading dialog opens before any page is requested. It closes once both panes load,
        // or once one fails.
        progressDialog = ProgressDialog.show(activity, null, "Loading...");
        if (protocolCompleteListener == null) {
            throw new RuntimeException("protocolCompleteListener不能为null");
        }
        this.protocolCompleteListener = protocolCompleteListener;
        getPhoneState();
    }

    /**
     * These constructors only measure the screen, leaving the listener, both protocol URLs and the
     * loading dialog null.
     */
    public EfunProtocolNoticeView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        getPhoneState();
    }

    public EfunProtocolNoticeView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        getPhoneState();
    }

    /**
     * 横屏
     */
    public void getPhoneState() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        ScreenWidth = wm.getDefaultDisplay().getWidth();
        ScreenHeight = wm.getDefaultDisplay().getHeight();
        Log.i("efun","ScreenWidth: "+ScreenWidth+" ScreenHeight: "+ScreenHeight);
        // Swaps the values so width is the longer side in either orientation: a 1080x1920 portrait
        // reading becomes 1920 wide and 1080 high.
        if (ScreenWidth < ScreenHeight) {
            int temp = ScreenHeight;
            ScreenHeight = ScreenWidth;
            ScreenWidth = temp;
        }
    }

    public void initAll() {
        // The box takes 93.75% of the screen height and a 1.604:1 width. On 1920x1080 that gives
        // 1012 high and 1623 wide, which fits.
        bcheight = (int) (ScreenHeight * 0.9375f);
        bcwidth = (int) ((float) bcheight * 1.6042403f);
        // When the box would be wider than the screen, width is capped and height refit at 0.623
        // of it. A 1024x768 screen first gives 720x1155, so the box becomes 1024 wide and 638
        // high.
        if (bcwidth > ScreenWidth) {
            bcwidth = ScreenWidth;
            bcheight = (int) (bcwidth * 0.623348f);
        }
        Log.i("efun","bcheight: "+bcheight+" bcwidth: "+bcwidth);
        layoutMain = new LinearLayout(getContext());
        LayoutParams layoutParamsmain = new LayoutParams(bcwidth, bcheight);
        layoutParamsmain.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsmain.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutMain.setLayoutParams(layoutParamsmain);
        // The background image is fetched at exactly the box size, so it fills the box without
        // scaling.
        SoftReference<BitmapDrawable> softProtocolBg = new SoftReference<>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(activity, "efun_kr_kakao_protocol_bg", bcwidth, bcheight).get()));
        layoutMain.setBackground(softProtocolBg.get());
        addView(layoutMain);
        //添加左边的LinearLayout
        int paneWidth = (int) (bcwidth * 38 / 93f);
        int paneHeight = (int) (bcheight * 0.66086954f);
        // Margins are counted from this view's top-left, so the box's centering offset is added,
        // which matches the centered box only when this view spans the screen. The gaps are
        // (1623-2*663)/3 = 99 around and between the panes; plus (1920-1623)/2 = 148.5, the left
        // pane starts at 247.
        int mar_left = (int) ((bcwidth - paneWidth * 2) / 3f + (ScreenWidth - bcwidth) / 2f);
        // The right pane starts one pane width and one gap later: 247 + 663 + 99 = 1009.
        int mar_mid = (int) (mar_left + paneWidth + (bcwidth - paneWidth * 2) / 3f);
        // Panes start about 20.7% down the box, plus the vertical centering offset: 209.4 + 34
        // gives 243.
        int mar_top = (int) ((bcheight * 0.20689656f) + (ScreenHeight - bcheight) / 2f);
        // Padding of 1/50 of the pane width (13 px at 663) leaves the pane background visible
        // around the WebView.
        int myPadding = paneWidth / 50;
        final LinearLayout ll_web_left = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(paneWidth, paneHeight);
        ll_web_left.setPadding(myPadding, myPadding, myPadding, myPadding);
        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(mar_left, mar_top, 0, 0);
        webViewLeft = new WebView(getContext());
        efun_kr_kakao_protocol_wv_bg = new SoftReference<>(new BitmapDrawable(EfunKakaoHelper.getBitmapById(activity, "efun_kr_kakao_protocol_wv_bg", paneWidth, paneHeight).get()));
        ll_web_left.setBackground(efun_kr_kakao_protocol_wv_bg.get());
        webViewLeft.setBackgroundColor(Color.WHITE);
        webViewLeft.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed pane is replaced by an error page from string resources, so it shows
                // a message behind the dialog.
                view.loadData(EfunResourceUtil.findStringByName(getContext(), "efun_protocol_connect_error"), "text/html;charset=UTF-8", null);
                oneLoadFailded = true;
                // The retry dialog shows at once, even while the right pane is still loading; a
                // failure while it is open is retried with it.
                if(!retryDialogShowing) {
                    // Closing the loading dialog here keeps it from staying open while the retry
                    // dialog waits.
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    retryDialogShowing = true;
                    // Retry clears the left pane's flags, reopens the loading dialog and reloads
                    // the left page, plus the right page if that also failed. The negative button
                    // asks the listener to cancel.
                    EfunDialog.showEfunDialog(activity, view,"서버연결오류.<BR/>다시시도해주세요.<BR/>취소하면앱종료될겁니다.", new EfunDialog.OnButtonClickListiner() {
                        @Override
                        public void onPositiveButtonClick() {
                            retryDialogShowing = false;
                            oneLoadFailded = false;
                            oneLoaded = false;
                            progressDialog = ProgressDialog.show(activity, null, "Loading...");
                            webViewLeft.loadUrl(userProtocol);
                            if(twoLoadFailded) {
                                twoLoaded = false;
                                twoLoadFailded = false;
                                webViewRight.loadUrl(persionProtocol);
                            }
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            // protocolCancel makes EfunProtocolActivity report cancel and finish.
                            protocolCompleteListener.protocolCancel();
                        }
                    });
                }
            }
        });
        webViewLeft.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At full progress a script recolors the body and every div and zeroes the side
                // margins of the first testarea2 element. A 100 ms retry interval starts only if
                // the first run throws outside its inner try, for example while document.body is
                // still null. The interval is cleared when a run completes the inner try, or when
                // the inner catch finds the counter past 100.
                if (newProgress == 100) {
                    view.loadUrl("javascript:" +
                            "var interval ;" +
                            "var times = 0; " +
                            "var setFontColor = function(){" +
                            "document.body.style.color='#d1c399'; " +
                            "var divs = document.getElementsByTagName('div'); " +
                            "try{" +
                            "for(var i=0 ;i<divs.length;i++){" +
                            "divs[i].style.color='#d1c399';" +
                            "};" +
                            "var testarea2 = document.getElementsByClassName('testarea2')[0];" +
                            "testarea2.style.marginLeft='0px';" +
                            "testarea2.style.marginRight='0px';" +
                            "window.clearInterval(interval);" +
                            "}catch(e){" +
                            "if(times>100){" +
                            "window.clearInterval(interval);" +
                            "}" +
                            "times = times + 1;" +
                            "}" +
                            "}; " +
                            "try{setFontColor();}catch(e){" +
                            "interval = window.setInterval('setFontColor()','100');" +
                            "}");
                    // The pane counts as loaded here. The dialog closes only if the other pane
                    // already finished, so whichever pane finishes second closes it.
                    oneLoaded = true;
                    if (twoLoaded && progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webViewLeft.loadUrl(userProtocol);
        WebSettings ws = webViewLeft.getSettings();
        ws.setJavaScriptEnabled(true);
        // No-cache mode sends every load, retries included, to the network instead of serving a
        // stored copy.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDefaultTextEncodingName("UTF-8");
        webViewLeft.setLayoutParams(webViewParams);
        ll_web_left.addView(webViewLeft);
        ll_web_left.setLayoutParams(layoutParams);
        addView(ll_web_left);

        //添加右边的layout
        final LinearLayout ll_web_right = new LinearLayout(getContext());
        LayoutParams layoutParams1 = new LayoutParams(paneWidth, paneHeight);
        LayoutParams webViewParams_r = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll_web_right.setPadding(myPadding, myPadding, myPadding, myPadding);
        layoutParams1.setMargins(mar_mid, mar_top, 0, 0);
        webViewRight = new WebView(getContext());
        // Reuses the left pane's drawable instance for the right container.
        ll_web_right.setBackground(efun_kr_kakao_protocol_wv_bg.get());
        webViewRight.setBackgroundColor(Color.WHITE);
        webViewRight.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Same handling as the left pane, with the roles of the two panes' flags swapped.
                view.loadData(EfunResourceUtil.findStringByName(getContext(), "efun_protocol_connect_error"), "text/html;charset=UTF-8", null);
                twoLoadFailded = true;
                if(!retryDialogShowing) {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    retryDialogShowing = true;
                    EfunDialog.showEfunDialog(activity, view,"서버 연결 오류.다시 시도해 주세요.\n취소하면 앱 종료될 겁니다.", new EfunDialog.OnButtonClickListiner() {
                        @Override
                        public void onPositiveButtonClick() {
                            retryDialogShowing = false;
                            twoLoadFailded = false;
                            twoLoaded = false;
                            progressDialog = ProgressDialog.show(activity, null, "Loading...");
                            webViewRight.loadUrl(persionProtocol);
                            // A left-pane failure that happened while this dialog was open is
                            // retried here too.
                            if(oneLoadFailded) {
                                oneLoaded = false;
                                oneLoadFailded = false;
                                webViewLeft.loadUrl(userProtocol);
                            }
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            protocolCompleteListener.protocolCancel();
                        }
                    });
                }
            }
        });
        webViewRight.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // Same script as the left pane, for the same reason.
                    view.loadUrl("javascript:" +
                            "var interval ;" +
                            "var times = 0; " +
                            "var setFontColor = function(){" +
                            "document.body.style.color='#d1c399'; " +
                            "var divs = document.getElementsByTagName('div'); " +
                            "try{" +
                            "for(var i=0 ;i<divs.length;i++){" +
                            "divs[i].style.color='#d1c399';" +
                            "};" +
                            "var testarea2 = document.getElementsByClassName('testarea2')[0];" +
                            "testarea2.style.marginLeft='0px';" +
                            "testarea2.style.marginRight='0px';" +
                            "window.clearInterval(interval);" +
                            "}catch(e){" +
                            "if(times>100){" +
                            "window.clearInterval(interval);" +
                            "}" +
                            "times = times + 1;" +
                            "}" +
                            "}; " +
                            "try{setFontColor();}catch(e){" +
                            "interval = window.setInterval('setFontColor()','100');" +
                            "}");
                    // Mirror of the left check: the dialog closes here only if the left pane
                    // already finished.
                    twoLoaded = true;
                    if (oneLoaded && progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webViewRight.loadUrl(persionProtocol);
        WebSettings wsr = webViewRight.getSettings();
        wsr.setJavaScriptEnabled(true);
        wsr.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wsr.setDefaultTextEncodingName("UTF-8");
        webViewRight.setLayoutParams(webViewParams_r);
        ll_web_right.addView(webViewRight);
        ll_web_right.setLayoutParams(layoutParams1);
        addView(ll_web_right);
        //添加按钮部分

        buttonWidth = (int) (paneWidth * 0.1764706f);
        buttonHeight = buttonWidth;
        //左边的okbutton
        one_Image_Button = new ImageView(getContext());
        LayoutParams oneImagebutton = new LayoutParams(buttonWidth, buttonHeight);
        // Places the button inside the pane's lower-right corner, inset one tenth of its side. In
        // the example, 117*11/10 = 128, giving left 247+663-128 = 782 and top 243+668-128 = 783.
        oneImagebutton.setMargins(mar_left + paneWidth - buttonWidth * 11 / 10, mar_top + paneHeight - buttonWidth * 11 / 10, 0, 0);
        one_Image_Button.setLayoutParams(oneImagebutton);
        one_Image_Button.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));
        one_Image_Button.setClickable(true);
        one_Image_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both boxes already checked, a click reports completion again and changes
                // nothing. Otherwise the click toggles this box, and checking it while the other
                // box is checked reports completion at once.
                if (btOneChecked && btTwoChecked) {
                    protocolCompleteListener.protocolComplete();
                    return;
                }
                if (!btOneChecked) {
                    btOneChecked = true;
                    one_Image_Button.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_checked"));
                    if (btTwoChecked) {
                        protocolCompleteListener.protocolComplete();
                    }
                } else {
                    btOneChecked = false;
                    one_Image_Button.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));
                }

            }
        });
        // Stored under charge_ok so callers of getMap can reach it.
        map.put("charge_ok", one_Image_Button);
        addView(one_Image_Button);
        //右边的按钮

        two_Image_Button = new ImageView(getContext());
        LayoutParams wo_Button = new LayoutParams(buttonWidth, buttonHeight);
        wo_Button.setMargins(mar_mid + paneWidth - buttonWidth * 11 / 10, mar_top + paneHeight - buttonWidth * 11 / 10, 0, 0);
        two_Image_Button.setLayoutParams(wo_Button);
        two_Image_Button.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));
        two_Image_Button.setClickable(true);
        // Same toggle logic as the left button, with the roles of the two flags swapped.
        two_Image_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btOneChecked && btTwoChecked) {
                    protocolCompleteListener.protocolComplete();
                    return;
                }
                if (!btTwoChecked) {
                    btTwoChecked = true;
                    two_Image_Button.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_checked"));
                    if (btOneChecked) {
                        protocolCompleteListener.protocolComplete();
                    }
                } else {
                    btTwoChecked = false;
                    two_Image_Button.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));
                }
            }
        });

        // Stored under charge_cancle so callers of getMap can reach it.
        map.put("charge_cancle", two_Image_Button);

        addView(two_Image_Button);
    }


    /**
     * 获取本地drawable资源ID
     *
     * @param name
     * @return
     */
    private int getIDByName(String name) {
        // getIdentifier returns 0 when no drawable of that name exists in the app package.
        return getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }


    /**
     * Builds a pressed-or-focused versus default background. StateListDrawable uses the first
     * entry whose states match, so the pressed and focused entries must stay ahead of the plain
     * enabled one, which would otherwise match every enabled view. The empty set comes last as the
     * fallback.
     */
    public StateListDrawable setClickState(String pressedImage, String defaultImage) {
        Context context = getContext();
        StateListDrawable sd = new StateListDrawable();
        // 控件被点击
        sd.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(getIDByName(pressedImage)));
        // 控件获得焦点
        sd.addState(View.ENABLED_FOCUSED_STATE_SET, context.getResources().getDrawable(getIDByName(pressedImage)));
        // 控件可以使用
        sd.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(getIDByName(defaultImage)));
        // 控件获得焦点
        sd.addState(View.FOCUSED_STATE_SET, context.getResources().getDrawable(getIDByName(pressedImage)));
        // 默认状态
        sd.addState(View.EMPTY_STATE_SET, context.getResources().getDrawable(getIDByName(defaultImage)));
        return sd;
    }

    /**
     * Returns the map itself, so callers see and can change the same entries.
     */
    public Map<String, View> getMap() {
        return map;
    }

    /**
     * protocolComplete is called when both check buttons end up checked; protocolCancel is called
     * when a retry dialog's negative button is pressed.
     */
    public interface OnProtocolCompleteListener {
        void protocolComplete();

        void protocolCancel();
    }


}
