/*
 * Full-screen activity that shows the invite and gift view, loading gift data from a local cache
 * or from the server. onCreate calls setupInviteView when
 * PermissionUtil.requestPermissions_PHONE_STORAGE returns true; otherwise a permission result with
 * code 12 calls it. setupInviteView builds the view from intent extras, shows a loading dialog and
 * runs an AsyncTask that fills the view's GiftInfo. onPostExecute dismisses the dialog, then
 * either initialises the view or shows an error dialog that finishes the activity.
 */
package com.talnora.os.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.tools.PermissionUtil;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.os.bean.GiftInfo;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunNetWorkUtil;
import com.talnora.os.view.EfunInviteMainView;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;

/**
 * <pre>
 * 初始化 邀请  礼包领取页面
 * </pre>
 */
public class EfunInviteActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
	private ProgressDialog progressDialog;
	/**
	 * Static, so it is shared by every instance and read each time setupInviteView builds the
	 * view.
	 */
	private static EfunInviteMainView.OnInviteViewCloseListener inviteViewCloseListener;

	public static void setInviteViewCloseListener(EfunInviteMainView.OnInviteViewCloseListener listener) {
		EfunInviteActivity.inviteViewCloseListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("efun","----------EfunInviteActivity------------");
		// The title feature is requested before any content view is set, as requestWindowFeature
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Request code 12 pairs with the check in onRequestPermissionsResult.
		if(PermissionUtil.requestPermissions_PHONE_STORAGE(this, 12)) {
			setupInviteView();
		}
	}

	private void setupInviteView() {
		final String accessServer = getIntent().getStringExtra("accessServer");
		final String userid = getIntent().getStringExtra("userid");
		final String serverCode = getIntent().getStringExtra("serverCode");
		final String roleid = getIntent().getStringExtra("roleid");
		final String templateId = getIntent().getStringExtra("templateId");
		final String excuteurl = getIntent().getStringExtra("excuteurl");
		// Extras are passed to the view as they are; a missing extra arrives as null.
		final HashMap<String, String> messageMetaInfo = (HashMap<String, String>)getIntent().getSerializableExtra("messageMetaInfo");
		final Bitmap image = getIntent().getParcelableExtra("image");
		final EfunInviteMainView efunInviteMainView = new EfunInviteMainView(
				this, inviteViewCloseListener, userid, roleid, serverCode,
				templateId, messageMetaInfo,image, excuteurl);
		setContentView(efunInviteMainView);
		// 访问http 请求

		progressDialog = ProgressDialog.show(EfunInviteActivity.this, null, "Loading...");
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					String giftInfoStr = "";
					try {
						// If the cache read fails, giftInfoStr stays empty, which forces the
						// server fetch below.
						giftInfoStr = EfunKkHelper.getGiftsInfo(EfunInviteActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i("efun", "本地giftInfoStr： " + giftInfoStr);
					// The server is queried when accessServer is "T" after trimming and in any
					// case (e.g. " t "), or when the cache is empty; otherwise the cached JSON is
					// parsed.
					if ((accessServer != null && accessServer.trim().toUpperCase().equals("T"))
							|| (giftInfoStr == null || "".equals(giftInfoStr.trim()))) {
						EfunNetWorkUtil netWorkUtil = EfunNetWorkUtil.init(EfunInviteActivity.this);
						EfunKakaoManager.init(EfunInviteActivity.this);
						// A null or blank reply leaves giftInfoStr as the cached text and does not
						// update the view.
						String result = netWorkUtil.findAllGiftsAndfriends(userid, roleid, serverCode, EfunKakaoManager.getKakaoUserKey(EfunInviteActivity.this));

						if (result != null && !"".equals(result.trim())) {
							giftInfoStr = result;
							Gson gson = new Gson();
							GiftInfo giftInfo = gson.fromJson(giftInfoStr, GiftInfo.class);
							// An error reply has no gift list; it still reaches the check below.
							if (giftInfo != null && giftInfo.getGifts() != null) {
								Collections.sort(giftInfo.getGifts());
							}
							efunInviteMainView.setGiftInfo(giftInfo);
							// With code 1000 the raw reply is written to the cache under the Kakao
							// user key; any other code writes "" so that the next open goes to the
							// server.
							if (giftInfo != null && giftInfo.getCode() == 1000) {
								EfunKakaoManager.init(EfunInviteActivity.this);
								EfunKkHelper.writeGiftsInfoFile(EfunInviteActivity.this,result, EfunKakaoManager.getKakaoUserKey(EfunInviteActivity.this));
								Log.i("efun", "更新本地数据");
							} else {// 请求服务数据错误，则 清空本地数据
								EfunKakaoManager.init(EfunInviteActivity.this);
								EfunKkHelper.writeGiftsInfoFile(EfunInviteActivity.this, "",EfunKakaoManager.getKakaoUserKey(EfunInviteActivity.this));
								Log.i("efun", "清空本地数据");
							}
						}
						Log.i("efun", "findAllGiftsAndfriends:" + giftInfoStr);
					} else {
						Gson gson = new Gson();
						GiftInfo giftInfo = gson.fromJson(giftInfoStr,GiftInfo.class);
						// An exception from parsing or sorting here is caught by the outer catch,
						// and doInBackground returns null.
						Collections.sort(giftInfo.getGifts());
						efunInviteMainView.setGiftInfo(giftInfo);
					}
					return giftInfoStr;
				} catch (Exception e) {
					e.printStackTrace();

				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if(progressDialog != null){try{progressDialog.dismiss();progressDialog = null;}catch(Exception n){}}
				// Success needs a GiftInfo with code 1000 and a non-null gift list; anything else
				// shows the error dialog.
				if (efunInviteMainView.getGiftInfo() == null|| efunInviteMainView.getGiftInfo().getCode() != 1000
						|| efunInviteMainView.getGiftInfo().getGifts() == null) {
					EfunDialog.showEfunDialog(EfunInviteActivity.this, efunInviteMainView,
									"정보획득 실패 ,다시 시도 해주세요.",
									closeAcivityListiner);
				} else {
					efunInviteMainView.initAll();
				}
			}
		}.execute("");
	}

	/**
	 * Both buttons finish the activity, so the error dialog always ends it.
	 */
	private EfunDialog.OnButtonClickListiner closeAcivityListiner = new EfunDialog.OnButtonClickListiner() {
		@Override
		public void onPositiveButtonClick() {
			EfunInviteActivity.this.finish();
		}

		@Override
		public void onNegativeButtonClick() {
			EfunInviteActivity.this.finish();
		}
	};


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any result for code 12 sets up the view, whatever grantResults contains.
		if(requestCode == 12) {
			setupInviteView();
		}
	}
}
