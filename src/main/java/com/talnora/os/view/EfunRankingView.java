/*
 * Builds a ranking panel as a RelativeLayout whose children are placed with margins computed from
 * the screen size, so they line up over a background image centred in the layout. initAll creates
 * every view and then starts loading: getSelfInfoAndFriends reads the cached Kakao profile and
 * calls getFriends, whose background task stores newly seen friend ids, fetches the billboard,
 * keeps only entries for friends or the player, sorts them and hands them to the list adapter on
 * the UI thread. The adapter's row buttons call back into onSendBtClick, which leads to doSendGift
 * after a confirm dialog, and onGiftBtClick, which claims a reward. All these flows share the
 * progressDialog field: each shows it, and whichever path finishes dismisses it and sets it to
 * null. The constructors only read the screen size; no views exist until initAll runs.
 */
package com.talnora.os.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.bean.KakaoUserBean;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.inter.EfunKakaoFriendsListener;
import com.talnora.kakao.inter.EfunKakaoTextmessageListener;
import com.talnora.os.adapter.EfunRankingListAdapter;
import com.talnora.os.bean.RankingInfo;
import com.talnora.os.bean.RankingItem;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunNetWorkUtil;
import com.talnora.os.util.EfunSoftReference;
import com.google.gson.Gson;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.usermgmt.response.model.UserProfile;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every size in initAll is derived from ScreenWidth and ScreenHeight, and every child gets
 * explicit margins rather than relative rules between siblings, so changing one size usually means
 * changing the offsets of the views stacked below it.
 */
public class EfunRankingView extends RelativeLayout {
	private EfunSoftReference soft = null;
	private Activity activity;
    /**
     * Screen size in pixels, read by getPhoneState in every constructor; initAll depends on both
     * being set before it runs.
     */
    private int ScreenHeight;
    private int ScreenWidth;
	/**
	 * Width and height of the background image, computed first in initAll; the title, close
	 * button, self row, list and notes are all scaled from them.
	 */
	private int bcwidth;
	private int bcheight;
	private int close_bt_width;
	private int titlewidth;
	private int titleheight;
	private ImageView layoutMain;
	private ImageView close_bt;
	/**
	 * The player's own Kakao user key, read in the full constructor. getFriends compares it with
	 * each billboard fbid to find the player's own entry, and doSendGift sends it as the giver's
	 * id.
	 */
	private String inviteKakaoId = null;
	private CheckBox checkBox2;
	private OnRankingViewCloseListener onRankingViewCloseListener;

    private ImageView selfImg;
    private EfunSoftReference efunSoftReference;
    /**
     * Maps the file-name part of an image URL, from its last "/" onwards, to the ImageView that
     * should show it; the same map is passed to efunSoftReference, so the key used with put must
     * equal the key passed to loadImage.
     */
    private HashMap<String , ImageView> imageViews;
    private int selfImgHeight;
    private int selfImgWidth;
    private  TextView nameText;
    private  TextView lvText;
    private  TextView svText;
    private ImageView titleImage;
    private UserProfile selfKakaoInfo;
    private ArrayList<KakaoUserBean> appFriends;
    /**
     * Friend key to friend bean. The adapter receives this same instance, so when getFriends
     * refills it the adapter sees the new contents without being handed a new map.
     */
    private HashMap<Long , KakaoUserBean> appFriendsMap;
    /**
     * The list the adapter renders. It is only extended on the UI thread, in getFriends'
     * onPostExecute, and row buttons carry positions into it as their tags.
     */
    private ArrayList<RankingItem> rankingItems;
    private EfunRankingListAdapter rankingListAdapter;
    private TextView noteText1;
    private TextView noteText2;
    /**
     * One dialog shared by the initial load, reward claims and gift sending. Every dismiss path
     * sets it to null afterwards, so a later path finds null and skips a second dismiss.
     */
    private ProgressDialog progressDialog;
    private String userid;
    private String roleid;
    private String serverCode;
    /**
     * Static, so it is shared by every instance; it holds the last billboard response parsed in
     * getFriends, and its getJointMessAge value is put in front of scores in the self row and in
     * message parameters.
     */
    public static RankingInfo rankingInfo;
    /**
     * The player's own billboard entry, set at most once during matching because the self branch
     * requires it to be null; doSendGift reads its score and server name for the sender fields of
     * a message.
     */
    private RankingItem selfRanking = null;
    private Map<String , View> map =  new HashMap<String , View>();
    private String templateId;
    /**
     * Template parameters for the game message. doSendGift adds a "${key}" entry for each plain
     * key present here, writing into this same map every time a message is sent.
     */
    private HashMap<String, String> messageMetaInfo;
    private Bitmap image;
    private String excuteurl;
    private String roleName;
    private ImageView close_button;
    private String ranKingType;
    /**
     * Both buttons of a dialog using this listener simulate a click on the close button, so either
     * answer runs the close button's handler.
     */
    private EfunDialog.OnButtonClickListiner closeAcivityListiner = new EfunDialog.OnButtonClickListiner() {
        
        @Override
        public void onPositiveButtonClick() {
            close_bt.performClick();
        }
        
        @Override
        public void onNegativeButtonClick() {
            close_bt.performClick();
    
        }
    };
    
    /**
     * @param activity
     * @param attrs
     * @param defStyle
     */
    public EfunRankingView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        // Only the screen size is read here; the close listener, ids and friend containers are
        // left null by this constructor and the one below.
        getPhoneState();
    }
 /**
  * 排行榜界面
 * @param activity
 * @param attrs
 */
public EfunRankingView(Activity activity, AttributeSet attrs) {
	 super(activity, attrs);
	 this.activity = activity;
	 getPhoneState();
	}
	/**
	 * 排行榜界面
	 * @param activity
	 */
	public EfunRankingView(Activity activity,OnRankingViewCloseListener onRankingViewCloseListener ,String userid ,String roleid , String roleName ,String serverCode , String ranKingType , String templateId , HashMap<String, String> messageMetaInfo , Bitmap image , String excuteurl) {
        super(activity);
        this.activity = activity;
        this.onRankingViewCloseListener = onRankingViewCloseListener;
        this.userid = userid;
        this.roleid = roleid;
        this.roleName = roleName;
        this.ranKingType = ranKingType;
    	// The manager is initialised with this activity before the user key is read from it.
    	EfunKakaoManager.init(activity);
    	this.inviteKakaoId = EfunKakaoManager.getKakaoUserKey(activity);
        this.appFriends =  new ArrayList<KakaoUserBean>();
        this.appFriendsMap = new HashMap<Long, KakaoUserBean>();
        this.serverCode = serverCode;
        this.templateId = templateId;
        this.messageMetaInfo = messageMetaInfo;
        this.image = image;
        this.excuteurl = excuteurl;
        getPhoneState();
    }
	/**
	 * Reads the default display's width and height in pixels; called from each constructor so that
	 * initAll always has a screen size to scale from.
	 */
	public void getPhoneState() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		ScreenHeight = wm.getDefaultDisplay().getHeight();
		Log.i("efun", "ScreenWidth: " + ScreenWidth + " ScreenHeight: " + ScreenHeight);
	}
	/* 初始化控件 */
	public void initAll() {
	    //layoutMain 排行背景整个高宽
	    //close_bt 排行背景的关闭按钮
	    //排行榜标题：self里面的名字等份
		bcheight = (int) (ScreenHeight * 0.915625F);
		bcwidth = bcheight * 1024 / 1172;
		if (bcwidth > ScreenWidth) {
			bcwidth = (int) (ScreenWidth * 1200F / 1280F);
			bcheight = bcwidth * 1172 / 1024;
		}
		// Scaled from bcwidth with integer division. For bcwidth 575: titlewidth 411, titleheight
		// 411*103/733 = 57, close button 52 pixels square.
		titlewidth = bcwidth * 733 / 1024;
		titleheight = titlewidth * 103 / 733;
		close_bt_width = bcwidth * 94 / 1024;
        layoutMain = new ImageView(getContext());
		LayoutParams params = new LayoutParams(bcwidth, bcheight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutMain.setLayoutParams(params);
		// The bitmap is requested at exactly the background size, so the image is drawn at the
		// size the layout params give it.
		layoutMain.setImageBitmap(EfunKkHelper.getBitmapById(this.activity, "efun_kr_kakao_ranking_bg1", bcwidth, bcheight).get());
		this.addView(layoutMain);
		// //关闭按钮
		close_bt = new ImageView(getContext());
		RelativeLayout.LayoutParams params_close_button = new RelativeLayout.LayoutParams(
				close_bt_width, close_bt_width);
		// (ScreenWidth - bcwidth) / 2 is the background's left edge inside this centred layout;
		// adding bcwidth minus four fifths of the button width leaves one fifth of the button past
		// the right edge. For 1280x720: 575 - 41 + 352.5 = 886.
		int close_bt_left = (int) (bcwidth - close_bt_width * 4 / 5 + (float) (ScreenWidth - bcwidth) / 2);
		// The background's top edge minus a fifth of the button width, so the button also overlaps
		// the top edge. For 1280x720: 30.5 - 10 = 20.
		int close_bt_top = (int) ((ScreenHeight - bcheight) / 2F - close_bt_width / 5);
		params_close_button.setMargins(close_bt_left,
				close_bt_top, 0, 0);
		close_bt.setLayoutParams(params_close_button);
		close_bt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(this.activity, "efun_kr_kakao_btn_close_selector"));
		close_bt.setClickable(true);
		// The activity is finished first and the close listener is told afterwards; the listener
		// check matters because only the full constructor sets it.
		close_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EfunRankingView.this.activity.finish();
				if(onRankingViewCloseListener != null) {
				    onRankingViewCloseListener.onClose();
				}
				System.gc();
			}
		});
		this.addView(close_bt);
		
		// 标题
		int title_left = (int) ((bcwidth - titlewidth) / 2 + (ScreenWidth - bcwidth) / 2F);
		// Top edge of the background; the self row, list and notes are stacked downward from this
		// value.
		int title_top = (int) ((ScreenHeight - bcheight) / 2F);
		// Vertical gap used between the stacked blocks; for titleheight 57 it is 9 pixels.
		int head_margin = titleheight / 6;
		//self人物 
		int rankingListBgWidth = bcwidth * 927 / 1024;
		
		int rankingListBgHeight =rankingListBgWidth * 826 / 927;
		int rankingListWidth = rankingListBgWidth * 919 / 927;
		int rankingListHeight = rankingListBgHeight - rankingListBgWidth * 8 / 927;
		int selfLayoutWidth =   rankingListBgWidth;
		int selfLayoutHeight = selfLayoutWidth * 81 / 927;
		RelativeLayout selfLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params_selfLayout = new RelativeLayout.LayoutParams(selfLayoutWidth, selfLayoutHeight);
		params_selfLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The self row starts just below the title area plus one gap; for 1280x720 its top margin
		// is 57 + 30 + 9 = 96.
		params_selfLayout.setMargins(0, titleheight + title_top + head_margin, 0, 0);
		selfLayout.setLayoutParams(params_selfLayout);
		// get() is called straight away, so the layout receives the drawable itself and keeps it
		// as its background.
		selfLayout.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(this.activity, "efun_kr_kakao_ranking_self_bg", selfLayoutWidth, selfLayoutHeight).get())).get());
		this.addView(selfLayout);
		
		// Horizontal spacing unit of the self row, 1/80 of its width (520/80 = 6). The avatar is a
		// square two thirds of the row height, 30 pixels for a 45-pixel row, starting two units
		// in.
		int jg = selfLayoutWidth * 1 / 80;
		selfImgHeight = selfLayoutHeight * 2 / 3;
		selfImgWidth = selfImgHeight;
		imageViews =new HashMap<String , ImageView>();
		efunSoftReference = new EfunSoftReference(this.activity, null, imageViews);
		selfImg = new ImageView(activity);
		RelativeLayout.LayoutParams params_selfImg = new RelativeLayout.LayoutParams(selfImgWidth, selfImgHeight);
		params_selfImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params_selfImg.setMargins(jg * 2, 0, 0, 0);
		selfImg.setLayoutParams(params_selfImg);
		selfLayout.addView(selfImg);
		
		// The columns are laid out left to right with explicit margins: avatar, name (6/20 of the
		// row), value column (4/20), server column (4/25), then the check box at the right. With a
		// 520-wide row the name starts at 48, the value column at 210, the server column at 320
		// and ends at 403, and the check box starts at 406.
		int nameTextWidth = selfLayoutWidth * 6 / 20;
		nameText = new TextView(activity);
		RelativeLayout.LayoutParams params_nameText = new RelativeLayout.LayoutParams(nameTextWidth, selfImgHeight);
		params_nameText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params_nameText.setMargins(selfImgWidth + jg * 3, 0, 0, 0);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setLayoutParams(params_nameText);
		nameText.setTextColor(0xffffd308);
		nameText.setSingleLine(true);
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		nameText.setTextSize(EfunKkHelper.countTextSize(activity, 2.3f));
		selfLayout.addView(nameText);
		
		int lvTextWidth = selfLayoutWidth * 4 / 20;
		lvText = new TextView(activity);
		RelativeLayout.LayoutParams params_lvTextWidth = new RelativeLayout.LayoutParams(lvTextWidth, selfImgHeight);
		params_lvTextWidth.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params_lvTextWidth.setMargins(selfImgWidth + jg * 4 + nameTextWidth, 0, 0, 0);
		lvText.setGravity(Gravity.CENTER);
		lvText.setLayoutParams(params_lvTextWidth);
		lvText.setTextColor(0xffffd308);
		lvText.setSingleLine(true);
		lvText.setEllipsize(TextUtils.TruncateAt.END);
		lvText.setTextSize(EfunKkHelper.countTextSize(activity, 2.3f));
		selfLayout.addView(lvText);
		lvText.setText("");
		
		int svTextWidth = selfLayoutWidth * 4 / 25;
		svText = new TextView(activity);
		RelativeLayout.LayoutParams params_svTextWidth = new RelativeLayout.LayoutParams(svTextWidth, selfImgHeight);
		params_svTextWidth.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params_svTextWidth.setMargins(selfImgWidth + jg * 5 + nameTextWidth + lvTextWidth, 0, 0, 0);
		svText.setGravity(Gravity.CENTER);
		svText.setLayoutParams(params_svTextWidth);
		svText.setTextColor(0xffffd308);
		svText.setSingleLine(true);
		svText.setEllipsize(TextUtils.TruncateAt.END);
		svText.setTextSize(EfunKkHelper.countTextSize(activity, 2.3f));
		selfLayout.addView(svText);
		svText.setText("");
		
		int checkBoxWidth = selfLayoutWidth * 182 / 927;
		int checkBoxHeight = checkBoxWidth * 52 / 182;
		// Right-aligned two spacing units from the row's end; for a 520-wide row the box is 102x29
		// at left 406.
		int checkBox_left = selfLayoutWidth - checkBoxWidth - jg * 2;
		checkBox2 = new CheckBox(activity);
		RelativeLayout.LayoutParams layoutParams_checkBox2 = new RelativeLayout.LayoutParams(checkBoxWidth, checkBoxHeight);	
		layoutParams_checkBox2.setMargins(checkBox_left, 0, 0, 0);
		layoutParams_checkBox2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		checkBox2.setLayoutParams(layoutParams_checkBox2);
		checkBox2.setButtonDrawable(android.R.color.transparent);
		checkBox2.setBackgroundResource(EfunKkHelper.getDrawableIdByName(this.activity, "efun_kr_kakao_msg_selector"));
		// Initial state only; getSelfInfoAndFriends sets it again once a profile is found.
		checkBox2.setChecked(!EfunKakaoManager.allowReceviceMsg());
        // The final checked state comes from the block dialog's result through
        // changeMessageStatus; failure and error callbacks only log, so the box keeps whatever
        // state the click left.
        checkBox2.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                EfunKakaoManager.init(activity).showMessageBlockDialog(activity,  new EfunKakaoTextmessageListener() {

                    @Override
                    public void onSuccess(KakaoUserBean kakaoUserBean, Boolean result) {
                        Log.i("efun" , "排行界面   点击后的状态为:" + result);
                        changeMessageStatus(result);
                    }
                    
                    @Override
                    public void onFailure(KakaoUserBean kakaoUserBean) {
                        Log.i("efun" , "errorCode :" + "onFailure");
                    }
                    
                    @Override
                    public void onError(KakaoUserBean kakaoUserBean, String errorCode, String errorMsg) {
                        Log.i("efun" , "errorCode :" + errorCode + "　errorMsg" + errorMsg);
                    }
                });
            }
        });
		selfLayout.addView(checkBox2);
		
		//下面的列表背景排行
		LinearLayout rankingList = new LinearLayout(activity);
		// Starts one further gap below the self row; for 1280x720 its top margin is 57 + 30 + 18 +
		// 45 = 150.
		LayoutParams params_rankingList = new LayoutParams(rankingListBgWidth, rankingListBgHeight);
		params_rankingList.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params_rankingList.setMargins(0, titleheight + title_top + head_margin * 2 + selfLayoutHeight, 0, 0);
		rankingList.setOrientation(LinearLayout.HORIZONTAL);
		rankingList.setGravity(Gravity.CENTER);
		rankingList.setLayoutParams(params_rankingList);
		rankingList.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_ranking_bg2" , rankingListBgWidth , rankingListBgHeight).get())).get());
		this.addView(rankingList);
		
		//当前排行列表
		ListView listView = new ListView(activity);
		RelativeLayout.LayoutParams params_listView = new RelativeLayout.LayoutParams(rankingListWidth, rankingListHeight);
		listView.setLayoutParams(params_listView);
		listView.setBackgroundColor(Color.TRANSPARENT);
		rankingItems = new ArrayList<RankingItem>();
        // Row height is rankingListWidth * 100 / 475, for a 515-wide list 108 pixels. The adapter
        // gets the same rankingItems and appFriendsMap instances this view later fills.
        rankingListAdapter = new EfunRankingListAdapter(rankingItems , appFriendsMap, rankingListWidth, rankingListWidth * 100 / 475, this.activity , new EfunRankingListAdapter.OnRBtClickListener() {
            
            @Override
            public void onSendBtClick(final View v) {
                // The button's tag holds its row position as a String, which indexes rankingItems.
                int position = Integer.parseInt((String) v.getTag());
                final RankingItem ranking = rankingItems.get(position);
                // A friend who is known and does not allow messages gets only a notice and no
                // gift; in every other case a confirm dialog appears, where both buttons send the
                // gift and only the positive one also asks doSendGift to send a message.
                if(appFriendsMap.get(Long.parseLong(ranking.getFbid())) != null && !appFriendsMap.get(Long.parseLong(ranking.getFbid())).isAllowedMsg()) {
                    EfunDialog.showEfunDialog(activity, v, "상대는카카오톡초대메시지차단상태입니다." , null);
                } else {
                    EfunDialog.showEfunDialogOnUiThread(activity, v ,appFriendsMap.get(Long.parseLong(ranking.getFbid())).getProfileNickname() + "님에게 게임 식량과 함께 카카오톡 메시지를 보냅니다. 취소를 누르면 게임 식량만 보내지고 카카오톡 메시지는 보내지지 않습니다." , new EfunDialog.OnButtonClickListiner() {
                        
                        @Override
                        public void onPositiveButtonClick() {
                            doSendGift(v , ranking , true);
                        }
                        
                        @Override
                        public void onNegativeButtonClick() {
                            doSendGift(v , ranking , false);
                        }
                    });
                }
            }
            
            @Override
            public void onGiftBtClick(final View v) {
                // Shown on the UI thread before the task starts; onPostExecute dismisses it
                // whatever the result was.
                progressDialog = ProgressDialog.show(activity, null , "please wait...");
                new AsyncTask<String, String, String>() {
                    int tryTimes = 0;
                    @Override
                    protected String doInBackground(String... params) {
                        int position = Integer.parseInt((String) v.getTag());
                        final RankingItem ranking = rankingItems.get(position);
                        String res = null;
                        tryTimes = 0;
                        try {
                            // Up to three receiveReward calls: one here and at most two in the
                            // loop, stopping as soon as the code is 1000 or 1006. Example codes 0,
                            // 0, 1000: tryTimes reaches 2 and the third call succeeds. An empty or
                            // unparsable response leaves code unchanged, so it counts as a failed
                            // attempt.
                            int code = 0;
                            try {
                                res = EfunNetWorkUtil.init(activity)
                                        .receiveReward(userid, ranking.getUserid(),
                                        serverCode, roleid);
                                if(!EfunStringUtil.isEmpty(res)) {
                                    code = new JSONObject(res).optInt("code");
                                }
                            } catch (JSONException e1) {
                               e1.printStackTrace();
                            }
                            while(code != 1000 && code != 1006 && ++tryTimes < 3) { 
                                res = EfunNetWorkUtil.init(activity)
                                        .receiveReward(userid, ranking.getUserid(),
                                        serverCode, roleid);
                                if(!EfunStringUtil.isEmpty(res)){
                                    try {
                                        code = new JSONObject(res).optInt("code");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // An empty final response shows a fixed retry notice. Otherwise the
                            // server's "message" is always shown, and on code 1000 or 1006 the
                            // button is hidden and the item marked YLQ on the UI thread.
                            if (EfunStringUtil.isEmpty(res)) {
                                EfunDialog.showEfunDialogOnUiThread(activity, v, "선물받기를 실패했습니다. 잠시후 다시 시도하세요!", null);
                            } else {
                                try {
                                    if(code == 1000 || code == 1006) {
                                        activity.runOnUiThread(new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                v.setVisibility(View.GONE);
                                                ranking.setDrawStatus(RankingItem.YLQ);
                                            }
                                        });
                                    }
                                    EfunDialog.showEfunDialogOnUiThread(activity, v, new JSONObject(res).optString("message"), null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return res;
                    };
                    
                    @Override
                    protected void onPostExecute(String result) {
                        // The try guards the dismiss, which can throw once the window is gone; any
                        // exception there is ignored.
                        if(progressDialog != null) {
                            try {
                                progressDialog.dismiss();
                                progressDialog = null;
                            } catch (Exception e) {
                            }
                        }
                        super.onPostExecute(result);
                    }
                }.execute("");
            }
        });
		listView.setAdapter(rankingListAdapter);
		listView.setDivider(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity , "efun_kr_kakao_bg_xian" , rankingListWidth , 2).get())).get());
		listView.setDividerHeight(2);
		listView.setFooterDividersEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(android.R.color.transparent);  
		// A transparent cache colour hint keeps the list clear while scrolling, so the background
		// art stays visible.
		listView.setCacheColorHint(Color.TRANSPARENT); 
		rankingList.addView(listView);
		
		int noteTextHeight = bcheight * 40 / 1176;
		int noteTextWidth = bcwidth * 880 / 1024;
		noteText1 = new TextView(activity);
		RelativeLayout.LayoutParams params_noteText1 = new RelativeLayout.LayoutParams(noteTextWidth, noteTextHeight);
		params_noteText1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params_noteText1.setMargins((bcwidth - noteTextWidth) / 2 , titleheight + title_top + head_margin * 3 + selfLayoutHeight + rankingListBgHeight, 0, 0);
		noteText1.setLayoutParams(params_noteText1);
		noteText1.setTextColor(0xffffd308);
		noteText1.setSingleLine(true);
		noteText1.setEllipsize(TextUtils.TruncateAt.END);
		noteText1.setTextSize(EfunKkHelper.countTextSize(activity, 1.9f));
		this.addView(noteText1);
		noteText1.setText(Html.fromHtml(EfunKkHelper.getStringValue(activity, "efun_kr_kakao_sendGiftNote1")));
		
		noteText2 = new TextView(activity);
		RelativeLayout.LayoutParams params_noteText2 = new RelativeLayout.LayoutParams(noteTextWidth, noteTextHeight);
		params_noteText2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params_noteText2.setMargins((bcwidth - noteTextWidth) / 2, titleheight + title_top + head_margin * 3 + selfLayoutHeight + rankingListBgHeight + noteTextHeight, 0, 0);
		noteText2.setLayoutParams(params_noteText2);
		noteText2.setTextColor(0xffffd308);
		noteText2.setSingleLine(true);
		noteText2.setEllipsize(TextUtils.TruncateAt.END);
		noteText2.setTextSize(EfunKkHelper.countTextSize(activity, 1.9f));
		this.addView(noteText2);
		noteText2.setText(Html.fromHtml(EfunKkHelper.getStringValue(activity, "efun_kr_kakao_sendGiftNote2")));
		
		progressDialog = ProgressDialog.show(activity, null , "please wait...");
		getSelfInfoAndFriends();
	}
	
	/**
	 * Reads the cached Kakao profile. Friends, and with them the billboard, are requested only
	 * when a profile exists, and the self row is filled only then; without one the progress
	 * dialog is closed here.
	 */
	private void getSelfInfoAndFriends() {
	    // The manager is initialised before its profile is read; a null profile means neither
	    // friends nor billboard are requested and the self row keeps its empty text.
	    EfunKakaoManager.init(activity);
	    selfKakaoInfo = EfunKakaoManager.getSelfUserProfile();
	    rankingListAdapter.setSelfKakaoInfo(selfKakaoInfo);
	    if(selfKakaoInfo != null) {
	        getFriends();
	    	// The image key is the URL's file-name part including the slash, for example
	    	// "a/b/p.png" gives "/p.png"; a path that is empty or has no slash falls back to the
	    	// bundled default avatar.
	    	if(!EfunStringUtil.isEmpty(selfKakaoInfo.getThumbnailImagePath()) && selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/") >= 0) {
	            imageViews.put(selfKakaoInfo.getThumbnailImagePath().substring(selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/")), selfImg);
                efunSoftReference.loadImage(selfKakaoInfo.getThumbnailImagePath(), selfKakaoInfo.getThumbnailImagePath().substring(selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/")));
    	    } else 
    	    {
    	        selfImg.setImageBitmap(EfunKkHelper.getBitmapById(this.activity, "efun_kr_kakao_bg_touxiang2", this.selfImgWidth , this.selfImgHeight).get());
    	    }
	    	nameText.setText(selfKakaoInfo.getNickname() + "");
	    	// Overrides the state set in initAll with the manager's current block state for this
	    	// activity.
	    	checkBox2.setChecked(!EfunKakaoManager.init(activity).isMsgBlocked(activity));
	    } else {
	        progressDialog.dismiss();
	        progressDialog = null;
	    }
	}
	


    private void getFriends() {
        EfunKakaoManager.init(activity).requestRegisteredFriends(this.activity, 0, 2000, new EfunKakaoFriendsListener() {
            
            @Override
            public void onSuccess(final FriendsResponse friendsResponse) {
                // Dismissed as soon as the friends answer arrives, so the billboard request that
                // follows runs without the dialog and onPostExecute later finds it null.
                if(progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                    }
                }
                if(friendsResponse != null) {
                    new AsyncTask<String, String, String>() {
                        int tryTimes = 0;
                        // The entries found in the background; they reach the adapter's list on
                        // the UI thread in onPostExecute.
                        ArrayList<RankingItem> found = new ArrayList<RankingItem>();
                        
                        @Override
                        protected String doInBackground(String... params) {
                            String res = null;
                            tryTimes = 0;
                            try {
                                // With no friends, res becomes "" and found stays empty, so the
                                // list shows nothing.
                                List<FriendInfo> friendInfos = friendsResponse.getFriendInfoList();
                                if(friendInfos != null && friendInfos.size() != 0) {
                                    ArrayList<KakaoUserBean> kakaoFriends = new ArrayList<KakaoUserBean>();
                                    for(FriendInfo friendInfo : friendInfos) {
                                        KakaoUserBean kakaoUserBean = new KakaoUserBean(friendInfo);
                                        kakaoFriends.add(kakaoUserBean);
                                    }
                                    // Both containers are rebuilt from the new response; beans
                                    // with a zero uid are kept in appFriends but left out of the
                                    // map.
                                    appFriends.clear();
                                    appFriends.addAll(kakaoFriends);
                                    appFriendsMap.clear();
                                    for(KakaoUserBean kakaoUserBean : appFriends) {
                                        if(kakaoUserBean != null && kakaoUserBean.getKakaoUid() != 0) {
                                            appFriendsMap.put(kakaoUserBean.getKakaoUid() , kakaoUserBean);
                                        }
                                    }
                                    // New ids are the current ones minus those stored earlier.
                                    // Example: stored "11,12" and current 11, 12, 13 give [13].
                                    // Each stored id removes one exactly matching string.
                                    ArrayList<String> nowFKkIds = new ArrayList<String>();
                                    for(KakaoUserBean kakaoUserBean : kakaoFriends) {
                                        nowFKkIds.add(kakaoUserBean.getKakaoUid() + "");
                                    }
                                    String preFKkIdsStr = EfunKkHelper.getAppFriends(EfunRankingView.this.activity);
                                    Log.i("efun", "preFKkIdsStr: " + preFKkIdsStr);
                                    if (preFKkIdsStr != null && !"".equals(preFKkIdsStr.trim())) {
                                        List<String> preFKkIds = Arrays
                                                .asList(preFKkIdsStr.split(","));
                                        if (preFKkIds != null && preFKkIds.size() > 0) {
                                            for (String kkid : preFKkIds) {
                                                nowFKkIds.remove(kkid);
                                            }
                                        }
                                    }
                                    if (nowFKkIds != null && nowFKkIds.size() > 0) {
                                        // Joins the new ids with commas and drops the trailing
                                        // comma, for example "13,14," becomes "13,14"; the stored
                                        // list then becomes "11,12,13,14".
                                        StringBuffer friendfbidsBf = new StringBuffer();
                                        for (String kkid : nowFKkIds) {
                                            friendfbidsBf.append(kkid.trim());
                                            friendfbidsBf.append(",");
                                        }
                                        friendfbidsBf
                                                .replace(
                                                        friendfbidsBf
                                                                .length() - 1,
                                                        friendfbidsBf.length(),
                                                        "");
                                        String friendfbids = friendfbidsBf.toString();
                                        if (preFKkIdsStr != null && !"".equals(preFKkIdsStr.trim())) {
                                            // The local list is written before the server call
                                            // below, whatever that call returns.
                                            EfunKkHelper
                                                    .writeAppFriends(EfunRankingView.this.activity ,preFKkIdsStr + "," +friendfbids);
                                        } else {
                                            EfunKkHelper
                                                    .writeAppFriends(EfunRankingView.this.activity,friendfbids);
                                        }       
                                        // Only the new ids are sent, with the same rule as reward
                                        // claims: at most three calls, stopping on code 1000 or
                                        // 1006.
                                        String res1 = EfunNetWorkUtil
                                                .init(EfunRankingView.this.activity)
                                                .savaEstablishFriends(userid,
                                                        friendfbids);
                                        int code = 0;
                                        try {
                                            if (!EfunStringUtil.isEmpty(res1)) {
                                                code = new JSONObject(res1)
                                                        .optInt("code");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        while (code != 1000 && code != 1006
                                                && ++tryTimes < 3) {
                                            res1 = EfunNetWorkUtil
                                                    .init(EfunRankingView.this.activity)
                                                    .savaEstablishFriends(
                                                            userid,
                                                            friendfbids);
                                            if (!EfunStringUtil.isEmpty(res1)) {
                                                try {
                                                    code = new JSONObject(res1)
                                                            .optInt("code");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    // The billboard is fetched in every case where friends exist,
                                    // even when no new ids were found.
                                    res = EfunNetWorkUtil.init(activity).billboard(userid, ranKingType);
                                    try {
                                        if (!EfunStringUtil.isEmpty(res)) {
                                            Gson gson = new Gson();
                                            // Parsed into the static field, so any instance
                                            // reading rankingInfo sees this response.
                                            rankingInfo = gson.fromJson(res ,RankingInfo.class);
                                            // Each entry is checked against each friend: a
                                            // matching uid adds it once; otherwise, if its fbid
                                            // equals the player's own key and no self entry exists
                                            // yet, it is added as the self entry and the self row
                                            // is filled. A non-numeric fbid throws in
                                            // Long.parseLong and the outer catch ends matching for
                                            // the remaining entries.
                                            if((rankingInfo.getCode() == 1000 || rankingInfo.getCode() == 1006) && rankingInfo.getAllData() != null && rankingInfo.getAllData().size() != 0) {
                                                   for(RankingItem ranking : rankingInfo.getAllData()) {
                                                       Iterator<KakaoUserBean> iterator = appFriends.iterator();
                                                       while(iterator.hasNext()) {
                                                           KakaoUserBean bean = iterator.next();
                                                           if(bean.getKakaoUid() == Long.parseLong(ranking.getFbid()) && !found.contains(ranking)) {
                                                               found.add(ranking);
                                                               break;
                                                           } else if(inviteKakaoId.equals(ranking.getFbid()) && selfRanking == null) {
                                                               found.add(ranking);
                                                               selfRanking = ranking;
                                                               setSelfInfo(ranking);
                                                               break;
                                                           }
                                                       }
                                                   }
                                                   if(found != null) {
                                                   //排序
                                                   Collections.sort(found);
                                                   }
                                                   // Replaces the response's data with the filtered
                                                   // list, so rankingInfo afterwards holds only friends
                                                   // and the player.
                                                   rankingInfo.getAllData().clear();
                                                   rankingInfo.getAllData().addAll(found);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    res = "";
                                }
                                
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                return null;
                            }
                            return res;
                        }
                        @Override
                        protected void onPostExecute(String result) {
                            // Runs on the UI thread, so the adapter's list only changes here;
                            // entries are appended to what the list already holds.
                            rankingItems.addAll(found);
                            rankingListAdapter.notifyDataSetChanged();
                            if(progressDialog != null) {
                                try {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                } catch (Exception e) {
                                }
                            }
                            super.onPostExecute(result);
                        }
                    }.execute("");
                }
            }
            
            @Override
            public void onError(String errorCode, String errorMsg) {
                if(progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                    }
                }
                Log.i("efun" , "从kakao获取好友信息失败"+errorCode+errorMsg);
            }
            
            @Override
            public void onFailure() {
                if(progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception e) {
                    }
                }
                Log.i("efun" , "从kakao获取好友信息失败");
            }
        });
    }


	/**
	 * Gives callers the same map instance this view holds.
	 */
	public Map<String , View> getMap(){
		return map;
	}
	

    /**
     * The box is checked when the dialog reports false and unchecked when it reports true.
     */
    private void changeMessageStatus(boolean result) {
        checkBox2.setChecked(!result);
    }
	/**
	 * Sends a gift in the background. Unlike reward claims, retries happen only while the response
	 * is empty, up to three calls in all, and the code is read from the first non-empty response,
	 * so a non-empty failure response is not retried.
	 */
	private void doSendGift(final View v , final RankingItem ranking , final boolean sendMsg) {
	    progressDialog = ProgressDialog.show(activity, null , "please wait...");
	    new AsyncTask<String , String , String>() {
	        int tryTimes = 0;
            @Override
            protected String doInBackground(String... params) {
                String res = null;
                tryTimes = 0;
                int code = 0;
                try {
                        res = EfunNetWorkUtil.init(activity)
                                .givingPresents(userid, inviteKakaoId,
                                roleid, roleName,
                                serverCode, ranking.getFbid(),ranking.getServerCode(), ranking.getRoleid(), ranking.getUserid());
                        if(!EfunStringUtil.isEmpty(res)){
                            code = new JSONObject(res).optInt("code");
                        } else {
                        while(++tryTimes < 3) {
                                res = EfunNetWorkUtil.init(activity)
                                        .givingPresents(userid, inviteKakaoId,
                                        roleid, roleName,
                                        serverCode, ranking.getFbid(),ranking.getServerCode(), ranking.getRoleid(), ranking.getUserid());
                                // stop retrying once a response arrived
                                if(!EfunStringUtil.isEmpty(res))
                                    break;
                            }
                            try {
                                code = new JSONObject(res).optInt("code");
                            } catch (JSONException e) {
                               e.printStackTrace();
                            }
                        }
                    Log.i("efun" , "分享返回结果:" + res);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("efun" , "分享失败:" + e.getMessage());
                }
                    try {
                        // The dialog is dismissed on the UI thread before any result is shown.
                        activity.runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                if(progressDialog != null) {
                                    try {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                        if (EfunStringUtil.isEmpty(res)) {
                            EfunDialog.showEfunDialogOnUiThread(activity, v,
                                    "선물주기를 실패했습니다. 잠시후 다시 시도하세요!", null);
                        } else {
                            // Codes 1000 and 1006 both grey out the button, make it unclickable
                            // and mark the item YZS, but only code 1000 with sendMsg true sends a
                            // message.
                            if(code == 1000 || code == 1006) {
                                activity.runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        v.setBackgroundResource(EfunKkHelper.getDrawableIdByName(
                                                activity, "efun_kr_kakao_sendgift_d"));
                                        v.setClickable(false);
                                        ranking.setPresenterStatus(RankingItem.YZS);
                                    }
                                });
                                if(code == 1000 && sendMsg) {
                                    activity.runOnUiThread(new Runnable() {
                                        
                                        @Override
                                        public void run() {
                                            // For each plain key present, a "${key}" entry is
                                            // added with the real value; each put has its own try,
                                            // so a missing self entry or friend only skips that
                                            // field.
                                            if (messageMetaInfo != null) {
                                                if (messageMetaInfo
                                                        .containsKey("sender_name")) {
                                                    try {
                                                        messageMetaInfo
                                                                .put("${sender_name}",
                                                                        selfKakaoInfo
                                                                                .getNickname());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (messageMetaInfo
                                                        .containsKey("sender_score")) {
                                                    try {
                                                        messageMetaInfo
                                                                .put("${sender_score}",
                                                                        rankingInfo.getJointMessAge() + selfRanking.getResultScore());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (messageMetaInfo
                                                        .containsKey("sender_server")) {
                                                    try {
                                                        messageMetaInfo
                                                                .put("${sender_server}",
                                                                        selfRanking.getServerName() + "");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (messageMetaInfo
                                                        .containsKey("receiver_name")) {
                                                    try {
                                                        messageMetaInfo
                                                                .put("${receiver_name}",
                                                                        appFriendsMap.get(Long.parseLong(ranking.getFbid().trim())).getProfileNickname());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (messageMetaInfo
                                                        .containsKey("receiver_score")) {
                                                    try {
                                                        messageMetaInfo
                                                                .put("${receiver_score}",
                                                                        rankingInfo.getJointMessAge() + ranking.getResultScore());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (messageMetaInfo
                                                        .containsKey("receiver_server")) {
                                                    try {
                                                        messageMetaInfo
                                                                .put("${receiver_server}",
                                                                        ranking.getServerName() + "");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // The message goes to the friend bean looked up by the
                                            // trimmed fbid, using the template id from the
                                            // constructor and the map just filled; each callback
                                            // shows a toast naming that friend.
                                            EfunKakaoManager.init(activity).requestSendGameMessage(activity, appFriendsMap.get(Long.parseLong(ranking.getFbid().trim())), templateId,
                                                            messageMetaInfo,
                                                            
                                                             new EfunKakaoTextmessageListener() {
                                                                
                                                                @Override
                                                                public void onSuccess(
                                                                        KakaoUserBean kakaoUserBean,
                                                                        Boolean result) {
                                                                    
                                                                    if (result) {
                                                                        EfunKkHelper
                                                                                .showToast(
                                                                                        activity,
                                                                                        appFriendsMap.get(Long.parseLong(ranking.getFbid().trim())).getProfileNickname()
                                                                                                + "님께카카오톡으로메시지를발송하였습니다.",
                                                                                        Toast.LENGTH_LONG);
                                                                    } else {
                                                                        EfunKkHelper
                                                                                .showToast(
                                                                                        activity,
                                                                                        appFriendsMap.get(Long.parseLong(ranking.getFbid().trim())).getProfileNickname()
                                                                                                + "님께카카오톡으로메시지를발송실패하였습니다.",
                                                                                        Toast.LENGTH_LONG);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(
                                                                        KakaoUserBean kakaoUserBean,
                                                                        String errorCode,
                                                                        String errorMsg) {
                                                                    Log.i("efun" , "givingPresents->" + errorCode + ":" + errorMsg);
                                                                    EfunKkHelper
                                                                            .showToast(
                                                                                    activity,
                                                                                    appFriendsMap.get(Long.parseLong(ranking.getFbid().trim())).getProfileNickname()
                                                                                            + "님께카카오톡으로메시지를발송실패하였습니다.",
                                                                                    Toast.LENGTH_LONG);
                                                                }

                                                                @Override
                                                                public void onFailure(
                                                                        KakaoUserBean kakaoUserBean) {
                                                                    EfunKkHelper
                                                                            .showToast(
                                                                                    activity,
                                                                                    appFriendsMap.get(Long.parseLong(ranking.getFbid().trim())).getProfileNickname()
                                                                                            + "님께카카오톡으로메시지를발송실패하였습니다.",
                                                                                    Toast.LENGTH_LONG);
                                                                }
                                                            });
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e2) {
                       e2.printStackTrace();
                    }
                return null;
            }
            
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        }.execute("");
	}

    /**
     * Called from the close button's handler after the activity has been finished.
     */
    public interface OnRankingViewCloseListener extends EfunCallBack{
        public void onClose();
    }
    
    /**
     * getFriends calls this from a background thread, so the text updates are posted to the UI
     * thread; the value column shows getJointMessAge followed by the score, and the server column
     * shows the server name.
     */
    private void setSelfInfo(final RankingItem ranking) {
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                lvText.setText(rankingInfo.getJointMessAge() + ranking.getResultScore());
                svText.setText(ranking.getServerName() + "");
            }
        });
    }
}
