/*
 * Shows four reward tiers and an invite progress bar inside one fragment. onCreateView builds the
 * view tree once, sizing every part from the width passed to the constructor. It then calls init,
 * which reads the gift info from the invite view, maps the last four gifts onto tiers, and gives
 * each tier either a claim/detail button or a finished mask. A claim click runs receivedGift on a
 * background task; on success the listener marks the gift "T", writes the whole gift info to a
 * file with Gson, and adds the mask. init needs the views built by onCreateView, and the buttons,
 * masks and the gifts list are shared between init and the click callbacks.
 */
package com.talnora.os.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.os.bean.Gift;
import com.talnora.os.bean.GiftInfo;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunNetWorkUtil;
import com.talnora.os.view.EfunInviteMainView;
import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends Fragment {

	/**
	 * Shown by receivedGift while a claim request runs; onPostExecute dismisses it and sets it
	 * back to null.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Root view. It is built on the first onCreateView, and a non-null value makes later calls
	 * reuse it.
	 */
	private RelativeLayout relativeLayout;
	private RelativeLayout relativeLayout1;
    /**
     * Tier containers. init adds the tier buttons and createMask adds the overlays into these.
     */
    private RelativeLayout gift1; 
    private RelativeLayout gift2; 
    private RelativeLayout gift3; 
    private RelativeLayout gift4;
    /**
     * Overlay per tier. Once one is non-null, init skips that tier entirely, so a claimed tier is
     * never given a button again.
     */
    private RelativeLayout mask1;
    private RelativeLayout mask2;
    private RelativeLayout mask3;
    private RelativeLayout mask4;

    /**
     * Created once per tier. Each init call sets the background and the tag again, and the click
     * listener reads the tag at click time.
     */
    private ImageButton button1;
    private ImageButton button2;
    private ImageButton button3;
    private ImageButton button4;
	
	/**
	 * Filled part of the progress bar. init sets its width from the invite ratio.
	 */
	private ImageView invitedProgress2;
	
	private TextView noteText;

	
	/**
	 * Taken in onCreateView and used by every later method for views, resources and requests.
	 */
	private Activity activity;
	/**
	 * Cached mask drawable shared by every overlay made in createMask.
	 */
	private BitmapDrawable efun_kr_kakao_gift_mask;

	/**
	 * Loads the bitmap only on the first call, at that call's size. Later calls return the same
	 * drawable whatever width and height they pass.
	 */
	public BitmapDrawable getEfun_kr_kakao_gift_mask(int widht, int height) {
		if(efun_kr_kakao_gift_mask == null){
			efun_kr_kakao_gift_mask = new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_mask", widht, height).get());
		}
		return efun_kr_kakao_gift_mask;
	}

	private int giftListHeight; // 礼物列表高度
	private int giftListWidth; // 礼物列表宽度
	
	private int invitedNoteWidth; // 邀请名书的宽度
	private int invitedNoteHeight; // 邀请名书的高度
	private int inviteProgressWidth; // 进度条的宽度
	private int inviteProgressHeight; // 进度条的高度
	private int giftListBgWidth; // 礼物列表背景的宽度
	private int giftListBgHeight; // 礼物列表背景的高度
	private int gift1Height;
	private int gift1Widht;
	private int mask1Height;
	private int mask1Widht;
	
	private int gift3Height;
	private int mask3Widht;
	private int mask3Height;
	
	private int gift4Height;
	private int mask4Widht;
	private int mask4Height;
	
	/**
	 * Vertical gap between tier rows, derived in onCreateView.
	 */
	private int jige; // 各个礼物分割大小
	
	
	private int width;
	private int height;

	private GiftInfo giftInfo;

	private ArrayList<Gift> gifts;
	
	private EfunInviteMainView efunInviteMainView;

	/**
	 * Index of the first of the last four gifts. It is set in init as size minus 4, so with 6
	 * gifts the tiers use indices 2 to 5.
	 */
	private int giftNum = 0;
	private String userid;
	private String roleid;
	private String serverCode;

	/**
	 * width and height size the root and are the basis for every derived size. userid, roleid and
	 * serverCode are sent with each claim request.
	 */
	public GiftFragment(EfunInviteMainView efunInviteMainView, int width, int height, String userid, String roleid, String serverCode){
		this.efunInviteMainView = efunInviteMainView;
		this.width = width;
		this.height = height;
		this.userid = userid;
		this.roleid = roleid;
		this.serverCode = serverCode;
	}

	/**
	 * For the system, which recreates a fragment with this constructor when it restores the
	 * activity. Such a fragment has no invite view and shows nothing; the restored activity builds
	 * a new invite view with its own fragments.
	 */
	public GiftFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment made without an invite view returns no view, so it shows nothing.
		if(efunInviteMainView == null){
			return null;
		}
		// The view tree is built only once. init still runs on every call, so buttons and the bar
		// follow the current gift info.
		if(relativeLayout == null){
			activity = getActivity();
			
			relativeLayout = new RelativeLayout(activity);
			LayoutParams layoutParams = new LayoutParams(width, height);
			relativeLayout.setLayoutParams(layoutParams);
			
	        // Every size is an integer ratio of width. At width 1024 the note is 665x41, the bar
	        // 927x47, the background 927x783, tier 1 is 440x214, tier 3 is 210 high and tier 4 is
	        // 299 high.
	        invitedNoteHeight = width * 41 / 1024;
	        invitedNoteWidth = invitedNoteHeight * 665 / 41;
	        
	        inviteProgressWidth = width * 927 / 1024;
	        inviteProgressHeight = inviteProgressWidth * 47 / 927;
	        
	        giftListBgWidth = width * 927 / 1024;
	        giftListBgHeight = giftListBgWidth * 783 / 927;
	        
	        gift1Height = giftListBgHeight * 214 / 783;
	        gift1Widht = gift1Height * 440 / 214;
	        

	        
	        gift3Height = giftListBgHeight * 210 / 783;
	        
	        gift4Height = giftListBgHeight * 299 / 783;

	        mask1Height = gift1Height * 114 / 214;
	        mask1Widht = mask1Height * 321 / 114;

	        mask3Height = gift3Height * 130 / 210;
	        mask3Widht = mask3Height * 365 / 130;

	        mask4Height = gift4Height * 181 / 299;
	        mask4Widht = mask4Height * 521 / 181;


	        // At width 1024 this gives (783-214-210-299)/4 = 15. Two of these gaps separate the
	        // three rows.
	        jige = (giftListBgHeight - gift1Height  - gift3Height - gift4Height)/4;

	        // At width 1024 the height is 214+210+299+30 = 753, and the width below is 753*927/783
	        // = 891, which keeps the background's aspect.
	        giftListHeight = gift1Height + gift3Height + gift4Height + jige * 2;
	        

	        giftListWidth = giftListHeight * 927 / 783;

	        LinearLayout giftListBg = new LinearLayout(activity);
			LayoutParams params_invitListBg = new LayoutParams(giftListBgWidth, giftListBgHeight);
			params_invitListBg.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			giftListBg.setOrientation(LinearLayout.HORIZONTAL);
			giftListBg.setGravity(Gravity.CENTER);
			giftListBg.setLayoutParams(params_invitListBg);
			giftListBg.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_1", giftListBgWidth, giftListBgHeight).get())).get()); // 背景图片
			relativeLayout.addView(giftListBg);
			
			RelativeLayout giftLayout = new RelativeLayout(activity);
			LayoutParams params_invitList = new LayoutParams(giftListWidth, giftListHeight);
			params_invitList.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params_invitList.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			giftLayout.setLayoutParams(params_invitList);
			giftListBg.addView(giftLayout);
			
			RelativeLayout giftLayout1 = new RelativeLayout(activity);
			LayoutParams params_Layout1 = new LayoutParams(giftListWidth, gift1Height);
			giftLayout1.setLayoutParams(params_Layout1);
			giftLayout.addView(giftLayout1);
			
			gift1 = new RelativeLayout(activity);
			LayoutParams params_gift1 = new LayoutParams(gift1Widht, gift1Height);
			gift1.setLayoutParams(params_gift1);
			gift1.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_shiming", gift1Widht, gift1Height).get())).get());
			giftLayout1.addView(gift1);
			
			gift2 = new RelativeLayout(activity);
			LayoutParams params_gift2 = new LayoutParams(gift1Widht, gift1Height);
			// A left margin of list width minus tier width puts gift2 flush right on the first row
			// (891-440 = 451 at width 1024).
			params_gift2.leftMargin = giftListWidth - gift1Widht;
			gift2.setLayoutParams(params_gift2);
			gift2.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_ershiming", gift1Widht, gift1Height).get())).get());
			giftLayout1.addView(gift2);
			
			gift3 = new RelativeLayout(activity);
			LayoutParams params_gift3 = new LayoutParams(giftListWidth, gift3Height);
			// Rows stack by top margin: row 2 starts one gap below row 1, and row 4 below adds a
			// second gap.
			params_gift3.topMargin = gift1Height + jige;
			params_gift3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			gift3.setLayoutParams(params_gift3);
			gift3.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_sanshiming", giftListWidth, gift3Height).get())).get());
			giftLayout.addView(gift3);
			
			gift4 = new RelativeLayout(activity);
			LayoutParams params_gift4 = new LayoutParams(giftListWidth, gift4Height);
			params_gift4.topMargin = gift1Height + gift3Height + jige * 2;
			params_gift4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			gift4.setLayoutParams(params_gift4);
			gift4.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_sishiming", giftListWidth, gift4Height).get())).get());
			giftLayout.addView(gift4);

			ImageView invitedNote = new ImageView(activity);
			LayoutParams params_invitedNote = new LayoutParams(invitedNoteWidth, invitedNoteHeight);
			// The note sits half its own height below the background. The bar below starts two
			// note heights under the background, leaving a half-height gap after the note.
			params_invitedNote.topMargin = giftListBgHeight + invitedNoteHeight/2;
			params_invitedNote.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			invitedNote.setLayoutParams(params_invitedNote);
			invitedNote.setImageBitmap(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_tishi_1", invitedNoteWidth, invitedNoteHeight).get());
			relativeLayout.addView(invitedNote);

			RelativeLayout invitedProgressLayout = new RelativeLayout(activity);
			LayoutParams params_invitedProgressLayout = new LayoutParams(inviteProgressWidth, inviteProgressHeight);
			params_invitedProgressLayout.topMargin = giftListBgHeight + invitedNoteHeight * 2;
			params_invitedProgressLayout.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			invitedProgressLayout.setLayoutParams(params_invitedProgressLayout);
			invitedProgressLayout.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_bai_1", inviteProgressWidth, inviteProgressHeight).get())).get());
			relativeLayout.addView(invitedProgressLayout);
			
			invitedProgress2 = new ImageView(activity);
			// Starts at zero width. init replaces these params and the bitmap with the real ratio.
			LayoutParams params_invitedProgress2 = new LayoutParams(inviteProgressWidth * 0, inviteProgressHeight);
			invitedProgress2.setLayoutParams(params_invitedProgress2);
			invitedProgress2.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_bai_2", (int)(inviteProgressWidth * 0.3), inviteProgressHeight).get())).get());
			invitedProgressLayout.addView(invitedProgress2);
			
			// Added after the fill, so this full-width layer is drawn over the filled part.
			ImageView invitedProgress3 = new ImageView(activity);
			LayoutParams params_invitedProgress3 = new LayoutParams(inviteProgressWidth, inviteProgressHeight);
			params_invitedProgress3.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
			invitedProgress3.setLayoutParams(params_invitedProgress3);
			invitedProgress3.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_bai_3", inviteProgressWidth, inviteProgressHeight).get())).get());
			invitedProgressLayout.addView(invitedProgress3);
			
			noteText = new TextView(activity);
			LayoutParams params_noteText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params_noteText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params_noteText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			noteText.setGravity(Gravity.CENTER);
			noteText.setTextColor(Color.WHITE);
			noteText.setTextSize(EfunKkHelper.countTextSize(activity, 2.3f));
			// Negative top padding of one eighth of the bar height lifts the text slightly within
			// the bar.
			noteText.setPadding(0, -inviteProgressHeight*2/16, 0, 0);
			noteText.setLayoutParams(params_noteText);
			invitedProgressLayout.addView(noteText);
			// Shows 0 of 0 until init writes the real counts.
			noteText.setText(Html.fromHtml(MessageFormat.format(EfunKkHelper.getStringValue(activity, "efun_kr_kakao_jinduNote"), 0, 0)));
			
			
			efun_kr_kakao_gift_mask = null;
		}
		
		init();

	    return relativeLayout ;
	}
	
	/**
	 * 初始化
	 */
	public void init(){

		// Read again on every call, so calling init again applies the latest invite count and
		// claim states.
		giftInfo = efunInviteMainView.getGiftInfo();
		gifts = giftInfo == null ? null : giftInfo.getGifts();
		
		// Throws when the info or list is missing or has fewer than four gifts. The condition also
		// assigns giftNum.
		if(giftInfo == null || gifts == null || (giftNum = gifts.size() - 4) < 0){
			throw new RuntimeException("礼品信息有误！");
		}
		
		// "F" after trim and upper-casing means unclaimed and gets a button. Any other value means
		// the tier gets the mask straight away.
		if(mask1 == null){
			if("F".equals(gifts.get(giftNum).getReceived().trim().toUpperCase())){
				if(button1 == null){
					button1 = new ImageButton(activity);
					LayoutParams params_button1 = new LayoutParams(gift1Widht * 182 / 440, gift1Height * 59 / 214);
					params_button1.setMargins(gift1Widht * 1 / 2, gift1Height * 19 / 32, 0, 0);
					button1.setLayoutParams(params_button1);
					gift1.addView(button1);
					button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tag 0 opens the detail popup. Tag 1 sends the claim request.
							int tag = (Integer) v.getTag();
							if(tag == 0){
								showGiftDetailWindow(v, gifts.get(giftNum));
							}else{
								receivedGift(gifts.get(giftNum), new ReceivedGiftListener() {
									
									@Override
									public void onSuccess() {

										// Order matters here. The gift is marked "T" before the
										// whole gift info is serialized and saved, so the file
										// records the claim. The mask is stored last, so the next
										// init skips this tier.
										button1.setVisibility(View.GONE);
										gifts.get(giftNum).setReceived("T");
										String giftInfoJson = new Gson().toJson(giftInfo);
										EfunKakaoManager.init(activity);
										EfunKkHelper.writeGiftsInfoFile(activity, giftInfoJson, EfunKakaoManager.getKakaoUserKey(activity));
										mask1 = createMask(gift1Widht, gift1Height, mask1Widht, mask1Height, "efun_kr_kakao_gift_qurenlingqu_1", gift1);
									}
								});
							}
						}
					});
				}
				// Tag 0 while the required count exceeds the invited count. With 10 required and
				// 10 invited the button becomes a claim button with tag 1.
				if(gifts.get(giftNum).getRewardConCount() > giftInfo.getInvitedCount()){
					button1.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity,"efun_kr_kakao_gift_btn_chakan_selector"));
					button1.setTag(0); 
				}else{
					button1.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_gift_btn_lingqu_selector"));
					button1.setTag(1); 
				}
			}else{
				mask1 = createMask(gift1Widht, gift1Height, mask1Widht, mask1Height, "efun_kr_kakao_gift_qurenlingqu_1", gift1);
			}
		}
		
		if(mask2 == null){
			if("F".equals(gifts.get(giftNum + 1).getReceived().trim().toUpperCase())){
				if(button2 == null){
					button2 = new ImageButton(activity);
					LayoutParams params_button2 = new LayoutParams(gift1Widht * 182 / 440, gift1Height * 59 / 214);
					params_button2.setMargins(gift1Widht * 1 / 2, gift1Height * 19 / 32, 0, 0);
					button2.setLayoutParams(params_button2);
					gift2.addView(button2);
					button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							if(tag == 0){
								showGiftDetailWindow(v, gifts.get(giftNum + 1));
							}else{
								receivedGift(gifts.get(giftNum + 1), new ReceivedGiftListener() {
									@Override
									public void onSuccess() {

										button2.setVisibility(View.GONE);
										gifts.get(giftNum + 1).setReceived("T");
										
										String giftInfoJson = new Gson().toJson(giftInfo);
										EfunKakaoManager.init(activity);
										EfunKkHelper.writeGiftsInfoFile(activity, giftInfoJson, EfunKakaoManager.getKakaoUserKey(activity));
										mask2 = createMask(gift1Widht, gift1Height, mask1Widht, mask1Height, "efun_kr_kakao_gift_qurenlingqu_1", gift2);
									}
								});
							}
						}
					});
				}
				if(gifts.get(giftNum + 1).getRewardConCount() > giftInfo.getInvitedCount()){
					button2.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity,"efun_kr_kakao_gift_btn_chakan_selector"));
					button2.setTag(0); 
				}else{
					button2.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_gift_btn_lingqu_selector"));
					button2.setTag(1); 
				}
			}else{
				mask2 = createMask(gift1Widht, gift1Height, mask1Widht, mask1Height, "efun_kr_kakao_gift_qurenlingqu_1", gift2);
			}
		}
		
		// Tiers 3 and 4 span the full list width and use the larger button drawables. Button 3
		// keeps tier 1's button size but is placed by tier 3's width and height.
		if(mask3 == null){
			if("F".equals(gifts.get(giftNum + 2).getReceived().trim().toUpperCase())){
				if(button3 == null){
					button3 = new ImageButton(activity);
					LayoutParams params_button3 = new LayoutParams(gift1Widht * 182 / 440, gift1Height * 59 / 214);
					params_button3.setMargins(giftListWidth * 9/16, gift3Height * 5/8, 0, 0);
					button3.setLayoutParams(params_button3);
					gift3.addView(button3);
					button3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							if(tag == 0){
								showGiftDetailWindow(v, gifts.get(giftNum + 2));
							}else{
								receivedGift(gifts.get(giftNum + 2), new ReceivedGiftListener() {
									@Override
									public void onSuccess() {

										button3.setVisibility(View.GONE);
										gifts.get(giftNum + 2).setReceived("T");
										
										String giftInfoJson = new Gson().toJson(giftInfo);
										EfunKakaoManager.init(activity);
										EfunKkHelper.writeGiftsInfoFile(activity, giftInfoJson, EfunKakaoManager.getKakaoUserKey(activity));
										mask3 = createMask(giftListWidth, gift3Height, mask3Widht, mask3Height, "efun_kr_kakao_gift_qurenlingqu_2", gift3);
									}
								});
							}
						}
					});
				}
				if(gifts.get(giftNum + 2).getRewardConCount() > giftInfo.getInvitedCount()){
					button3.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity,"efun_kr_kakao_gift_btn_chakan_da_selector"));
					button3.setTag(0); 
				}else{
					button3.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_gift_btn_lingqu_da_selector"));
					button3.setTag(1); 
				}
			}else{
				mask3 = createMask(giftListWidth, gift3Height, mask3Widht, mask3Height, "efun_kr_kakao_gift_qurenlingqu_2", gift3);
			}
		}
		
		if(mask4 == null){
			if("F".equals(gifts.get(giftNum + 3).getReceived().trim().toUpperCase())){
				if(button4 == null){
					button4 = new ImageButton(activity);
					// Button 4 has its own ratios of the list width and tier 4 height.
					LayoutParams params_button4 = new LayoutParams(giftListWidth * 232 / 893, gift4Height * 75 / 299);
					params_button4.setMargins(giftListWidth * 17 / 32, gift4Height * 20 / 32, 0, 0);
					button4.setLayoutParams(params_button4);
					gift4.addView(button4);
					button4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tag = (Integer) v.getTag();
							if(tag == 0){
								showGiftDetailWindow(v, gifts.get(giftNum + 3));
							}else{
								receivedGift(gifts.get(giftNum + 3), new ReceivedGiftListener() {
									@Override
									public void onSuccess() {

										button4.setVisibility(View.GONE);
										gifts.get(giftNum + 3).setReceived("T");
										
										String giftInfoJson = new Gson().toJson(giftInfo);
										EfunKakaoManager.init(activity);
										EfunKkHelper.writeGiftsInfoFile(activity, giftInfoJson, EfunKakaoManager.getKakaoUserKey(activity));
										mask4 = createMask(giftListWidth, gift4Height, mask4Widht, mask4Height, "efun_kr_kakao_gift_qurenlingqu_3", gift4);
									}
								});
							}
						}
					});
				}
				if(gifts.get(giftNum + 3).getRewardConCount() > giftInfo.getInvitedCount()){
					button4.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity,"efun_kr_kakao_gift_btn_chakan_da_selector"));
					button4.setTag(0); 
				}else{
					button4.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_gift_btn_lingqu_da_selector"));
					button4.setTag(1); 
				}
			}else{
				mask4 = createMask(giftListWidth, gift4Height, mask4Widht, mask4Height, "efun_kr_kakao_gift_qurenlingqu_3", gift4);
			}
		}
		
		int needCound = 0;
		
		// Picks the first of the last four thresholds that the invite count has not passed, or the
		// last threshold. With thresholds 5, 10, 20, 30 and 12 invites the loop stops at 20. With
		// 40 invites it ends on 30.
		for(int giftNo = 0; giftNo < 4; giftNo++){
			int invitedCount = giftInfo.getInvitedCount();
			needCound = gifts.get(gifts.size() - (4 - giftNo)).getRewardConCount();
			
			if(invitedCount <= needCound){
				break;
			}
		}
		
		float rate = 0;
		
		// A zero threshold leaves the ratio at 0, so there is no division by zero.
		if(needCound != 0){
			rate = 1f * giftInfo.getInvitedCount() / needCound;
		}
		
		
		// Capped so the fill never exceeds the bar. In the 40-of-30 case the ratio is 1.
		if(rate > 1){
			rate = 1;
		}
		
		
		// New params and a bitmap loaded at the new width. With 12 of 20 the fill is 60% of the
		// bar width.
		LayoutParams params_invitedProgress2 = new LayoutParams((int)(inviteProgressWidth * rate), inviteProgressHeight);
		invitedProgress2.setLayoutParams(params_invitedProgress2);
		invitedProgress2.setBackgroundDrawable(new SoftReference<BitmapDrawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_gift_bg_bai_2", (int)(inviteProgressWidth * rate), inviteProgressHeight).get())).get());
		// Shows the invite count capped at the threshold, so 40 invites against 30 reads 30 of 30
		// and 12 against 20 reads 12 of 20.
		noteText.setText(Html.fromHtml(MessageFormat.format(EfunKkHelper.getStringValue(activity, "efun_kr_kakao_jinduNote"), giftInfo.getInvitedCount() > needCound ? needCound : giftInfo.getInvitedCount(), needCound)));
	}

	/**
	 * Opens a popup anchored to the clicked button, with the reward content and the condition on
	 * two labelled lines.
	 */
	private void showGiftDetailWindow(View v, Gift gift) {

		
		String rewardContent = gift.getRewardContent();
		String rewardCondition = gift.getRewardCondition();
		EfunDialog.showEfunDialog(activity, v, "선물내역:"+rewardContent+"\n\n" + "획득조건:" + rewardCondition, null);
	}

	/**
	 * The progress dialog opens on the calling thread before the task starts. The network call
	 * runs in doInBackground, and the result is handled on the UI thread in onPostExecute.
	 */
	private void receivedGift(final Gift gift, final ReceivedGiftListener receivedGiftListener){
		
		progressDialog = ProgressDialog.show(activity, null, "Loading...");
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String responseJson = null;
				try {
					// Any exception leaves the result null, which onPostExecute reports as a
					// network failure.
					responseJson = EfunNetWorkUtil.init(activity).receivedGiftPackage(userid, roleid, serverCode, gift.getRewardCode());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseJson;
			}
			@Override
			protected void onPostExecute(String result) {

				if(result == null || "".equals(result.trim())){
					EfunKkHelper.showToast(activity, "네트워크 오류, 수령을 실패하였습니다. ", Toast.LENGTH_LONG);
				}else{
					try {
						JSONObject jsonObject = new JSONObject(result);
						// org.json's optInt gives 0 and optString gives "" for missing keys, so a
						// reply without a code is not a success and one without a message gets the
						// generic failure text.
						int code = jsonObject.optInt("code");
						String message = jsonObject.optString("message");
						// Only codes 1000 and 1006 run the success listener. The server message is
						// then shown as it is.
						if(code == 1000 || code == 1006){
							receivedGiftListener.onSuccess();
							EfunKkHelper.showToast(activity, message, Toast.LENGTH_LONG);
						}else if(message == null || "".equals(message.trim())){
							EfunKkHelper.showToast(activity, "네트워크 오류, 수령을 실패하였습니다. ", Toast.LENGTH_LONG);
						}else{
							EfunKkHelper.showToast(activity, message, Toast.LENGTH_LONG);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						EfunKkHelper.showToast(activity, "네트워크 오류, 수령을 실패하였습니다. ", Toast.LENGTH_LONG);
					}
				}
				
				// Runs after every branch, so the dialog closes whether the claim succeeded or
				// failed. Errors from dismiss are ignored.
				if(progressDialog != null){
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
	
	/**
	 * Called on the UI thread only after a success code, so implementations can change views
	 * directly.
	 */
	private interface ReceivedGiftListener{
		public void onSuccess();
	}
	
	/**
	 * Builds an overlay the size of the tier, with the shared mask drawable and a centered image
	 * loaded by lqtp at the mask size. It is added as the tier's last child, so it is drawn over
	 * the tier's button. Callers store the returned view in the matching mask field.
	 */
	private RelativeLayout createMask(int giftWidht,int giftHeight,int maskWidht,int maskHeight,String lqtp,RelativeLayout gift){
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		LayoutParams params_linearLayout1 = new LayoutParams(giftWidht, giftHeight);
		relativeLayout.setLayoutParams(params_linearLayout1);
		relativeLayout.setBackgroundDrawable(getEfun_kr_kakao_gift_mask(giftWidht, giftHeight));
		gift.addView(relativeLayout);
		
		ImageView imageView1 = new ImageView(activity);
		LayoutParams params_imageView1 = new LayoutParams(maskWidht, maskHeight);
		params_imageView1.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		imageView1.setLayoutParams(params_imageView1);
		imageView1.setBackgroundDrawable(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, lqtp, maskWidht, maskHeight).get()));
		relativeLayout.addView(imageView1);
		return relativeLayout;
	}
}
