/*
 * Loads the intent's "url" into a ProgressWebView that fills the screen, using the webview field
 * inherited from EfunBaseJsInterface. While the page has history, the back key steps back through
 * it. A file picked from the page's chooser is sent to the view's pending upload callback.
 */
package com.talnora.os.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.talnora.os.view.ProgressWebView;

/**
 * 展示webview
 */

public class EfunWebActivity extends EfunBaseJsInterface {

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		url = getIntent().getStringExtra("url");
		Log.i("efun", "URL" + url);
		webview = new ProgressWebView(this, null);
		setContentView(webview);
		webview.loadUrl(url);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through page history first; once the history is used up, the default handling
		// applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//web相机相册页面返回.选取资源
		if (requestCode == ProgressWebView.FILECHOOSER_RESULTCODE) {
			ValueCallback<Uri> mUploadMessage = webview.getmUploadMessage();
			if (null == mUploadMessage) return;
			// A cancelled or failed pick delivers null, so the page's upload callback still gets
			// an answer.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
		}

	}

}
