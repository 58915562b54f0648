/*
 * Shows the two dialog panels as popup windows. Each kind is built lazily on its first show call:
 * getPhoneState measures the screen through the last activity passed in and derives panel sizes,
 * then the panel view and its EfunDialog are created and linked both ways. Instances and sizes
 * live in static fields and are reused afterwards, so later calls only replace the message text
 * and listener, then either update the visible window or show it horizontally centred on the given
 * parent. These calls touch views, so they belong on the UI thread; showEfunDialogOnUiThread posts
 * the plain-dialog path there.
 */
package com.talnora.kakao.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class EfunDialog extends PopupWindow {
	/**
	 * Last activity passed to a show method; getPhoneState reads the window manager from it, so it
	 * must be set before that call.
	 */
	private static Activity activity;
	/**
	 * Each is created at most once and reused; sizes measured at creation stay in force for every
	 * later call.
	 */
	private static EfunDialog efunDialog,efunMMDialog;
	private static EfunDailogView dailogView;
	private static EfunMMDailogView efunMMDailogView;
	private static int ScreenWidth, ScreenHeight;// 开始定义手机窗体宽高
	/**
	 * bc sizes are for the plain dialog; mmbc for the inner panel of the MM dialog and mmbc2 for
	 * its outer frame.
	 */
	private static int bcwidth, bcheight, mmbcwidth, mmbcheight, mmbcwidth2, mmbcheight2;// 开始定义popup的宽高
	/**
	 * 按钮点击后按钮的事件监听
	 */
	public interface OnButtonClickListiner {
		public void onPositiveButtonClick();

		public void onNegativeButtonClick();
	}

	/**
	 * @param activity
	 * @param parent
	 * @param msg
	 * @param onButtonClickListiner
	 * @return 对话框
	 */
	public static EfunDialog showEfunDialog(Activity activity, View parent, String msg, OnButtonClickListiner onButtonClickListiner) {
		// Stored first because getPhoneState below depends on it.
		EfunDialog.activity = activity;
		if (null == efunDialog) {
			getPhoneState();
			dailogView = new EfunDailogView(activity, bcwidth, bcheight);
			efunDialog = new EfunDialog(dailogView, bcwidth, bcheight);
			dailogView.setPopupWindow(efunDialog);
		}
		// A null, empty or whitespace-only message changes nothing: no text, no listener swap and
		// no show, yet the dialog is still returned.
		if (null != msg && !"".equals(msg.trim())) {
			dailogView.getContentTv().setMText(msg);
			// Scrolling back to the top makes a new message start from its first line even if the
			// previous one was scrolled.
			dailogView.getContentTv().scrollTo(0, 0);
			dailogView.getContentTv().invalidate();
			dailogView.setOnButtonClickListiner(onButtonClickListiner);
			// A visible window is only refreshed; otherwise it is shown over the parent's window,
			// horizontally centred with zero offsets.
			if (efunDialog.isShowing()) {
				efunDialog.update();
			} else
				efunDialog.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		return efunDialog;
	}
	/**
	 * @param activity
	 * @param parent
	 * @param msg
	 * @param onButtonClickListiner
	 * @return 对话框
	 */
	public static EfunDialog showEfunMMDialog(Activity activity, View parent, String msg, OnButtonClickListiner onButtonClickListiner) {
		EfunDialog.activity = activity;
		if (null == efunMMDialog) {
			getPhoneState();
			efunMMDailogView = new EfunMMDailogView(activity, mmbcwidth, mmbcheight, mmbcwidth2, mmbcheight2);
			// The MM window takes the outer frame's width and wraps its height to the content.
			efunMMDialog = new EfunDialog(efunMMDailogView, mmbcwidth2);
			efunMMDailogView.setPopupWindow(efunMMDialog);
		}
		if (null != msg && !"".equals(msg.trim())) {
			// The message goes through toDBC and is then parsed as HTML, so tags in it are
			// rendered rather than shown as text.
			efunMMDailogView.getContentTv().setText(Html.fromHtml(toDBC(msg)) );
			efunMMDailogView.getContentTv().scrollTo(0, 0);
			efunMMDailogView.setOnButtonClickListiner(onButtonClickListiner);
			if (efunMMDialog.isShowing()) {
				efunMMDialog.update();
			} else
				efunMMDialog.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		return efunMMDialog;
	}
	/**
	 * 在activity的主线程中显示对话框
	 * @param activity
	 * @param v
	 * @param msg
	 * @param onButtonClickListiner
	 */
	public static void showEfunDialogOnUiThread(final Activity activity, final View v, final String msg, final OnButtonClickListiner onButtonClickListiner) {
		// Posts the show call to the activity's UI thread, so it can be called from a worker
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showEfunDialog(activity, v, msg, onButtonClickListiner);
			}
		});
	}
	/**
	 * 半角转全角
	 * @param input
	 * @return
	 */
	 public static String toSBC(String input) {  
		  // Maps space (32) to 12288 and each char from 33 to 126 up by 65248, e.g. 'A' (65)
		  // becomes 65313; all other chars pass through. A null input throws.
		  char[] c = input.toCharArray();  
		  for (int i = 0; i < c.length; i++) {  
		  if (c[i] == 32) {  
		  c[i] = (char) 12288;  
		  continue;  
		  }  
		  if (c[i] > 32 && c[i]<127)  
		  c[i] = (char) (c[i] + 65248);  
		  }  
		  return new String(c);  
		 }  
	/**
	 * 全角转半角
	 * @param input
	 * @return
	 */
	 public static String toDBC(String input) {  
	      // Inverse of toSBC: 12288 becomes space and each char from 65281 to 65374 drops by
	      // 65248, e.g. 65313 becomes 'A'; other chars pass through. A null input throws.
	      char[] c = input.toCharArray();  
	      for (int i = 0; i< c.length; i++) {  
	        if (c[i] == 12288) {  
	          c[i] = (char) 32;  
	          continue;  
	        }
	      
	        if (c[i]> 65280&& c[i]< 65375)  
	           c[i] = (char) (c[i] - 65248);  
	        
	        }  
	      return new String(c);  
	  }  

	/**
	 * Each size is first taken from the screen height with a fixed aspect ratio; if the width then
	 * exceeds the screen, width is clamped to 1200/1280 of the screen width and height recomputed
	 * from the same ratio.
	 */
	public static void getPhoneState() {
		/*开始定义手机窗体的宽高*/ 	
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		ScreenHeight = wm.getDefaultDisplay().getHeight();
		Log.i("efun","ScreenWidth: "+ScreenWidth+" ScreenHeight: "+ScreenHeight);
		// Example on a 720 x 1280 screen: bcheight = 500, bcwidth = 500 * 680 / 455 = 747 > 720,
		// so bcwidth = 675 and bcheight = 675 * 455 / 680 = 451. On 1280 x 720: 281 high, 419
		// wide, no clamp.
		bcheight = (int) (ScreenHeight * 0.390625f);
		bcwidth = bcheight * 680 / 455;
		if (bcwidth > ScreenWidth) {
			bcwidth = (int) (ScreenWidth * 1200.0f / 1280.0f);
			bcheight = bcwidth * 455 / 680;
		}
		
		// On a 1280 x 720 screen: mmbc is 429 x 337 and mmbc2 is 573 x 421, neither clamped.
		mmbcheight = (int) (ScreenHeight * 0.46875f) ;
		mmbcwidth = mmbcheight * 580 / 455;
		if ( mmbcwidth > ScreenWidth) {
			mmbcwidth = (int) (ScreenWidth * 1200.0f / 1280.0f);
			mmbcheight = mmbcwidth * 455 / 580;
		}
		
		mmbcheight2 = (int) (ScreenHeight * 0.5859375f) ;
		mmbcwidth2 = mmbcheight2 * 620 / 455;
		if ( mmbcwidth2 > ScreenWidth) {
			mmbcwidth2 = (int) (ScreenWidth * 1200.0f / 1280.0f);
			mmbcheight2 = mmbcwidth2 * 455 / 620;
		}
		
	}

	/**
	 * Width-only form used by the MM dialog; height follows the content.
	 */
	public EfunDialog(View contentView, int width) {
		super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true); // 加了这个后点击不在dialog范围的地方，dialog是不会消失的。
		this.setOutsideTouchable(false);// 点击空白处不消失
	}

	public EfunDialog(View contentView, int width, int height) {
		super(contentView, width, height);
		this.setFocusable(true); // 加了这个后点击不在dialog范围的地方，dialog是不会消失的。
		this.setOutsideTouchable(false);// 点击空白处不消失
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
}
