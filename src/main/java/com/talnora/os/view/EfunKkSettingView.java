/*
 * Builds a settings panel in code and sizes every part from the screen size that the constructors
 * read. initAll must run once after construction and before any click. It adds a background scaled
 * to a 1024:994 shape with a close button on it, and an inner panel holding two toggles. It also
 * adds a version label and a bottom strip with account, unlink and copy controls. The logout and
 * unlink buttons show a confirmation dialog in the style fixed by the four-argument constructor.
 * After the account call succeeds, they clear local data, close the panel through the close button
 * and report to the static EfunKkSetting.efunKkSettingListener. Nothing calls the manager when
 * that listener is null.
 */
package com.talnora.os.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.talnora.kakao.bean.KakaoUserBean;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.inter.EfunKakaoLoginoutListener;
import com.talnora.kakao.inter.EfunKakaoTextmessageListener;
import com.talnora.kakao.inter.EfunKakaoUnlinkListener;
import com.talnora.os.activity.EfunKkSetting;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class EfunKkSettingView extends RelativeLayout {

    /**
     * All five derived sizes are zero until initAll sets them, and they are in pixels. ScreenWidth
     * and ScreenHeight come from getPhoneState at construction.
     */
    private int ScreenWidth, ScreenHeight,
            bcwidth,             // 蓝色背景宽度
            bcheight,             // 蓝色背景高度
            titleheight,          // 标题高度
            titlewidth,           // 标题宽度
            close_bt_width;       // 关闭按钮宽度

    /**
     * Filled once in initAll by string concatenation, so a null key becomes the text "null". The
     * same value is shown in kakaoAc and copied by copyBt.
     */
    private String kakaoNum = "";         // 卡卡号

    private Map<String, View> map = new HashMap<String, View>();

    private ImageView layoutMain;   // 主布局
    private Drawable bitmap_centerBg;   // 中间背景
    private ImageView close_bt;     // 关闭按钮
    private RelativeLayout centerBg;        // 中间背景布局
    private CheckBox checkBox1;     // 自动登录设置
    private CheckBox checkBox2;     // 消息状态设置
    private TextView versionLb;     // 游戏版本标签
    private RelativeLayout bottomBg;    // 底部blue-bg背景布局
    private ImageView kakaoBt;      // 注销kakao按钮
    private TextView kakaoLb;       // kakao标签
    private TextView kakaoAc;       // kakao账号
    private ImageView kakaoJb;      // kakao解绑
    private ImageView copyBt;       // 复制按钮

    int textSize;

    private Activity activity;

    protected ProgressDialog progressDialog;//进度条对话框

    private String userid;//用户id
    private String roleid;//角色id
    private String serverCode;//服务器id
	private String logoutMsg; //注销提示语句
	private String disconnectMsg;//解绑提示语句
	private String dialogStyle = "GENDIALOG";//dialogStyle=GENDIALOG(默认)时显示普通的dialog，
	                           //dialogStyle=MMDIALOG时使用用Efun心电图样式dialog

    public EfunKkSettingView(Activity activity, String userid, String roleid, String serverCode) {
        super(activity);
        this.activity = activity;
        this.userid = userid;
        this.roleid = roleid;
        this.serverCode = serverCode;
        logoutMsg = EfunKkHelper.getStringValue(activity, "efun_kr_kakao_confirm_logout");
        disconnectMsg = EfunKkHelper.getStringValue(activity, "efun_kr_kakao_confirm_disconnect");
        
        // If the lookup throws, dialogStyle keeps its initial GENDIALOG value.
        try {
        	dialogStyle =EfunKkHelper.getStringValue(activity, "efun_kr_kakao_setting_dialog_style");
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Any value other than GENDIALOG or MMDIALOG, ignoring case and surrounding spaces, falls
        // back to GENDIALOG. The next line then normalises it, so " mmdialog " becomes "MMDIALOG",
        // which is the exact string the click handlers compare against.
        if (dialogStyle==null||(!(dialogStyle.trim().toUpperCase().equals("GENDIALOG")||(dialogStyle.trim().toUpperCase().equals("MMDIALOG"))))) {
        	dialogStyle = "GENDIALOG";
		}
        dialogStyle = dialogStyle.trim().toUpperCase();
        getPhoneState();
    }

    /**
     * Only the four-argument constructor sets userid, roleid, serverCode, the two confirmation
     * messages and dialogStyle from its setting; the other constructors keep GENDIALOG.
     */
    public EfunKkSettingView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        getPhoneState();
    }

    public EfunKkSettingView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        getPhoneState();
    }

    /**
     * 获取屏幕的分辨率
     */
    public void getPhoneState() {
        // These are the display's current size at construction time. They are not read again, so a
        // later rotation does not change the layout that initAll computes.
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        ScreenWidth = manager.getDefaultDisplay().getWidth();
        ScreenHeight = manager.getDefaultDisplay().getHeight();
        Log.i("efun", "ScreenWidth: " + ScreenWidth + " ScreenHeight: " + ScreenHeight);
    }

    /**
     * Creates and adds every child view. Calling it twice would add a second set of views, and
     * changeMessageStatus needs checkBox2, which exists only after this runs.
     */
    public void initAll() {
        // 计算字体大小
        textSize = EfunKkHelper.countTextSize(activity, 2.1f);

        // 初始化kakao
        EfunKakaoManager.init(activity);
        kakaoNum = "" + EfunKakaoManager.getKakaoUserKey(activity);

        // 背景图根据高度存在一定比例
        float BCHeightScale = 0.7765625f;
        // Example: a 720-pixel-high screen gives 720 * 0.7765625 = 559.125, truncated to 559.
        bcheight = (int) (ScreenHeight * BCHeightScale);
        if (bcheight < 400){
            bcheight = 400;
        }

        // Width follows the 1024:994 image shape, so 559 gives 559 * 1024 / 994 = 575.
        bcwidth = bcheight * 1024/994;
        // On a narrow screen the width is limited to 1200/1280 of the screen and the height is
        // recomputed. For example, width 480 gives bcwidth 450 and bcheight 436. The recomputed
        // height can fall below the 400 floor above: a screen 400 wide gives 375 by 364.
        if (bcwidth > ScreenWidth){
            // 横屏的时候不能超屏
            bcwidth = (int)(ScreenWidth * 1200f/1280);
            bcheight = bcwidth * 994/1024;  //1024:994 -> (bg的宽:高）
        }

        // With bcwidth 575, titlewidth is 411 and titleheight is 411 * 103 / 733 = 57.
        titlewidth = bcwidth * 733 / 1024;
        titleheight = titlewidth * 103 / 733;

        // 关闭bt的宽度是背景宽度的：(94.0/1024
        close_bt_width = bcwidth * 94 / 1024;

        // 创建主页
        layoutMain = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bcwidth, bcheight);
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutMain.setLayoutParams(params);

        // 根据主页宽度和高度 获取主页背景drawable
        final Bitmap bmp = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_setting_bg", bcwidth, bcheight).get();
        Drawable bgDrawable = new SoftReference<Drawable>(new BitmapDrawable(bmp)).get();
        layoutMain.setBackgroundDrawable(bgDrawable);

        addView(layoutMain);        // 添加主布局到窗口

        // 创建关闭button
        close_bt = new ImageView(getContext());
        RelativeLayout.LayoutParams params_close_button = new RelativeLayout.LayoutParams(close_bt_width, close_bt_width);
        // Margins are measured from this view's top-left corner. They line up with the centered
        // background only when this view fills the screen. On 1280 by 720, close_bt_width is 52
        // and the left margin is 575 - 41 + 352.5 = 886. The button therefore overhangs the
        // background's right edge by a fifth of its width.
        int close_bt_left = (int) (bcwidth - (close_bt_width * 4 / 5) + (ScreenWidth - bcwidth) / 2f);
        // The top margin works the same way: 80.5 - 10 gives 70, which puts the button 10 pixels
        // above the background's top edge.
        int close_bt_top = (int) ((ScreenHeight - bcheight) / 2f - close_bt_width / 5);
        params_close_button.setMargins(close_bt_left, close_bt_top, 0, 0);
        close_bt.setLayoutParams(params_close_button);
        close_bt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_btn_close_selector"));
        // 点击事件
        close_bt.setClickable(true);
        close_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// This click is also triggered programmatically after a successful logout or
            	// unlink. Those paths therefore finish the activity and call onSettingViewClose
            	// before their own success callback.
            	activity.finish();
                if (EfunKkSetting.efunKkSettingListener !=null) {
                	EfunKkSetting.efunKkSettingListener.onSettingViewClose();
				}
                if (bitmap_centerBg != null){
                    bitmap_centerBg = null;
                }
                System.gc();
            }
        });

        addView(close_bt);          // 添加关闭button

        // 创建children center-bg-2
        int centerBg_width = bcwidth * 958 / 1024;
        // With bcwidth 575, the inner panel is 537 by 302. Its left margin is 11 + 352.5 = 363 and
        // its top margin is 80.5 + 67 = 147.
        int centerBg_height = centerBg_width * 540 / 958;
        centerBg = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params_centerBg = new RelativeLayout.LayoutParams(centerBg_width, centerBg_height);
        centerBg.setLayoutParams(params_centerBg);
        // 左边距：背景宽度的2/100，上边距：背景高度的3/25
        int centerBg_left = (int) (bcwidth * 2 / 100 + (ScreenWidth - bcwidth) / 2f);
        int centerBg_top = (int) ((ScreenHeight - bcheight) / 2f + bcheight * 3 / 25);
        params_centerBg.setMargins(centerBg_left, centerBg_top, 0, 0);

        Bitmap bitmap_centerBg = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_setting_bg_2", centerBg_width, centerBg_height).get();
        bgDrawable = new SoftReference<Drawable>(new BitmapDrawable(bitmap_centerBg)).get();
        centerBg.setBackgroundDrawable(bgDrawable);
        addView(centerBg);


        // 创建中间背景上的checkbox1
        // 计算checkbox宽高，宽：height：86x76
        int checkBoxWidth = bcwidth * 86/1024;
        // With bcwidth 575, each toggle is 48 by 42. The left margin is 537 * 26 / 32 = 436, and
        // the tops are 94 and 160, all relative to centerBg.
        int checkBoxHeight = checkBoxWidth * 76 / 86;
        // 计算checkbox左侧边距：bg宽度* left/32
        int checkBox_left = centerBg_width * 26 / 32;
        // 计算checkbox距顶边距：bg高度* top/32
        int checkBox_top1 = centerBg_height * 10 / 32;
        // 创建自动登录checkbox
        checkBox1 = new CheckBox(activity);
        RelativeLayout.LayoutParams layoutParams_checkBox = new RelativeLayout.LayoutParams(checkBoxWidth, checkBoxHeight);
        layoutParams_checkBox.setMargins(checkBox_left, checkBox_top1, 0, 0);
        checkBox1.setLayoutParams(layoutParams_checkBox);
        // Replacing the button drawable with a transparent colour leaves only the background
        // resource visible as the toggle's image.
        checkBox1.setButtonDrawable(android.R.color.transparent);
        // 设置checkbox的选择 监听器
        checkBox1.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_setting_btn_on_off"));
        checkBox1.setChecked(true);
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        centerBg.addView(checkBox1);
        // 创建消息拒绝checkbox
        // 计算checkbox距顶边距：bg高度* top/32
        int checkBox_top2 = centerBg_height * 17 / 32;
        checkBox2 = new CheckBox(activity);
        RelativeLayout.LayoutParams layoutParams_checkBox2 = new RelativeLayout.LayoutParams(checkBoxWidth, checkBoxHeight);
        layoutParams_checkBox2.setMargins(checkBox_left, checkBox_top2, 0, 0);
        checkBox2.setLayoutParams(layoutParams_checkBox2);
        checkBox2.setButtonDrawable(android.R.color.transparent);
        // 获取设置的消息 当前状态 并设置checkbox的选择
        checkBox2.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_setting_btn_on_off"));
        // This first state is overwritten at the end of initAll, which uses isMsgBlocked instead.
        checkBox2.setChecked(!EfunKakaoManager.allowReceviceMsg());
        // 设置checkbox的选择 监听器
        checkBox2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示阻挡时间选择dialog
                EfunKakaoManager.init(activity).showMessageBlockDialog(activity, new EfunKakaoTextmessageListener() {
                    @Override
                    public void onSuccess(final KakaoUserBean kakaoUserBean, Boolean result){
                        Log.i("efun", "设置界面  点击后的状态为:" + result);
                        // The dialog's result is treated as "blocked", so a true result leaves the
                        // toggle unchecked.
                        changeMessageStatus(result);
                    }

                    @Override
                    public void onFailure(KakaoUserBean kakaoUserBean) {
                        Log.i("efun", "onFailure");
                    }

                    @Override
                    public void onError(KakaoUserBean kakaoUserBean, String errorCode, String errorMsg) {
                        Log.i("efun", "errorCode :" + errorCode + "　errorMsg" + errorMsg);
                    }
                });

            }
        });
        centerBg.addView(checkBox2);

        // 创建游戏version-lb
        versionLb = new TextView(getContext());
        RelativeLayout.LayoutParams params_versionLb = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // On 1280 by 720 this gives 352 + 503 = 855 and 80 + 78 = 158, placing the label near the
        // top right of the background.
        int versionLb_left = (ScreenWidth - bcwidth) / 2 + bcwidth * 56 / 64;
        int versionLb_top = (ScreenHeight - bcheight) / 2 + bcheight * 36 / 256;

        params_versionLb.setMargins(versionLb_left, versionLb_top, 0, 0);
        versionLb.setLayoutParams(params_versionLb);
        versionLb.setPadding(0, 0, 0, 0);

        versionLb.setTextColor(Color.WHITE);
        versionLb.setTextSize(textSize);
        PackageInfo packageInfo;
        try {
            // This reads the host application's own package. If the lookup fails, the label stays
            // empty.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionLb.setText("" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        addView(versionLb);

        // 创建bottom-bg
        int bottomBg_width = bcwidth * 927 / 1024;
        int bottomBg_height = bottomBg_width * 200 / 927;
        bottomBg = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params_bottomBg = new RelativeLayout.LayoutParams(bottomBg_width, bottomBg_height);
        params_bottomBg.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);  // 居中
        // 底部margin
        params_bottomBg.topMargin = (ScreenHeight - bcheight) / 2 + bcheight - bottomBg_height - (bcwidth - bottomBg_width) / 2;
        // The top margin above places the strip's bottom edge inside the background by half the
        // horizontal slack. With bcwidth 575, the strip is 520 by 112 and topMargin = 80 + 559 -
        // 112 - 27 = 500, so both the bottom gap and the side gaps are 27.
        bottomBg.setLayoutParams(params_bottomBg);
        // bottom背景
        Bitmap bottomBm = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_setting_bg_1", bottomBg_width, bottomBg_height).get();
        bgDrawable = new SoftReference<Drawable>(new BitmapDrawable(bottomBm)).get();
        bottomBg.setBackgroundDrawable(bgDrawable);

        addView(bottomBg);      // 添加bottom-bg到窗口

        // 创建children button-kakao-llzx
        int kakaoBt_width = bottomBg_width * 293 / 927;
        // With a strip width of 520, the button is 164 by 58. It is vertically centred in the
        // strip with a left margin of 164 / 8 = 20.
        int kakaoBt_height = kakaoBt_width * 104 / 293;          // 符合图片本身的宽高比例
        kakaoBt = new ImageView(getContext());
        RelativeLayout.LayoutParams params_kakaoBt = new RelativeLayout.LayoutParams(kakaoBt_width, kakaoBt_height);
        // 左侧边距
        int kakaoBt_left = kakaoBt_width / 8;
        params_kakaoBt.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);    // 垂直居中
        params_kakaoBt.setMargins(kakaoBt_left, 0, 0, 0);   // 左侧边距
        kakaoBt.setLayoutParams(params_kakaoBt);
        // 设置图片
        Bitmap bm_kakaoBt = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_setting_btn_kakao", kakaoBt_width, kakaoBt_height).get();
        kakaoBt.setImageBitmap(bm_kakaoBt);
        bottomBg.addView(kakaoBt);          // 添加到bottom-bg

        kakaoBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass the same message and the same listener, and only the dialog
                // call differs. Confirming calls logout, and cancelling does nothing.
                if (dialogStyle.equals("MMDIALOG")){
                    EfunDialog.showEfunMMDialog(activity,v,logoutMsg, new EfunDialog.OnButtonClickListiner() {
    					
    					@Override
    					public void onPositiveButtonClick() {
    						logout();
    					}
    					
    					@Override
    					public void onNegativeButtonClick() {
    					}
    				});
                }else{
                    EfunDialog.showEfunDialog(activity,v,logoutMsg, new EfunDialog.OnButtonClickListiner() {
    					
    					@Override
    					public void onPositiveButtonClick() {
    						logout();
    					}
    					
    					@Override
    					public void onNegativeButtonClick() {
    					}
    				});
                }
            }
        });

        // 创建children lb-kakao
        int kakaoLb_height = bottomBg_height * 5 / 27;          // 将bottom背景，分成27等份，文字居中

        // Text sizes set from textSize are read by TextView as scaled pixels.
        kakaoLb = new TextView(getContext());
        RelativeLayout.LayoutParams params_kakaoLb = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int kakaoLb_left = bottomBg_width * 7 / 16;
        // With a strip height of 112 and a button height of 58, kakaoLb_height is 20 and the top
        // is 27 - 13 = 14. kakaoAc then sits one line-height lower, at 34.
        int kakaoLb_top = (bottomBg_height - kakaoBt_height) / 2 - kakaoLb_height * 2 / 3;  // 上对齐，保持水平边距
        params_kakaoLb.setMargins(kakaoLb_left, kakaoLb_top, 0, 0);

        kakaoLb.setLayoutParams(params_kakaoLb);
        kakaoLb.setPadding(0, 0, 0, 0);

        kakaoLb.setTextColor(0xfffff9a3);
        kakaoLb.setTextSize(textSize);
        kakaoLb.setText("카카오회원번호 :");
        bottomBg.addView(kakaoLb);      // 添加到bottom-bg

        kakaoAc = new TextView(getContext());
        RelativeLayout.LayoutParams params_kakaoAc = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int kakaoAc_left = kakaoLb_left;
        int kakaoAc_top = kakaoLb_top + kakaoLb_height;
        params_kakaoAc.setMargins(kakaoAc_left, kakaoAc_top, 0, 0);

        kakaoAc.setLayoutParams(params_kakaoAc);
        kakaoAc.setPadding(0, 0, 0, 0);

        kakaoAc.setTextColor(0xfffff9a3);
        kakaoAc.setTextSize(textSize);
        kakaoAc.setText(kakaoNum);
        bottomBg.addView(kakaoAc);      // 添加到bottom-bg

        // 创建children button-kakao-jb
        int kakaoJb_width = bottomBg_width * 129 / 927;
        // With a strip width of 520, the unlink button is 72 by 20. It sits at the label's left
        // margin, two thirds of the way down the strip at 74.
        int kakaoJb_height = kakaoJb_width * 31/109;

        kakaoJb = new ImageView(getContext());
        RelativeLayout.LayoutParams params_kakaoJb = new RelativeLayout.LayoutParams(kakaoJb_width, kakaoJb_height);
        int kakaoJb_left = kakaoLb_left;
		// The unlink confirmation leads to checkDisCondition, which leaves the decision to the
		// listener's preDisconnect.
		int kakaoJb_top = bottomBg_height * 2 / 3;  // 上对齐，保持水平边距
        params_kakaoJb.setMargins(kakaoJb_left, kakaoJb_top, 0, 0);
        kakaoJb.setLayoutParams(params_kakaoJb);
        // 设置图片
        Bitmap bitmap_kakaoJb = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_setting_btn_jiebang", kakaoJb_width, kakaoJb_height).get();
        kakaoJb.setImageBitmap(bitmap_kakaoJb);
        bottomBg.addView(kakaoJb);      // 添加到bottom-bg

        kakaoJb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (dialogStyle.equals("MMDIALOG")){
            		EfunDialog.showEfunMMDialog(activity, v, disconnectMsg, new EfunDialog.OnButtonClickListiner() {
        				
        				@Override
        				public void onPositiveButtonClick() {
        					checkDisCondition();
        				}
        				
        				@Override
        				public void onNegativeButtonClick() {
        				}
        			});
				}else{
					EfunDialog.showEfunDialog(activity, v, disconnectMsg, new EfunDialog.OnButtonClickListiner() {
        				
        				@Override
        				public void onPositiveButtonClick() {
        					checkDisCondition();
        				}
        				
        				@Override
        				public void onNegativeButtonClick() {
        				}
        			});
				}
            }
        });

        // 复制kakao号码
        int copyBt_width = bottomBg_width * 122/927;
        int copyBt_height = copyBt_width * 52 / 122;
        copyBt = new ImageView(getContext());
        RelativeLayout.LayoutParams params_copyBt = new RelativeLayout.LayoutParams(copyBt_width, copyBt_height);
        // With a strip width of 520, the copy button is 68 by 28, at a left margin of 422 and a
        // top margin of 35.
        int copyBt_left = bottomBg_width * 13 / 16;
        int copyBt_top = bottomBg_height * 5 / 16;
        params_copyBt.setMargins(copyBt_left, copyBt_top, 0, 0);
        copyBt.setLayoutParams(params_copyBt);
        copyBt.setImageResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_setting_btn_copy_selector"));
        copyBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This copies the value captured in initAll, not a fresh lookup, and then shows a
                // fixed toast.
                ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(kakaoNum);
                EfunKkHelper.showToast(activity, "카카오ID 복사성공!", Toast.LENGTH_SHORT);
            }
        });
        bottomBg.addView(copyBt);

        // 首次初始化时 改变消息阻挡状态
        boolean isMsgBlocked = EfunKakaoManager.init(activity).isMsgBlocked(activity);
        // Runs last so that the current block state replaces the toggle state set from
        // allowReceviceMsg.
        changeMessageStatus(isMsgBlocked);
    }

    public Map<String, View> getMap() {
        return map;
    }

    /**
     * Inverts the value: a blocked result of true shows checkBox2 as unchecked.
     */
    private void changeMessageStatus(boolean result) {
        checkBox2.setChecked(!result);
    }

    private void logout() {
    	// When no listener is registered, nothing happens, including no logout call.
    	if (EfunKkSetting.efunKkSettingListener!=null) {
    		EfunKakaoManager.init(activity).loginOut(activity, new EfunKakaoLoginoutListener() {
				
				@Override
				public void onCompleteLogout() {
					EfunKkHelper.deleteFile(activity);
					showProtoclAgain();
					// Local cleanup runs first on the callback's thread. The click and the
					// listener call are then posted through runOnUiThread, so they run on the UI
					// thread whatever thread delivers onCompleteLogout.
					activity.runOnUiThread(new Runnable() {
	                    
	                    @Override
	                    public void run() {
	                    	// The close click runs before loginOutSuccess, so the listener hears
	                    	// onSettingViewClose first.
	                    	close_bt.performClick();
	        				EfunKkSetting.efunKkSettingListener.loginOutSuccess();
	                    }
	                });
					
				}

			});
		}
    	
    }
	
    private void checkDisCondition() {
    	// Unlinking goes ahead only when the listener calls execute on the operator it receives.
    	// If it calls ignore, only a log line is written.
    	if(EfunKkSetting.efunKkSettingListener!=null){
			// execute moves disconnect onto the UI thread before any unlink request is made.
			EfunKkSetting.efunKkSettingListener.preDisconnect(new EfunKkSetting.DisConOperator() {

				@Override
				public void execute() {
					activity.runOnUiThread(new Runnable() {
	                    
	                    @Override
	                    public void run() {
	                    	disconnect();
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
    
    private void showProtoclAgain() {
        // Writes false under EfunAllowProtocol in the private "Efun.db" preferences. Both logout
        // and unlink success call this after deleteFile.
        SharedPreferences sp = getContext().getSharedPreferences("Efun.db", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("EfunAllowProtocol", false);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }
    
	private void disconnect() {
		if (EfunKkSetting.efunKkSettingListener!=null) {
			// As with logout, the request is skipped when no listener is set.
			EfunKakaoManager.init(activity).requestUnlink(activity, new EfunKakaoUnlinkListener() {
				
				@Override
				public void success() {
					EfunKkHelper.deleteFile(activity);
					showProtoclAgain();
					// Unlike logout, this click runs directly on whatever thread calls success,
					// with no runOnUiThread.
					close_bt.performClick();
					try {
						// An exception thrown by the listener is caught and printed, so it does
						// not propagate out of the unlink callback.
						EfunKkSetting.efunKkSettingListener.disconnectSuccess();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void error(String errorCode, String message) {
					try {
						// Errors are passed to the listener with their code and message. Local
						// data is left in place and the panel stays open.
						EfunKkSetting.efunKkSettingListener.disconnectError(errorCode, message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
		}
	}

}
