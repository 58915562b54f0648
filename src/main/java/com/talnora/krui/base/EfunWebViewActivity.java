/*
 * Builds the page from CocActivitiesView, wires its buttons to the WebView, enables JavaScript
 * with the interface from BaseJsInterface and loads the url extra with the role extras appended.
 */
package com.talnora.krui.base;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.talnora.krui.callback.KrUiCallback;
import com.talnora.krui.callback.KrUiCallbackManager;
import com.talnora.krui.kq.fragView.CocActivitiesView;

/**
 * The customer-service page: loads the url extra with the role extras as query parameters, in a
 * CocActivitiesView with back, forward, reload and close. Close finishes and, when
 * allowCloseCallback is set, hands the stored KrUiCallback code 8.
 */
public class EfunWebViewActivity extends BaseJsInterface {

	/**
	 * Appended in this order; a missing extra is sent as an empty value.
	 */
	private static final String[] QUERY_KEYS = { "gameCode", "language", "roleId", "roleName", "serverCode", "userId", "vipLel" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CocActivitiesView view = new CocActivitiesView(this) {

			@Override
			public void closeClick() {
				close();
			}

			@Override
			public void reflushClick() {
				wv.reload();
			}

			@Override
			public void forwordClick() {
				if (wv.canGoForward()) {
					wv.goForward();
				}
			}

			@Override
			public void backClick() {
				if (wv.canGoBack()) {
					wv.goBack();
				}
			}
		};
		// The current orientation picks the portrait or landscape layout.
		view.init(this, getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		setContentView(view);
		// wv must be set here, before any button handler uses it.
		wv = view.getWebView();
		wv.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView.
		wv.setWebViewClient(new WebViewClient());
		wv.setWebChromeClient(webChromeClient);
		wv.addJavascriptInterface(openForJava(), JAVASCRIPTINTERFACE_KEFU);
		Uri.Builder url = Uri.parse(getIntent().getStringExtra("url")).buildUpon();
		for (String key : QUERY_KEYS) {
			String value = getIntent().getStringExtra(key);
			url.appendQueryParameter(key, value == null ? "" : value);
		}
		wv.loadUrl(url.build().toString());
	}

	private void close() {
		finish();
		// Defaults to false; the callback gets this activity after finish was called.
		if (getIntent().getBooleanExtra("allowCloseCallback", false)) {
			KrUiCallback callback = KrUiCallbackManager.getInstands().getKrUiCallback();
			if (callback != null) {
				callback.onCallback(this, 8, null);
			}
		}
	}
}
