/*
 * Logs the Kakao user into the platform. It builds a login-or-register command with the user id
 * and the ad attribution names, points it at the login URLs from EfunDynamicUrl and runs it
 * asynchronously. Its callback turns the server response into LoginParameters. On codes 1000 or
 * 1006 it stores the encrypted user id, timestamp, sign and region in the "Efun.db" preferences.
 * In each branch it passes the parameters to CallBackServer's login listener and then to one of
 * the two empty hooks.
 */
package com.talnora.kakao.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

/**
 * 外域登陆相关命令类
 */
public class EfunThirdLoginCmd{

    /**
     * 第三方登录命令
     * @param mContext
     * @param thirdPlateId
     * @param advertisersName
     * @param partnerName
     * @param platForm
     * @param thirdPlate
     */
    public void efunThirdLogin(final Activity mContext,
                               String thirdPlateId,
                               String advertisersName,
                               String partnerName,
                               String platForm,
                               String thirdPlate) {

        EfunKakaoPlatLoginOrRegCmd efunCommon = new EfunKakaoPlatLoginOrRegCmd(
                mContext, thirdPlateId, advertisersName, partnerName, platForm, thirdPlate, "");
        efunCommon.setCommandMsg("kakao Loading,please wait...");

        // URL setup failures are logged and the command still runs.
        try {
            // 设置域名信息
            this.setEfunCommond(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "第三方登录设置common的时候出错");
            e.printStackTrace();
        }

        // Runs when the asynchronous command finishes; the response string is parsed here.
        efunCommon.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand command) {
                LoginParameters loginParameters = null;
                try {
                    String response = command.getResponse();

                    loginParameters = EfunLoginHelper.StrToLoginParameters(response);

                    // A response with no parsed code counts as a network error and is reported as
                    // 1989.
                    if (loginParameters != null && loginParameters.getCode() != null && !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        Log.i("efun", resultCode);
                        // 1000 and 1006 are both treated as success; any other parsed code is
                        // passed on unchanged as a failure.
                        if ("1000".equals(resultCode) || "1006".equals(resultCode)) {// 成功区域
                            try {
                                String uid = loginParameters.getUserId() + "";
                                Log.i("efun", "当前获取到用户id为:" + uid);
                                SharedPreferences sp = mContext.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
                                Log.i("efun", "创建存储对象");
                                SharedPreferences.Editor editor = sp.edit();
                                Log.i("efun", "创建输入对象");
                                String gamecode = EfunResourceUtil.findStringByName(mContext, "efunGameCode");
                                Log.i("efun", "当前gamecode为:" + gamecode);
                                String aes = EfunCipher.encryptEfunData(uid);
                                Log.i("efun", "加密后的数据为:" + aes);
                                // Each value is converted to a string and encrypted with
                                // EfunCipher before it is stored, so a missing field is saved as
                                // the encrypted text "null".
                                editor.putString("EfunUID", EfunCipher.encryptEfunData(loginParameters.getUserId() + ""));
                                Log.i("efun", "成功存储userId");
                                editor.putString("EfunTime", EfunCipher.encryptEfunData(loginParameters.getTimestamp() + ""));
                                Log.i("efun", "成功存储EfunTime");
                                editor.putString("EfunSign", EfunCipher.encryptEfunData(loginParameters.getSign() + ""));
                                Log.i("efun", "成功存储EfunSign");
                                editor.putString("EfunRegion", EfunCipher.encryptEfunData(loginParameters.getRegion() + ""));
                                Log.i("efun", "成功存储EfunRegion");
                                // commit writes synchronously, so the credentials are on disk
                                // before the platform listener is told about success.
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("efun", "第三方登录成功后，存储信息失败");
                            }
                            //此处发布订阅
                            CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                        } else {// 失败
                        	//此处发布订阅
                            CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                        }
                        // Runs after the listener for any parsed code, successful or not;
                        // subclasses can override these empty hooks.
                        requestSuccess(loginParameters);
                    } else {
                        loginParameters = new LoginParameters();
                        loginParameters.setCode("1989");
                        loginParameters.setMessage("Network anomaly");
                        //此处发布订阅
                        CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                        requestError(loginParameters);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loginParameters = new LoginParameters();
                    loginParameters.setCode("1990");
                    loginParameters.setMessage(e.getMessage());
                    //此处发布订阅
                    CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                    requestError(loginParameters);
                }
            }
        });
        // Returns at once; the outcome only arrives through the callback above.
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    public void requestSuccess(LoginParameters loginParameters) {}
    public void requestError(LoginParameters loginParameters) {}

    /**
     * URLs are set only when both the preferred and the spare login URL are non-empty; otherwise
     * the command's URLs are left as they were.
     */
    private static void setEfunCommond(Context ctx, EfunBaseCmd comand) {
        UrlBean bean = EfunDynamicUrl.getUrlBean(ctx);
        try {
            if (bean == null || bean.getEfunLoginPreferredUrl() == null || bean.getEfunLoginPreferredUrl().equals("")
                    || bean.getEfunLoginSpareUrl() == null || bean.getEfunLoginSpareUrl().equals("")) {
                Log.i("efun", "登录相关部分获取动态域名失败!");
            } else {
                comand.setPreferredUrl(bean.getEfunLoginPreferredUrl());
                comand.setSparedUrl(bean.getEfunLoginSpareUrl());
                Log.i("efun", "登录相关部分获取动态域名成功!");
            }
        } catch (Exception e) {
            Log.i("efun", "登录相关部分获取动态域名出现Exception:" + e.toString());
        }
    }
}
