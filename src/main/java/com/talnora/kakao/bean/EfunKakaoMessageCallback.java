/*
 * Abstract base for KakaoTalk response callbacks: every non-success outcome and onDidEnd dismiss
 * the progress dialog held in pd, while onSuccess is left to subclasses, which must call super in
 * any override to keep the dismissal.
 */
package com.talnora.kakao.bean;

import android.app.ProgressDialog;

import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.network.ErrorResult;

public abstract class EfunKakaoMessageCallback<T> extends TalkResponseCallback<T>{
	ProgressDialog pd;
	
	@Override
	public void onNotKakaoTalkUser() {
		progressDismiss();
	}

	@Override
	public void onFailure(ErrorResult errorResult) {
		progressDismiss();
	}

	@Override
	public void onSessionClosed(ErrorResult errorResult) {
		progressDismiss();
	}

	@Override
	public void onNotSignedUp() {
		progressDismiss();
	}

	@Override
	public void onDidStart() {
	}

	private void progressDismiss(){
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
	}
	
	@Override
	public void onDidEnd() {
		progressDismiss();
	}
}
