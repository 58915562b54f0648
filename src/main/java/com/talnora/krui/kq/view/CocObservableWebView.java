package com.talnora.krui.kq.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of CocActivitiesView.
 */
public class CocObservableWebView extends WebView {

	public CocObservableWebView(Context context) {
		super(context);
	}
}
