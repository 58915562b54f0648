/*
 * Builds a manual test screen in which each button drives one feature of the KakaoUnifiedUi and
 * EfunKakaoManager APIs, and shows the outcome in a toast or a log line. onCreate calls
 * KakaoUnifiedUi initOnCreate before any button can be pressed, and onDestroy calls KakaoUnifiedUi
 * onDestroy before the activity is torn down. A single onClick dispatches on view id to one helper
 * per button. Initialisation and the explicit login call both receive loginListener, so either
 * path reports results the same way. The invite, ranking and setting helpers first read the stored
 * login parameters and pass the user id along with fixed test values.
 */
package com.talnora.os.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunReportService;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.inter.EfunKakaoLoginoutListener;
import com.talnora.kakao.inter.EfunKakaoUnlinkListener;
import com.talnora.os.activity.EfunKkSetting;
import com.talnora.os.activity.EfunPotocolActivity;
import com.talnora.os.entrance.KakaoUnifiedUi;
import com.talnora.os.view.EfunInviteMainView;
import com.talnora.os.view.EfunRankingView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import java.util.HashMap;

public class TestActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Shared by initOnCreate and onLogin, so a login finished through either path ends in the same
	 * toast.
	 */
	private OnEfunLoginListener loginListener = new OnEfunLoginListener() {
		
		@Override
		public void onFinishLoginProcess(LoginParameters loginParams) {
			// Codes 1000 and 1006 both count as success, the same values as RETURN_SUCCESS and
			// ALREADY_EXIST in ContantsLogin, and the toast shows the user id; any other code
			// shows the message carried in the parameters.
			if ("1000".equals(loginParams.getCode())||"1006".equals(loginParams.getCode())) {
				Toast.makeText(TestActivity.this, "登陆成功"+loginParams.getUserId(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(TestActivity.this, loginParams.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by the name test at run time through EfunResourceUtil, while the
		// button ids below come from R directly.
		setContentView(EfunResourceUtil.findLayoutIdByName(this, "test"));
		
		//初始化
		KakaoUnifiedUi.getInstance().initOnCreate(this,loginListener);
		
		// Each button registers this activity as its listener and onClick tells them apart by id,
		// so a new button needs both a registration here and a branch there.
		View test_betbn_policy = findViewById(R.id.test_betbn_policy);
		test_betbn_policy.setOnClickListener(this);
		
		View test_betbn_login = findViewById(R.id.test_betbn_login);
		test_betbn_login.setOnClickListener(this);
		
		View test_betbn_loginout = findViewById(R.id.test_betbn_loginout);
		test_betbn_loginout.setOnClickListener(this);
		
		View test_betbn_unlink = findViewById(R.id.test_betbn_unlink);
		test_betbn_unlink.setOnClickListener(this);
		
		View test_betbn_invite = findViewById(R.id.test_betbn_invite);
		test_betbn_invite.setOnClickListener(this);
		
		View test_betbn_Ranking = findViewById(R.id.test_betbn_Ranking);
		test_betbn_Ranking.setOnClickListener(this);
		
		View test_betbn_setting = findViewById(R.id.test_betbn_setting);
		test_betbn_setting.setOnClickListener(this);
		
		View test_betbn_payment = findViewById(R.id.test_betbn_payment);
		test_betbn_payment.setOnClickListener(this);
		
	}
	@Override
	public void onDestroy() {
		//销毁
		KakaoUnifiedUi.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// A click whose id matches no branch is ignored.
		int id = v.getId();
		if (id == R.id.test_betbn_policy) {
			openProtocol();
		} else if (id == R.id.test_betbn_login) {
			onLogin();
		} else if (id == R.id.test_betbn_loginout) {
			onLoginOut();
		} else if (id == R.id.test_betbn_unlink) {
			unLink();
		} else if (id == R.id.test_betbn_invite) {
			invite();
		} else if (id == R.id.test_betbn_Ranking) {
			Ranking();
		} else if (id == R.id.test_betbn_setting) {
			setting();
		} else if (id == R.id.test_betbn_payment) {
			payment();
		}
	}
	
	/**
	 * 打开协议
	 */
	public void openProtocol(){
		// The listener has only two outcomes, cancel or agreement to all terms, and each one shows
		// a toast.
		KakaoUnifiedUi.getInstance().efunOpenProtocol(this, new EfunPotocolActivity.ProtocolCompleteListener() {

			@Override
			public void cancel() {
				Toast.makeText(TestActivity.this, "Cancel", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void agreeAll() {
				Toast.makeText(TestActivity.this, "AgreeAll", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 注册或登录
	 */
	public void onLogin(){
		KakaoUnifiedUi.getInstance().efunLogin(this,loginListener);
	}
	
	public void onLoginOut(){
		// EfunKakaoManager.init(this) is called again on every logout and unlink rather than kept
		// in a field; this listener handles only completion.
		EfunKakaoManager.init(this).loginOut(this, new EfunKakaoLoginoutListener() {
			
			@Override
			public void onCompleteLogout() {
				Toast.makeText(TestActivity.this, "登出成功", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 托退功能
	 */
	public void unLink(){
		// Unlike logout, unlink reports failure with a code and a message, and only the message is
		// shown.
		EfunKakaoManager.init(this).requestUnlink(this, new EfunKakaoUnlinkListener() {
			
			@Override
			public void success() {
				Toast.makeText(TestActivity.this, "托退成功", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void error(String code, String message) {
				Toast.makeText(TestActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 邀请朋友
	 */
	public void invite(){
		// Concatenating with an empty string turns the id into text, so a null id becomes the
		// string null instead of throwing.
		LoginParameters userLoginParameters = EfunKakaoManager.getUserLoginParameters(this);
		String userId=userLoginParameters.getUserId()+"";
		String timestamp=userLoginParameters.getTimestamp()+"";
		HashMap<String, Object> map= new HashMap<String, Object>();
		map.put("sender_name", "sender_name");

		// Server code 009, role id roleId and 245 are fixed test values; the map carries extra
		// fields for the invite, here only sender_name.
		KakaoUnifiedUi.getInstance().efunInvite(this, "009", userId, "roleId", "245", map, new EfunInviteMainView.OnInviteViewCloseListener() {
			
			@Override
			public void onClose() {
				Toast.makeText(TestActivity.this, "要清界面关闭", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 排行榜
	 */
	public void Ranking(){
		LoginParameters userLoginParameters = EfunKakaoManager.getUserLoginParameters(this);
		String userId=userLoginParameters.getUserId()+"";
		String timestamp=userLoginParameters.getTimestamp()+"";
		HashMap<String, Object> map= new HashMap<String, Object>();
		map.put("sender_name", "sender_name");
		map.put("sender_score", "sender_score");
		// Follows the same pattern as invite, adding a role name and a grade, using 244 in place
		// of 245, and putting sender_score in the map as well.
		KakaoUnifiedUi.getInstance().efunRanking(this, "009", userId, "roleId", "石破天", "grade", "244", map, new EfunRankingView.OnRankingViewCloseListener() {
			
			@Override
			public void onClose() {
				Toast.makeText(TestActivity.this, "排行界面关闭", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void setting(){
		LoginParameters userLoginParameters = EfunKakaoManager.getUserLoginParameters(this);
		String userId=userLoginParameters.getUserId()+"";
		String timestamp=userLoginParameters.getTimestamp()+"";
		// The listener covers the whole disconnect flow: preDisconnect chooses through the
		// operator whether to proceed, and the later callbacks report the outcomes of logout,
		// disconnect and closing the view.
		KakaoUnifiedUi.getInstance().efunkakaoSetting(this, "009", userId, "roleId",new EfunKkSetting.EfunKkSettingListener() {
			
			@Override
			public void preDisconnect(EfunKkSetting.DisConOperator disConOperator) {
				int  status=1 ;
				if(status==1){
					disConOperator.execute();
				}else{
					disConOperator.ignore();
				}
			}
			
			@Override
			public void onSettingViewClose() {
				Toast.makeText(TestActivity.this, "设置界面关闭", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void loginOutSuccess() {
				Toast.makeText(TestActivity.this, "登出成功", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void loginOutError(int httpStatus, int kakaoStatus, String errorCode, String errorMsg) {
				Toast.makeText(TestActivity.this, "登出失败:"+errorMsg, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void disconnectSuccess() {
				Toast.makeText(TestActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void disconnectError(String errorCode, String errorMsg) {
				Toast.makeText(TestActivity.this, "解绑失败:"+errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 跳转到支付页面
	 */
	public void payment(){
		// The wallet listener is registered before the billing screen starts, so it is already in
		// place once that screen begins reporting results.
		EfunReportService.getInstance().addWalletListeners(new EfunReportListener() {
			
			@Override
			public void efunWallet(String efunOrderId,String naverOrderId,String efunUserId, String creidtedId, String serverCode, String projectId, String projectPrice,
					String remark) {
				Log.i("efun", "开始将kakaoshop储值结果上报kakao");
			}
			
			@Override
			public void efunError() {
				Log.i("efun", "kakaoshop储值结果上报kakao失败！");
			}
		});
		
		Intent intent = new Intent();
		intent.setClass(this, KakaoBillingActivity.class);
		// FLAG_ACTIVITY_SINGLE_TOP reuses a KakaoBillingActivity already at the top of the stack
		// instead of opening a second one; setFlags replaces any flags set earlier.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		/** 传递值 */
		intent.putExtra("serverCode", "009");
		// Every extra is a string, even numeric ones such as creditId and efunLevel, so a reader
		// has to fetch them with getStringExtra.
		intent.putExtra("creditId", "1");
		intent.putExtra("remark", "remark");
		intent.putExtra("efunLevel", "11");
		intent.putExtra("efunRole", "石破天");

		startActivity(intent);
	}
	
}
