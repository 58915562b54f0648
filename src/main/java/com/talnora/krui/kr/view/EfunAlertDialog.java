/*
 * Builds and immediately shows a fixed-width alert dialog entirely in code. The dialog has a title
 * bar, a centered black message line, and either one confirm button or two buttons side by side.
 * Each constructor creates the AlertDialog, sizes its window, fills a vertical LinearLayout and
 * then shows it, so callers receive a visible dialog and set the text and listeners afterwards.
 * Button clicks first dismiss the dialog and then read the listener fields at click time, so
 * listeners set after construction still take effect.
 */
package com.talnora.krui.kr.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

public class EfunAlertDialog {
	/**
	 * Called by the confirm button after the dialog closes; if it stays null, the button only
	 * closes the dialog.
	 */
	private DialogInterface.OnClickListener dialogInterface;
	/**
	 * Listener for the second button; only the two-argument constructor builds that button, so
	 * with the one-argument constructor nothing reads this field.
	 */
	private DialogInterface.OnClickListener otherInterface;
	AlertDialog ad=null; 
	TextView tv;

	public EfunAlertDialog(Context context) {
		try {
			// The theme constructor can be absent on old platforms, which surfaces as an Error
			// rather than an Exception, so both are caught and the plain builder is used instead.
			ad = new AlertDialog.Builder(context,
					AlertDialog.THEME_TRADITIONAL).create();
		} catch (Exception e) {
			ad = new AlertDialog.Builder(context).create();
		}  catch (Error e) {
			ad = new AlertDialog.Builder(context).create();
		}
		Window window = ad.getWindow();
		int [] screenSize = EfunViewConstant.getSreen(context);
		// The dialog width is 80% of the first value from getSreen, with integer division done
		// first: 1085 gives 1085 / 10 = 108, times 8 = 864.
		int width =(screenSize[0] / 10) * 8;
		setWindowLayout(window, width, 0);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, 0));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		BitmapDrawable bgD = EfunViewConstant.getBitmapDrawable(context,
				EfunResourceUtil.findDrawableIdByName(context,"efun_kr_dialogbg"));
		layout.setBackgroundDrawable(bgD);
		// 创建title
		EfunViewTitle efunTitle = new EfunViewTitle(context, width);
		efunTitle.init(false, true);
		efunTitle.setTitleMessageByEfun("efun_kr_dialogtitle");
		// Tapping the title's control only closes the dialog; neither listener is called.
		efunTitle.setClickListener(null,new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		layout.addView(efunTitle);
		
		//创建txt
		tv = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		// Spacing above the message and around the buttons is taken from the title's height, so
		// the layout scales with it.
		lp.topMargin = efunTitle.getHeightByEfun();
		tv.setLayoutParams(lp);
		layout.addView(tv);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setText("");
		//button
		// 创建efun button
		EfunImageView efunbtn = new EfunImageView(context, (int) (width * 0.20769231F));
		// Button width is a fixed fraction of the dialog width, truncated to an int: a width of
		// 864 gives about 179.45, so 179.
		LinearLayout.LayoutParams lpbtn = efunbtn.init(0.35519126F);
		lpbtn.topMargin = efunTitle.getHeightByEfun();
		lpbtn.bottomMargin = efunTitle.getHeightByEfun() / 3;
		efunbtn.setBackgroundByEfun(
				"efun_kr_dialog_submit_up",
				"efun_kr_dialog_submit_down");
		efunbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any Exception from closing the dialog is swallowed, so the listener still runs
				// after a failed dismiss and nothing propagates out of the click.
				try {
					dismiss();
				} catch (Exception e) {
				}
				if (dialogInterface != null) {
					try {
						// The listener always receives the dialog itself and the value 1 as the
						// button index, in both dialog variants.
						dialogInterface.onClick(ad, 1);
					} catch (Exception e) {
					}
				}
			}
		});
		layout.addView(efunbtn);
		// Showing first lets AlertDialog install its default content, and setting the content view
		// afterwards replaces it with this layout; content set before show would be overwritten.
		ad.show();
		window.setContentView(layout);
	}

	public EfunAlertDialog(Context context,int who) {
		try {
			ad = new AlertDialog.Builder(context,
					AlertDialog.THEME_TRADITIONAL).create();
		} catch (Exception e) {
			ad = new AlertDialog.Builder(context).create();
		}  catch (Error e) {
			ad = new AlertDialog.Builder(context).create();
		}
		Window window = ad.getWindow();
		int [] screenSize = EfunViewConstant.getSreen(context);
		int width =(screenSize[0] / 10) * 8;
		setWindowLayout(window, width, 0);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, 0));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		BitmapDrawable bgD = EfunViewConstant.getBitmapDrawable(context,
				EfunResourceUtil.findDrawableIdByName(context,"efun_kr_dialogbg"));
		layout.setBackgroundDrawable(bgD);
		// 创建title
		EfunViewTitle efunTitle = new EfunViewTitle(context, width);
		efunTitle.init(false, true);
		efunTitle.setTitleMessageByEfun("efun_kr_dialogtitle");
		efunTitle.setClickListener(null,new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		layout.addView(efunTitle);
		
		//创建txt
		tv = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = efunTitle.getHeightByEfun();
		tv.setLayoutParams(lp);
		layout.addView(tv);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.BLACK);
		tv.setText("");
		
		// Row holding both buttons; a LinearLayout is horizontal by default, so the buttons sit
		// side by side, centered.
		LinearLayout oLayout=new LinearLayout(context);
		LinearLayout.LayoutParams oLP=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		oLP.topMargin=efunTitle.getHeightByEfun()*1;
		oLP.bottomMargin=efunTitle.getHeightByEfun()/3;
		oLayout.setGravity(Gravity.CENTER);
		oLayout.setLayoutParams(oLP);
		layout.addView(oLayout);
		
		EfunImageView efunbtn = new EfunImageView(context, (int) (width * 0.20769231F));
		LinearLayout.LayoutParams lpbtn = efunbtn.init(0.35519126F);
		lpbtn.topMargin = efunTitle.getHeightByEfun();
		lpbtn.bottomMargin = efunTitle.getHeightByEfun() / 3;
		efunbtn.setBackgroundByEfun(
				"efun_kr_dialog_submit_up",
				"efun_kr_dialog_submit_down");
		efunbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					dismiss();
				} catch (Exception e) {
				}
				if (dialogInterface != null) {
					try {
						dialogInterface.onClick(ad, 1);
					} catch (Exception e) {
					}
				}
			}
		});
		oLayout.addView(efunbtn);
		EfunImageView efunbtn1= new EfunImageView(context,  ((int) (width * 0.20769231F)));
		LinearLayout.LayoutParams lpbtn1 = efunbtn1.init(0.35519126F);
		// The gap between the two buttons equals the second button's own height as reported by
		// getHeightByEfun.
		lpbtn1.leftMargin=efunbtn1.getHeightByEfun();
		lpbtn1.topMargin = efunTitle.getHeightByEfun();
		lpbtn1.bottomMargin = efunTitle.getHeightByEfun() / 3;
		efunbtn1.setBackgroundByEfun(
				"efun_kr_jifen_bind_down",
				"efun_kr_jifen_bind_up");
		efunbtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					dismiss();
				} catch (Exception e) {
				}
				if (otherInterface != null) {
					try {
						// The second button reports to otherInterface instead of dialogInterface,
						// again passing the dialog and 1.
						otherInterface.onClick(ad, 1);
					} catch (Exception e) {
					}
				}
			}
		});
		oLayout.addView(efunbtn1);
		
		//结束
		ad.show();
		window.setContentView(layout);
	}

	public void setMessage(String msg){
		// Both constructors create the message view, and the dialog is already showing, so new
		// text appears at once.
		if(tv!=null){
			tv.setText(msg);
		}
	}
	public void setOnClickListener(DialogInterface.OnClickListener di) {
		this.dialogInterface = di;
	}
	
	public void setOnClickListenerByOther(DialogInterface.OnClickListener di) {
		this.otherInterface = di;
	}

	public void dismiss() {
		// Does nothing once the dialog is closed, so the buttons, the title and callers can all
		// call it repeatedly.
		if (ad != null && ad.isShowing()) {
			ad.dismiss();
		}
	}

	private void setWindowLayout(Window window, int width, int height) {
		// Writes the size into the attribute object returned by getAttributes; both constructors
		// pass a height of 0.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		lp.height = height;
	}
}
