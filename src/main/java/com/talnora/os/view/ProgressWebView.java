/*
 * The constructor sets up a 6 px horizontal progress bar at the top, turns JavaScript on and
 * installs a plain WebViewClient so links stay inside the view. It also installs a chrome client
 * that drives the bar and turns the page's file-chooser request into an activity request. The
 * chooser's array callback is wrapped as a single-Uri callback, kept in mUploadMessage and handed
 * out by getmUploadMessage.
 */
package com.talnora.os.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar on top. Links open in the view; the page's file chooser is
 * answered through the activity's onActivityResult with FILECHOOSER_RESULTCODE.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	/** Request code of the page's file chooser (1 is EfunBaseJsInterface's own image pick). */
	public static final int FILECHOOSER_RESULTCODE = 2;

	private ProgressBar progressbar;
	private ValueCallback<Uri> mUploadMessage;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView places its children with AbsoluteLayout params: full width, 6 px high, at x 0
		// and y 0.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressbar);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress of 100 hides the bar, and any lower value, such as 40 on a new load,
				// shows it again.
				progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Without an Activity there is nothing to start the picker with, so returning
				// false tells the WebView that no chooser was opened.
				if (!(getContext() instanceof Activity)) {
					return false;
				}
				mUploadMessage = new ValueCallback<Uri>() {

					@Override
					public void onReceiveValue(Uri value) {
						// A null Uri is passed on as null; any other Uri is passed on as a
						// one-element array.
						filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
					}
				};
				((Activity) getContext()).startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE);
				return true;
			}
		});
	}

	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}
}
