/*
 * Stand-in for the maker's base SDK command runner (not the real SDK): runs execute() on a new thread,
 * then the command's callback on the main thread; shows a ProgressDialog meanwhile when given an Activity.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

public class EfunCommandExecute {

	private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

	public static EfunCommandExecute getInstance() {
		return INSTANCE;
	}

	public void asynExecute(Context context, final EfunCommand command) {
		final Activity activity = context instanceof Activity ? (Activity) context : null;
		final ProgressDialog dialog = activity == null || activity.isFinishing() ? null : new ProgressDialog(activity);
		if (dialog != null) {
			dialog.setMessage(command.getCommandMsg());
			dialog.setCancelable(false);
			dialog.show();
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					command.execute();
				} catch (Exception e) {
					EfunLogUtil.logE("command failed", e);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
							dialog.dismiss();
						}
						if (command.getCallback() != null) {
							command.getCallback().cmdCallBack(command);
						}
					}
				});
			}
		}).start();
	}
}
