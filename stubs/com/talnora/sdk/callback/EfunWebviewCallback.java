/* Stand-in for the maker's SDK callback of a web page it opens (not the real SDK): told when the page closes. */
package com.talnora.sdk.callback;

public interface EfunWebviewCallback {
	void onFinish();
}
