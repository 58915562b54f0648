/*
 * Shows a transparent exit dialog sized from the screen and orientation, with an EfunGameExitView
 * whose two buttons drive the flow. The play button shows a reused loading dialog, requests the
 * "social" switch, and closes the exit dialog at once, before the switch result comes back. The
 * later callback builds a URL, signed with the stored login data when that data is complete, and
 * opens it in a Custom Tab unless loading was cancelled. The logout button closes the dialog and
 * reports EXIT, while a back press or a failed close reports CANCEL. The cancel flag is shared
 * between the loading dialog's cancel listener and the switch callback.
 */
package com.talnora.gameexit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.gameexit.callback.EfunGameExitListener;
import com.talnora.gameexit.ui.EfunGameExitView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

import org.json.JSONObject;

public class EfunGameExitDialog extends Dialog {

  private static final String tag = "EfunGameExitDialog";

  /**
   * Set once in the constructor; it picks the size ratios and decides which screen side is treated
   * as the width.
   */
  private boolean isLandscape;

  private EfunGameExitListener exitListener;
  /**
   * Created on the first play click and reused afterwards, so its cancel listener is attached only
   * once.
   */
  private ProgressDialog progressDialog;

  /*用户是否取消了统一开关加载*/
  private boolean isProgressCancel = false;

  public EfunGameExitDialog(final Activity activity, final EfunGameExitListener listener){
    super(activity, EfunResourceUtil.findStyleIdByName(activity, "efun_gameexit_transparentDialog"));
    EfunLogUtil.logI(tag,"v1.0.1--添加取消回调类型 EfunGameExitType.CANCEL");
    exitListener = listener;
    setCanceledOnTouchOutside(false);
    int w = EfunScreenUtil.getInStance(activity).getPxWidth();
    int h = EfunScreenUtil.getInStance(activity).getPxHeight();
    isLandscape = getOrientation(activity ,w,h);
    EfunLogUtil.logI(tag,"当前屏幕方向 : "+isLandscape+ "  宽： "+w +"  高： "+h);
    // Swaps w and h without a temporary when the measured sides disagree with the requested
    // orientation, e.g. landscape with w=1080, h=1920 gives h=3000, then w=1920, then h=1080.
    if( (isLandscape && h > w) || (!isLandscape && w > h)){
      h = h+w;
      w = h -w;
      h = h- w;
    }
    // With w=1920, h=1080 in landscape, the view is 960 by 648 pixels; portrait uses 80% of the
    // width and 40% of the height instead.
    double xRatio = isLandscape ?  0.5f : 0.8f;
    double yRatio = isLandscape ? 0.6f : 0.4f;
    int viewW = (int)(w * xRatio);
    int viewH = (int)(h * yRatio);
    EfunGameExitView view = new EfunGameExitView(activity,viewW,viewH);
    if(view.getPlay() != null){
      view.getPlay().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //跳转平台
          //展示Loading，并去请求开关
          if(progressDialog == null){
            progressDialog = new ProgressDialog(activity,android.R.style.Theme_Material_Light_Dialog);
            progressDialog.setMessage("Loading...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                isProgressCancel = true;
                EfunLogUtil.logI(tag,"用户取消统一开关加载");
              }
            });
          }
          // Reset on every click because the same loading dialog is reused; otherwise an earlier
          // cancel would block this launch.
          isProgressCancel = false;
          progressDialog.show();
          EfunSwitchHelper.switchInitByTypeNames(activity, "social", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters parameters) {
              if(progressDialog != null && progressDialog.isShowing()){
                try {
                  progressDialog.dismiss();
                }catch (Exception e){
                  e.printStackTrace();
                }
              }
              if(parameters != null){
                EfunLogUtil.logI(parameters.getResponse());
              }
              String popupUrl = "";
              // Only a response code of "e1000" is parsed; any other code or a null result leaves
              // popupUrl empty, so the default site is used.
              if(parameters != null && "e1000".equals(parameters.getCode())){
                String socialUrl = "";
                try {
                  JSONObject json = new JSONObject(parameters.getResponse());
                  JSONObject data = json.getJSONObject("data");
                  JSONObject social = data.getJSONObject("social");
                  socialUrl = social.getString("url");
                  // A non-empty URL is used only when the login data is complete, so a missing
                  // login also leads to the default site; an empty URL stays empty.
                  if(socialUrl != null && socialUrl.length() >0){
                    //将登录用户信息拼接到平台Url，缺少登录信息时使用默认Url
                    String gameCode = EfunResConfiguration.getGameCode(activity);
                    LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
                    if (loginParameters != null && loginParameters.getUserId() != null && !TextUtils.isEmpty(loginParameters.getSign()) && loginParameters.getTimestamp() != null) {
                      String uid = loginParameters.getUserId() + "";
                      String sign = loginParameters.getSign();
                      String timestamp = loginParameters.getTimestamp() + "";
                      // The parameters start with '&' and are appended unencoded to whatever URL
                      // the server returned.
                      socialUrl += "&uid="+uid+"&sign="+sign+"&timestamp="+timestamp+"&gameCode="+gameCode;
                      popupUrl = socialUrl;
                    }
                  }else{
                    popupUrl = socialUrl;
                  }
                }catch (Exception e){
                  e.printStackTrace();
                  // On a JSON error, whatever URL had been read before the failure is used, and it
                  // may still be empty.
                  popupUrl = socialUrl;
                }
              }
              // Falls back to the string resource when it is present, otherwise to a hard-coded
              // address.
              if(TextUtils.isEmpty(popupUrl)){
                EfunLogUtil.logI(tag,"没有生成平台Url，使用默认Url");
                /*未生成url时访问默认官网主页*/
                if(TextUtils.isEmpty(EfunResourceUtil.findStringByName(activity,"efun_eplay_default_website"))){
                  popupUrl = "https://www.gameportal.example/";
                }else{
                  popupUrl = EfunResourceUtil.findStringByName(activity,"efun_eplay_default_website");
                }
              }else{
                EfunLogUtil.logI(tag,"拼接平台Url成功，拼接后Url = "+popupUrl);
              }
              // The exit dialog is already closed here, so a cancelled load ends with nothing
              // opened and no further listener call.
              if(!isProgressCancel){
                try {
                  CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().enableUrlBarHiding().build();
                  customTabsIntent.launchUrl(activity , Uri.parse(popupUrl));
                }catch (Exception e){
                  e.printStackTrace();
                }
              }else{
                EfunLogUtil.logI(tag,"在请求统一开关过程中取消");
              }
            }
          });
          // Runs right after the request starts, so the switch callback fires after this dialog
          // has closed; the play path reports nothing to the listener unless this close fails.
          tryDismissSelf();
        }
      });
    }
    if(view.getLogout() != null){
      view.getLogout().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //登出
          tryDismissSelf();
          EfunGameExitListener myExitListener = listener;
          if(null != myExitListener){
            myExitListener.onSelect(EfunGameExitListener.EfunGameExitType.EXIT);
          }
        }
      });
    }
    setContentView(view,new LinearLayout.LayoutParams(viewW,viewH));

  }

  /**
   * SENSOR decides by the current pixel sizes; otherwise only LANDSCAPE and SENSOR_LANDSCAPE count
   * as landscape, so reverse or unspecified orientations are treated as portrait.
   */
  private boolean getOrientation(final Activity activity ,int w , int h) {
    int requestedOrientation = activity.getRequestedOrientation();
    if (ActivityInfo.SCREEN_ORIENTATION_SENSOR == requestedOrientation) {
      return w > h ? true : false;
    }
    return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == requestedOrientation;
  }

  /**
   * A failed dismiss is reported to the listener as CANCEL, so the caller still receives a result.
   */
  public void tryDismissSelf(){
    try {
      dismiss();
    } catch (Exception e){
      //关闭失败时按取消回调
      EfunLogUtil.logE("尝试关闭EfunGameExitDialog时出现异常");
      if (exitListener != null) {
        exitListener.onSelect(EfunGameExitListener.EfunGameExitType.CANCEL);
      }
      e.printStackTrace();
    }
  }

  @Override
  public void onBackPressed() {
    // The back press is reported as CANCEL after the default back handling has run.
    super.onBackPressed();
    if (exitListener != null) {
      exitListener.onSelect(EfunGameExitListener.EfunGameExitType.CANCEL);
    }
  }
}
