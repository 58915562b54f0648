/*
 * Base fragment for login screens that routes login buttons through permission requests to a
 * LoginResultImpl. loginWithMac and loginWithEfun clear isFBLogin and request permissions with
 * codes 20 and 10. requestPermissionsResult then calls macLoginCallback once checkMacLogin passes,
 * or efunLoginCallback, and only logs when impl is null. onCreate logs whether the app's manifest
 * meta-data carries a specific application id. cancelLogin reports code "1101" to the registered
 * login listener and closes the activity, and two helpers wire an alert dialog's buttons to an
 * EfunMacDialogSelected.
 */
package com.talnora.krui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.kr.view.EfunAlertDialog;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;

public class BaseLoginFragment extends BaseFragment {

	/**
	 * Receives login results. Subclasses assign it, and while it is null each permission result is
	 * only logged.
	 */
	protected LoginResultImpl impl;
	protected boolean isFBLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkApplication();
	}


	public void loginWithMac(){
		isFBLogin = false;
		//申请动态权限
		requestPermissions(20);
	}
	
	public void loginWithEfun(){
		isFBLogin = false;
		//申请登陆按钮的权限请求
		requestPermissions(10);
	}
	
	/**
	 * No-op in this class, as is loginWithGoogle.
	 */
	public void loginWithFacebook(){}

	public void loginWithGoogle(){}

	public interface LoginResultImpl {

		public void macLoginCallback();

		public void efunLoginCallback();

		public void facebookLoginCallback(String status,String userID);

		public void googleLoginCallback(String token);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("efun","requestCode:"+requestCode);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void requestPermissionsResult(boolean isApply, int requestCode, String[] permissions, int[] grantResults) {
		// Code 20 comes from loginWithMac and code 10 from loginWithEfun; other codes are ignored.
		// When checkMacLogin fails, toast is shown and no callback runs.
		if(requestCode == 20) {
			boolean hasMac = checkMacLogin();
			if (!hasMac) {
				toast();
				return;
			}
			isFBLogin = false;
			if (impl != null) {
				Log.d("efun", "回调函数不为空");
				impl.macLoginCallback();
			} else {
				Log.d("efun", "回调函数为空");
			}
		}else if (requestCode == 10){
			if (impl != null) {
				Log.d("efun", "回调函数不为空");
				impl.efunLoginCallback();
			} else {
				Log.d("efun", "回调函数为空");
			}
		}
	}

	private void checkApplication() {
		PackageManager packageManager = getContext().getPackageManager();
		try {
			// GET_META_DATA is needed for metaData to be filled in. A null metaData logs nothing,
			// while a missing or empty id logs an error, as does an unknown package name.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
			if(applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					Object fbID = applicationInfo.metaData.get("com.facebook.sdk.ApplicationId");
					if (fbID == null || "".equals(fbID.toString())) {
						Log.e("efun", "请在Application中添加fb的mate-data数据");
					}else{
						Log.i("efun", "成功的在Application中添加了fb的mate-data");
					}
				}
			}
		} catch (PackageManager.NameNotFoundException exception) {
			Log.e("efun", "请在Application中添加fb的mate-data数据");
		}
	}
	
	public void cancelLogin(){
		LoginParameters loginParameters = new LoginParameters();
		loginParameters.setCode("1101");
		// The listener is optional; the activity is finished whether or not one is registered.
		if (CallBackServer.getInstance(getActivity()).getOnEfunLoginListener()!=null) {
			CallBackServer.getInstance(getActivity()).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
		}
		getActivity().finish();
	}
	
	public void macDialogShowJustSubmit(final EfunMacDialogSelected selectedImpl){
		EfunAlertDialog dialog=new EfunAlertDialog(getActivity());
		dialog.setMessage(EfunResourceUtil.findStringByName(getActivity(), "efun_maclogin_dialog"));
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(selectedImpl!=null){
					selectedImpl.submit();
				}
			}
		});
	}
	
	public void macDialogShowTwoButton(final EfunMacDialogSelected selectedImpl){
		// Unlike macDialogShowJustSubmit, this also wires a second listener through
		// setOnClickListenerByOther that calls cancel. Both listeners ignore a null selectedImpl.
		EfunAlertDialog dialog=new EfunAlertDialog(getActivity(), 1);
		dialog.setMessage(EfunResourceUtil.findStringByName(getActivity(), "efun_maclogin_dialog"));
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(selectedImpl!=null){
					selectedImpl.submit();
				}
			}
		});
		dialog.setOnClickListenerByOther(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(selectedImpl!=null){
					selectedImpl.cancel();
				}
			}
		});
	}
	
	public interface EfunMacDialogSelected {
		void submit();
		void cancel();
	}
}
