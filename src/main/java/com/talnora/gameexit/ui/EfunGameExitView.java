/*
 * Builds the exit dialog's content as a vertical stack: a logo, then the play button, then the
 * logout button, all centred horizontally. Every size and margin is derived from the given height,
 * so the layout scales with the dialog.
 */
package com.talnora.gameexit.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;

public class EfunGameExitView extends LinearLayout {

  private Activity mActivity;
  public Button play;
  public Button logout;

  private int viewW;
  private int viewH;

  public EfunGameExitView(Activity activity, int w, int h){
    super(activity);
    mActivity = activity;
    viewW = w;
    viewH = h;
    initView();
  }

  private void initView(){
    setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "efun_gameexit_bg"));
    setOrientation(LinearLayout.VERTICAL);
    ImageView logo = new ImageView(mActivity);
    logo.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity,"efun_gameexit_logo"));
    // With viewH=648 the logo is 372 by 162 pixels, with 84-pixel margins above and below.
    int logoSrcW = (int)(viewH * 0.25);
    int margin = (int) (viewH * 0.13);
    LayoutParams logoParams = new LayoutParams( (int)(logoSrcW *2.3), logoSrcW);
    logoParams.topMargin = margin ;
    logoParams.bottomMargin = margin ;
    logoParams.gravity = Gravity.CENTER_HORIZONTAL;
    addView(logo,logoParams);

    play = new Button(mActivity);
    play.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity,"efun_gameexit_play"));
    logout = new Button(mActivity);
    logout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity , "efun_gameexit_logout"));
    // With viewH=648 the buttons are 584 by 110 pixels, and the margin shrinks to 84/2.5 = 33
    // pixels below each.
    int btSrcW = (int)(viewH * 0.17);
    LayoutParams btParams = new LayoutParams((int)(btSrcW *5.31),btSrcW);
    btParams.gravity = Gravity.CENTER_HORIZONTAL;
    margin = (int)(margin / 2.5) ;
    btParams.bottomMargin = margin;
    // Both buttons share one LayoutParams instance, so any change to btParams affects both.
    addView(play,btParams);
    addView(logout,btParams);
  }

  public Button getPlay(){
    return play;
  }

  public Button getLogout(){
    return logout;
  }
}
