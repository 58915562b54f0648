/* Stand-in for the Kakao game SDK's KGResultCallback (not the real service). */
package com.kakaogame;

public interface KGResultCallback<T> {
	void onResult(KGResult<T> result);
}
