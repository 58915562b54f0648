/*
 * Runs a subclass's doInBackground behind a cancellable progress dialog. Cancelling the dialog
 * sets the flag on the bean the caller passed in, which the caller can read later. The base
 * onPostExecute dismisses the dialog, so a subclass that overrides it has to call super or the
 * dialog stays up.
 */
package com.talnora.krui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Background work behind a waiting dialog. Cancelling the dialog marks the bean cancelled; the
 * subclass's onPostExecute reads that mark.
 */
@SuppressWarnings("deprecation")
public abstract class EfunAsyncTaskOfKRUI extends AsyncTask<String, Integer, String> {

	private final Context context;
	private final EfunAsyncTaskKRBean bean;
	private ProgressDialog dialog;

	public EfunAsyncTaskOfKRUI(Context context, EfunAsyncTaskKRBean bean) {
		this.context = context;
		this.bean = bean;
	}

	public void asyncExcute() {
		execute();
	}

	@Override
	protected void onPreExecute() {
		// Without an Activity, or while that activity is finishing, no dialog is made and the
		// field stays null, which onPostExecute checks before dismissing.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = new ProgressDialog(context);
			dialog.setMessage(EfunResourceUtil.findStringByName(context, "progress_msg"));
			dialog.setCancelable(true);
			// The back key can cancel the dialog, but a touch outside it cannot.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface d) {
					bean.setCancled(true);
				}
			});
			dialog.show();
		}
	}

	@Override
	public abstract String doInBackground(String... params);

	@Override
	public void onPostExecute(String result) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the activity is gone
			}
		}
	}
}
