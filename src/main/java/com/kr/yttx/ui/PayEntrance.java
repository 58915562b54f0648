package com.kr.yttx.ui;

import android.app.Activity;
import android.content.Intent;

import com.kr.yttx.ui.google.BillingUiActivity;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;

/**
 * Opens the Google store page for the logged-in user and the game's role. The game's order id is
 * passed through as the remark, its info as the server code.
 */
public class PayEntrance {

	public static void pay(Activity activity, String orderSerial, String productName, String cpInfo,
			String roleId, String money, String roleName) {
		EfunLogUtil.logD("pay " + orderSerial + " " + productName + " " + money);
		Intent intent = new Intent(activity, BillingUiActivity.class);
		intent.putExtra("userId", String.valueOf(EfunDatabase.getSimpleLong(activity, "Efun.db", "efunUserId")));
		intent.putExtra("creditId", roleId);
		intent.putExtra("roleName", roleName);
		intent.putExtra("remark", orderSerial);
		intent.putExtra("serverCode", cpInfo);
		intent.putExtra("roleLevel", "");
		activity.startActivity(intent);
	}
}
