/*
 * Shows two reusable message popups centred on a given view: a plain one, and a second one whose
 * text is folded to half-width and rendered as HTML. Each popup and its content view are created
 * on the first show call, after getPhoneState has measured the display of the activity passed in.
 * They are then kept in static fields and reused, so their sizes stay those of that first
 * measurement. Each call with a non-blank message sets the text, scrolls it to the top, replaces
 * the button listener, and then updates the popup or shows it.
 */
package com.talnora.os.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talnora.os.view.EfunDailogView;
import com.talnora.os.view.EfunMMDailogView;

/**
 * Dailog
 */
public class EfunDialog extends PopupWindow {

  /**
   * The content view and its popup are created together and linked to each other through
   * setPopupWindow.
   */
  private static EfunDailogView dailogView;
  private static EfunDialog efunDialog;

  /**
   * This holds the activity from the most recent show call. getPhoneState reads the window manager
   * from it, so it must be set before getPhoneState runs.
   */
  private static Activity activity;
  private static EfunMMDailogView efunMMDailogView;
  private static EfunDialog efunMMDialog;
  private static int ScreenWidth;
  private static int ScreenHeight;
  /**
   * Pixel sizes set by getPhoneState: bc* for the plain dialog, and mmbc* and mmbc*2 for the
   * second dialog's view. The second dialog's popup uses only mmbcwidth2 and wraps its height.
   */
  private static int bcwidth;
  private static int bcheight;
  private static int mmbcwidth;
  private static int mmbcheight;
  private static int mmbcwidth2;
  private static int mmbcheight2;

  /**
   * @param onButtonClickListiner 按钮点击事件监听
   * @return: EfunDialog
   */
  public static EfunDialog showEfunDialog(Activity activity, View v, String msg,
      OnButtonClickListiner onButtonClickListiner) {
    EfunDialog.activity = activity;
    // Only the first call measures the screen and builds the popup; later calls reuse it, even
    // when a different activity is passed.
    if (efunDialog == null) {
      getPhoneState();
      dailogView = new EfunDailogView(activity, bcwidth, bcheight);
      efunDialog =  new EfunDialog(dailogView, bcwidth, bcheight);
      dailogView.setPopupWindow(efunDialog);
    }
    // A null or blank message returns the popup untouched: it is not shown or updated, and the
    // previous listener stays.
    if (msg == null || "".equals(msg.trim())) {
      return efunDialog;
    } else {
      dailogView.getContentTv().setMText(msg);

      dailogView.getContentTv().scrollTo(0, 0);
      dailogView.getContentTv().invalidate();
      dailogView.setOnButtonClickListiner(onButtonClickListiner);
      //已在显示则更新，否则显示
      if (efunDialog.isShowing()) {
        efunDialog.update();
      } else {
        efunDialog.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
      }
      return efunDialog;
    }
  }

  public static EfunDialog showEfunMMDialog(Activity activity, View v, String msg,
      OnButtonClickListiner onButtonClickListiner) {
    EfunDialog.activity = activity;
    if (efunMMDialog == null) {
      getPhoneState();
      efunMMDailogView = new EfunMMDailogView(activity, mmbcwidth, mmbcheight, mmbcwidth2, mmbcheight2);
      efunMMDialog =  new EfunDialog(efunMMDailogView,mmbcwidth2);
      efunMMDailogView.setPopupWindow(efunMMDialog);
    }
    if(null == msg || "".equals(msg.trim())){
      return efunMMDialog;
    }else{
      // Full-width characters are folded to half-width first, and the result is then parsed as
      // HTML, so any tags in msg are rendered rather than displayed.
      efunMMDailogView.getContentTv().setText(Html.fromHtml(toDBC(msg)));

      efunMMDailogView.getContentTv().scrollTo(0, 0);
      efunMMDailogView.setOnButtonClickListiner(onButtonClickListiner);
      //已在显示则更新，否则显示
      if (efunMMDialog.isShowing()) {
        efunMMDialog.update();
      } else {
        efunMMDialog.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
      }
      return efunMMDialog;
    }
  }

  /**
   * Posts showEfunDialog to the activity's UI thread, so it can be called from any thread; the
   * popup appears after this method returns.
   */
  public static void showEfunDialogOnUiThread(final Activity activity, final View v, final String msg,
      final OnButtonClickListiner onButtonClickListiner) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showEfunDialog(activity, v, msg, onButtonClickListiner);
      }
    });
  }

  /**
   * 转全角的函数(SBC case)<br>
   * 全角空格为12288，半角空格为32;<br>
   * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248<br>
   *
   * @param input 任意字符串
   * @return String
   */
  public static String toSBC(String input) {
    // Every char from 33 to 126 is shifted, e.g. 'A' (65) becomes 65313; control chars such as
    // newline and tab stay. A null input throws NullPointerException.
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == 32) { //全角空格为12288，半角空格为32
        c[i] = (char) 12288;
        continue;
      } else if (c[i] > 32 && c[i] < 127) {
        c[i] = (char) (c[i] + 65248); //其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
      }
    }
    return new String(c);
  }

  /**
   * 全角转半角
   *
   * @param input String.
   * @return 半角字符串.
   */
  public static String toDBC(String input) {
    // The inverse of toSBC: 12288 becomes a space, and 65281–65374 map back to 33–126, e.g. 65313
    // becomes 'A' (65). All other chars are kept, and a null input throws NullPointerException.
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == 12288) {
        c[i] = (char) 32;
        continue;
      } else if (c[i] > 65280 && c[i] < 65375) {
        c[i] = (char) (c[i] - 65248);
      }
    }
    return new String(c);
  }

  public static void getPhoneState(){
    // Each size is a share of the screen height, widened by a fixed width-to-height ratio. If that
    // width would overflow the screen, the width becomes 1200/1280 of the screen width and the
    // height is derived from it. At 1280x720 this gives bcheight 281 and bcwidth 419. At 720x1280,
    // bcwidth 747 exceeds 720, so it becomes 675 and bcheight becomes 451.
    WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    ScreenWidth   = w.getDefaultDisplay().getWidth();
    ScreenHeight  = w.getDefaultDisplay().getHeight();
    Log.i("efun", "ScreenWidth: "+ScreenWidth  +" ScreenHeight: "+ScreenHeight );
    float BCHeightScale = 0.390625f;
    bcheight = (int)(ScreenHeight * BCHeightScale);
    bcwidth =  bcheight * 680 / 455;
    if(bcwidth > ScreenWidth){
      bcwidth =(int) (ScreenWidth * 1200F/1280);
      bcheight = bcwidth * 455 / 680;
    }
    float mmBCHeightScale = 0.46875f;
    mmbcheight = (int)(ScreenHeight * mmBCHeightScale);
    mmbcwidth =  mmbcheight * 580 / 455;
    if(mmbcwidth > ScreenWidth){
      mmbcwidth =(int) (ScreenWidth * 1200F/1280);
      mmbcheight = mmbcwidth * 455 / 580;
    }
    float BCHeightScale2 = 0.5859375f;
    // Same rule with a 620:455 ratio; at 1280x720 this gives 421 high and 573 wide.
    mmbcheight2 = (int)(ScreenHeight * BCHeightScale2);
    mmbcwidth2 =  mmbcheight2 * 620 / 455;
    if(mmbcwidth2 > ScreenWidth){
      mmbcwidth2 =(int) (ScreenWidth * 1200F/1280);
      mmbcheight2 = mmbcwidth2 * 455 / 620;
    }
  }

  /**
   * Width only; the height wraps the content. Both constructors make the window focusable and not
   * outside-touchable.
   */
  public EfunDialog(View contentView,int width) {
    super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    setOutsideTouchable(false);
  }

  public EfunDialog(View contentView,int width,int height) {
    super(contentView, width, height);
    setFocusable(true);
    setOutsideTouchable(false);
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    // 设置layout在PopupWindow中显示的位置
    super.showAtLocation(parent, gravity, x, y);
  }

  /**
   * Passed to the content view on every call with a non-blank message.
   */
  public interface OnButtonClickListiner {

    public void onPositiveButtonClick();

    public void onNegativeButtonClick();
  }

}
