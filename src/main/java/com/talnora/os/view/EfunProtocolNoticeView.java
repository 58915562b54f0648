/*
 * Builds a landscape consent screen that shows two web pages side by side, each with a check
 * button, and reports acceptance or cancellation to a listener. The listener constructor reads
 * both page URLs from string resources and opens a loading dialog. initAll must then be called to
 * size everything from the screen dimensions stored by getPhoneState, create both WebViews and
 * start their loads. Both pages' callbacks share the loaded and failed flags and the single
 * progress dialog, which closes only after both pages reach full progress. Checking both buttons
 * calls protocolComplete, and cancelling the error dialog calls protocolCancel.
 */
package com.talnora.os.view;

import android.annotation.SuppressLint;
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

import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class EfunProtocolNoticeView extends RelativeLayout {

	private WebView webViewLeft;
	private WebView webViewRight;
	/**
	 * Each of these is set when its page reports 100% progress. The dialog closes only after both
	 * are set, so a retry clears the flag of each page it reloads.
	 */
	private boolean oneLoaded;
	private boolean twoLoaded;
	private LinearLayout layoutMain;
	private int ScreenWidth;
	private int ScreenHeight;
	private String userProtocol;
	private String persionProtocol;
	private Bitmap bitmap;
	/**
	 * One dialog is shared by both pages' callbacks and the retry handlers. It is nulled after
	 * every dismiss so the null checks stop a second dismiss.
	 */
	private volatile Dialog progressDialog;
	private OnProtocolCompleteListener protocolCompleteListener;
	/**
	 * Set when a page's load fails, so a retry started from the other page's dialog also reloads
	 * this one.
	 */
	private boolean oneLoadFailded;
	private boolean twoLoadFailded;
	/**
	 * True while an error dialog is open, so a second failure only marks its flag instead of
	 * opening another dialog.
	 */
	private boolean lfshowing;
	private int buttonWidth;
	private int buttonHeight;
	/**
	 * Check states of the left and right buttons. Completion needs both to be true.
	 */
	private boolean btOneChecked;
	private boolean btTwoChecked;
	private ImageView one_Image_Button;
	private ImageView two_Image_Button;
	private int bcheight;
	private int bcwidth;
	private Activity activity;
	private ImageView close_button;
	/**
	 * Exposes the two buttons by key through getMap.
	 */
	private Map<String, View> map = new HashMap<String, View>();
	/**
	 * A single drawable, reached through this reference, backs both web view frames.
	 */
	private SoftReference<BitmapDrawable> efun_kr_kakao_protocol_wv_bg;

	/**
	 * The loading dialog opens first, then a null listener throws a RuntimeException.
	 */
	public EfunProtocolNoticeView(Activity activity,
			OnProtocolCompleteListener protocolCompleteListener) {
		super(activity);
		this.activity = activity;
		persionProtocol = EfunKkHelper
				.getStringValue(getContext(), "efun_persion_protocol");
		userProtocol = EfunKkHelper
				.getStringValue(getContext(), "efun_user_protocol");
		progressDialog = ProgressDialog.show(activity, null, "Loading...");
		if (protocolCompleteListener == null) {
			throw new RuntimeException("protocolCompleteListener不能为null");
		}
		this.protocolCompleteListener = protocolCompleteListener;
		getPhoneState();
	}

	public EfunProtocolNoticeView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		this.activity = activity;
		getPhoneState();
	}

	public EfunProtocolNoticeView(Activity activity, AttributeSet attrs,
			int defStyle) {
		super(activity, attrs, defStyle);
		this.activity = activity;
		getPhoneState();
	}

	/**
	 * Every constructor calls this. It reads the default display size in pixels, so a portrait
	 * 1080x1920 screen is stored as width 1920 and height 1080.
	 */
	public void getPhoneState() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		ScreenHeight = wm.getDefaultDisplay().getHeight();
		Log.i("efun", "ScreenWidth: " + ScreenWidth + " ScreenHeight: "
				+ ScreenHeight);
		// always treat the screen as landscape
		if (ScreenWidth < ScreenHeight) {
			int temp = ScreenWidth;
			ScreenWidth = ScreenHeight;
			ScreenHeight = temp;
		}
	}

	/**
	 * Children are added as background, left page, right page, then buttons. Later children of a
	 * RelativeLayout draw on top, so the buttons sit over the pages.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initAll() {
		// ==========周边大背景begin=======
		final float BCHeightScale = 0.9375f;
		// The background takes 93.75% of the screen height, and its width keeps the 1.6042403
		// aspect ratio. On 1920x1080 the height is 1012 and the width 1623.
		bcheight = (int) (ScreenHeight * BCHeightScale);
		bcwidth = (int) (bcheight * 1.6042403f);
		// On narrower screens the width is clamped and the height is recomputed with the
		// reciprocal ratio. On 1280x1024 the width 1540 is cut to 1280 and the height becomes 797.
		if (bcwidth > ScreenWidth) {
			bcwidth = ScreenWidth;
			bcheight = (int) (bcwidth * 0.623348f);
		}

		Log.i("efun", "bcheight: " + bcheight + " bcwidth: " + bcwidth);
		layoutMain = new LinearLayout(getContext());
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				bcwidth, bcheight);
		// Centering both ways leaves a margin of (ScreenWidth - bcwidth)/2 on each side. The
		// absolute offsets below add that same amount.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutMain.setLayoutParams(params);
		layoutMain
				.setBackgroundDrawable(new SoftReference<Drawable>(
						new BitmapDrawable(EfunKkHelper.getBitmapById(activity,
								"efun_kr_kakao_protocol_bg", bcwidth, bcheight)
								.get())).get());
		addView(layoutMain);
		// ==========周边背景end=======

		// ==========左边内容begin===========

		int webView_width = (int) (bcwidth * 38 / 93f);
		// Each page panel is 38/93 of the background width and 456/690 of its height. With a
		// 1623x1012 background this gives 663x668.
		int webView_height = (int) (bcheight * (456f / 690f));
		// Leftover width is split into three equal gaps, then the centering margin is added. The
		// result is (1623-1326)/3 + (1920-1623)/2 = 99 + 148.5, truncated to 247, and the right
		// panel starts at 247+663+99 = 1009.
		int webView_one_left = (int) ((bcwidth - 2 * webView_width)
				/ 3f + (ScreenWidth - bcwidth) / 2f);
		int webView_two_left = (int) (webView_one_left + webView_width + (bcwidth - 2
				* webView_width)
				/ 3f);
		// The pages start 20.7% down the background plus the vertical centering margin, so 209.4 +
		// 34 gives 243.
		int webView_top = (int) (bcheight * 0.20689656f + (ScreenHeight - bcheight) / 2f);
		// The padding is 1/50 of the panel width (13 px here) and insets the page inside its
		// framed background.
		int webView_padding = webView_width / 50;

		LinearLayout lWebView = new LinearLayout(getContext());
		android.widget.RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
				webView_width, webView_height);

		android.widget.RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lWebView.setPadding(webView_padding, webView_padding, webView_padding,
				webView_padding);
		// The margins are measured from this layout's top-left. They match the centered background
		// only when this view spans the whole landscape screen.
		middleParams.setMargins(webView_one_left, webView_top, 0, 0);

		webViewLeft = new WebView(getContext());
		efun_kr_kakao_protocol_wv_bg = new SoftReference<BitmapDrawable>(
				new BitmapDrawable(EfunKkHelper.getBitmapById(activity,
						"efun_kr_kakao_protocol_wv_bg", webView_width,
						webView_height).get()));
		lWebView.setBackgroundDrawable(efun_kr_kakao_protocol_wv_bg.get());
		// A transparent page lets the frame drawable set on lWebView show through.
		webViewLeft.setBackgroundColor(Color.TRANSPARENT);

		// On a load error, show the error page in place and the retry dialog at once, whether or
		// not the other page is still loading. lfshowing keeps a second error from stacking
		// another one, so one dialog covers both.
		webViewLeft.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed page is replaced in place with HTML from the
				// efun_protocol_connect_error string resource.
				view.loadData(EfunKkHelper.getStringValue(getContext(),
						"efun_protocol_connect_error"),
						"text/html;charset=UTF-8", null);
				oneLoadFailded = true;
				if (!lfshowing) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					lfshowing = true;
					EfunDialog.showEfunDialog(activity, view, "서버연결오류."
							+ "<BR/>다시시도해주세요."
							+ "<BR/>취소하면앱종료될겁니다.",
							new EfunDialog.OnButtonClickListiner() {

								@Override
								public void onPositiveButtonClick() {
									// Retry clears this page's flags, opens a fresh loading dialog
									// and reloads it. The right page is also reloaded if it
									// failed, because its failure did not open a dialog of its
									// own.
									lfshowing = false;
									oneLoadFailded = false;
									oneLoaded = false;
									progressDialog = ProgressDialog.show(
											activity, null, "Loading...");
									webViewLeft.loadUrl(userProtocol);
									if (twoLoadFailded) {
										twoLoaded = false;
										twoLoadFailded = false;
										webViewRight.loadUrl(persionProtocol);
									}
								}

								@Override
								public void onNegativeButtonClick() {
									// Cancel only notifies the listener. Closing the screen is
									// left to the listener.
									protocolCompleteListener.protocolCancel();
								}
							});
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		webViewLeft.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// At full progress a script is injected that sets the body and every div's
					// text color and zeroes the side margins of the first element with class
					// testarea2. If that throws, it retries every 100 ms and stops after more than
					// 100 failures.
					view.loadUrl("javascript:var interval ;var times = 0; var setFontColor = function(){document.body.style.color='#d1c399'; var divs = document.getElementsByTagName('div'); try{for(var i=0 ;i<divs.length;i++){divs[i].style.color='#d1c399';};var testarea2 = document.getElementsByClassName('testarea2')[0];testarea2.style.marginLeft='0px';testarea2.style.marginRight='0px';window.clearInterval(interval);}catch(e){if(times>100){window.clearInterval(interval);}times = times + 1;}}; try{setFontColor();}catch(e){interval = window.setInterval('setFontColor()','100');}");
					oneLoaded = true;
					// The dialog closes only when the other page has already finished, whichever
					// page ends last.
					if (twoLoaded) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		webViewLeft.loadUrl(userProtocol);
		WebSettings settings = webViewLeft.getSettings();
		settings.setJavaScriptEnabled(true);
		// With no cache, every load and retry fetches the page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setDefaultTextEncodingName("UTF-8");
		webViewLeft.setLayoutParams(webViewParams);
		lWebView.addView(webViewLeft);
		lWebView.setLayoutParams(middleParams);
		addView(lWebView);

		// ==========左边内容end===========

		// ==========右边内容begin===========
		LinearLayout rWebView = new LinearLayout(getContext());
		android.widget.RelativeLayout.LayoutParams middle2Params = new RelativeLayout.LayoutParams(
				webView_width, webView_height);
		android.widget.RelativeLayout.LayoutParams webView2Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rWebView.setPadding(webView_padding, webView_padding, webView_padding,
				webView_padding);
		middle2Params.setMargins(webView_two_left, webView_top, 0, 0);

		webViewRight = new WebView(getContext());
		rWebView.setBackgroundDrawable(efun_kr_kakao_protocol_wv_bg.get());
		webViewRight.setBackgroundColor(Color.TRANSPARENT);
		webViewRight.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.loadData(EfunKkHelper.getStringValue(getContext(),
						"efun_protocol_connect_error"),
						"text/html;charset=UTF-8", null);
				// This mirrors the left page's error handling, and the same lfshowing flag keeps
				// it to one dialog at a time.
				twoLoadFailded = true;
				if (!lfshowing) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					lfshowing = true;
					EfunDialog.showEfunDialog(activity, view, "서버연결 오류."
							+ "다시 시도해 주세요.\n" + "취소하면 앱 종료될 겁니다.",
							new EfunDialog.OnButtonClickListiner() {

								@Override
								public void onPositiveButtonClick() {
									// This retry mirrors the left one. The left page is reloaded
									// too if its earlier failure was suppressed.
									lfshowing = false;
									twoLoadFailded = false;
									twoLoaded = false;
									progressDialog = ProgressDialog.show(
											activity, null, "Loading...");
									webViewRight.loadUrl(persionProtocol);
									if (oneLoadFailded) {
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

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});

		webViewRight.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					view.loadUrl("javascript:var interval ;var times = 0; var setFontColor = function(){document.body.style.color='#d1c399'; var divs = document.getElementsByTagName('div'); try{for(var i=0 ;i<divs.length;i++){divs[i].style.color='#d1c399';};var testarea2 = document.getElementsByClassName('testarea2')[0];testarea2.style.marginLeft='0px';testarea2.style.marginRight='0px';window.clearInterval(interval);}catch(e){if(times>100){window.clearInterval(interval);}times = times + 1;}}; try{setFontColor();}catch(e){interval = window.setInterval('setFontColor()','100');}");
					// This mirrors the left page, so whichever page reaches 100% second closes the
					// dialog.
					twoLoaded = true;
					if (oneLoaded) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		webViewRight.loadUrl(persionProtocol);
		WebSettings settings2 = webViewRight.getSettings();
		settings2.setJavaScriptEnabled(true);
		settings2.setDefaultTextEncodingName("UTF-8");
		settings2.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewRight.setLayoutParams(webView2Params);
		rWebView.addView(webViewRight);
		rWebView.setLayoutParams(middle2Params);
		addView(rWebView);
		// ==========右边内容end===========

		buttonWidth = (int) (webView_width * (90f / 510f));
		buttonHeight = buttonWidth;

		one_Image_Button = new ImageView(getContext());
		android.widget.RelativeLayout.LayoutParams params_one_button = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight);
		// The button sits inside the panel's bottom-right corner, inset by 1.1 button widths with
		// integer math. Here 117*11/10 is 128, so left is 247+663-128 = 782 and top is 243+668-128
		// = 783.
		int left_one = webView_one_left + webView_width - buttonWidth * 11 / 10;
		int top_one = webView_top + webView_height - buttonWidth * 11 / 10;
		params_one_button.setMargins(left_one, top_one, 0, 0);
		one_Image_Button.setLayoutParams(params_one_button);
		one_Image_Button
				.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));

		one_Image_Button.setClickable(true);
		one_Image_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking toggles the check state, but once both are checked a click only calls
				// protocolComplete again. For example, clicking left then right calls it on the
				// right click, and clicking left again calls it again.
				if (btOneChecked && btTwoChecked) {
					protocolCompleteListener.protocolComplete();
				} else {
					if (!btOneChecked) {
						btOneChecked = true;
						one_Image_Button
								.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_checked"));
						if (btTwoChecked) {
							protocolCompleteListener.protocolComplete();
						}
					} else {
						btOneChecked = false;
						one_Image_Button
								.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));
					}
				}
			}
		});
		// The two buttons are stored under these keys for callers of getMap.
		map.put("charge_ok", one_Image_Button);
		addView(one_Image_Button);
		two_Image_Button = new ImageView(getContext());

		android.widget.RelativeLayout.LayoutParams params_two_button = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight);
		int left_two = webView_two_left + webView_width - buttonWidth * 11 / 10;
		// The right button shares the left button's top, so both sit on one row.
		int top_two = top_one;
		params_two_button.setMargins(left_two, top_two, 0, 0);
		two_Image_Button.setLayoutParams(params_two_button);
		two_Image_Button
				.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));

		two_Image_Button.setClickable(true);
		two_Image_Button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This mirrors the left button's logic with the roles swapped.
				if (btOneChecked && btTwoChecked) {
					protocolCompleteListener.protocolComplete();
				} else {
					if (!btTwoChecked) {
						btTwoChecked = true;
						two_Image_Button
								.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_checked"));
						if (btOneChecked) {
							protocolCompleteListener.protocolComplete();
						}
					} else {
						btTwoChecked = false;
						two_Image_Button
								.setBackgroundResource(getIDByName("efun_kr_kakao_protocol_bt_uncheck"));
					}
				}
			}
		});
		map.put("charge_cancle", two_Image_Button);
		addView(two_Image_Button);

	}

	/**
	 * Looks up a drawable by resource name in the app package. getIdentifier returns 0 when no
	 * drawable has that name.
	 */
	private int getIDByName(String name) {
		return getContext().getResources().getIdentifier(name, "drawable",
				getContext().getPackageName());
	}

	public interface OnProtocolCompleteListener {
		void protocolComplete();

		void protocolCancel();

	}

	/**
	 * A StateListDrawable uses the first added state set that matches. Pressed or focused views
	 * get the down image, and other enabled or stateless views get the up image.
	 */
	public StateListDrawable setClickState(String down, String up) {
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable
				.addState(View.PRESSED_ENABLED_STATE_SET,
						getContext().getResources().getDrawable(
								getIDByName(down)));
		listDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, getContext()
				.getResources().getDrawable(getIDByName(down)));
		listDrawable.addState(View.ENABLED_STATE_SET,
				getContext().getResources().getDrawable(getIDByName(up)));
		listDrawable.addState(View.FOCUSED_STATE_SET,
				getContext().getResources().getDrawable(getIDByName(down)));
		listDrawable.addState(View.EMPTY_STATE_SET,
				getContext().getResources().getDrawable(getIDByName(up)));
		return listDrawable;
	}

	/**
	 * Returns the field itself, so callers see and can change the stored buttons.
	 */
	public Map<String, View> getMap() {
		return map;
	}

}
