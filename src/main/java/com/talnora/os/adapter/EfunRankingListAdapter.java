/*
 * Turns a list of ranking entries into list rows built entirely in code, each showing a rank badge
 * or number, a framed head picture, a name with score and server, an optional animated gift icon
 * and a send button. The constructor derives every child size once from the row size. getView
 * builds a row the first time, keeps its views in a ViewHolder, and on every call rebinds them
 * from the entry at that position. Each entry's id is looked up in the friend map, and a miss
 * makes the row show the profile set through setSelfKakaoInfo. Head pictures come from the
 * soft-reference cache in soft, which starts a load on a miss, and clicks go to the
 * OnRBtClickListener with the row position as a string tag on the clicked view.
 */
package com.talnora.os.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.bean.KakaoUserBean;
import com.talnora.os.bean.RankingItem;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunSoftReference;
import com.talnora.os.view.EfunGifView;
import com.talnora.os.view.EfunRankingView;
import com.kakao.usermgmt.response.model.UserProfile;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EfunRankingListAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<RankingItem> rankingItems;
	private UserProfile selfKakaoInfo;

	private int itemWidth;
	private int itemHeight;
	/**
	 * Friend profiles keyed by the numeric id parsed from each entry's fbid; an entry whose id is
	 * absent here is drawn from selfKakaoInfo instead and gets neither the gift icon nor the send
	 * button.
	 */
	private HashMap<Long, KakaoUserBean> appFriendsMap;

	private int rankingWidth;
	private int rankingHeight;
	private int rankingImageWidth;
	private int rankingImageHeight;
	private int headImageWidth;
	private int headImageHeight;
	private int headBoxWidth;
	private int headBoxHeight;
	private int svWidth;
	private int giftImageWidth;
	private int giftImageHeight;
	private int nssWidth;
	private int nssHeight;

	private OnRBtClickListener onRBtClickListener;
	/**
	 * getView reads these names only at index position+1 for the first three rows, so positions 0,
	 * 1 and 2 show the images ending in 1, 2 and 3.
	 */
	private static String[] RANKINGIMGNAME = { "efun_kr_kakao_ranking_0",
			"efun_kr_kakao_ranking_1", "efun_kr_kakao_ranking_2","efun_kr_kakao_ranking_3",
			"efun_kr_kakao_ranking_4", "efun_kr_kakao_ranking_5","efun_kr_kakao_ranking_6",
			"efun_kr_kakao_ranking_7", "efun_kr_kakao_ranking_8", "efun_kr_kakao_ranking_9" };

	private float textSize;
	private int rBtWidth;
	private int rBtHeight;
	/**
	 * Bitmaps and row backgrounds held softly so memory pressure can clear them; getView checks
	 * each one and reloads any that was never loaded or has been cleared before it builds a row.
	 */
	private SoftReference<Bitmap> efun_kr_kakao_bg_default;
	private SoftReference<Bitmap> efun_kr_kakao_bg_touxiang_box;
	private SoftReference<Drawable> efun_kr_kakao_btn_yaoqing_item1;
	private SoftReference<Drawable> efun_kr_kakao_btn_yaoqing_item2;
	/**
	 * Image cache and loader shared by all rows; getView looks up head pictures in its map and
	 * asks it to load missing ones.
	 */
	EfunSoftReference soft = null;
	
	private boolean hasInit;

	/**
	 * Keeps the given list, map and listener by reference and derives all child sizes from the row
	 * size by fixed ratios with integer division.
	 */
	public EfunRankingListAdapter(ArrayList<RankingItem> rankingItems,HashMap<Long, KakaoUserBean> appFriendsMap,int itemWidth,
			int itemHeight,Activity activity,EfunRankingListAdapter.OnRBtClickListener onRBtClickListener){

		this.rankingItems = rankingItems;
		
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.activity = activity;
		this.onRBtClickListener = onRBtClickListener;
		this.appFriendsMap = appFriendsMap;
		
		// Ratios are against a 475-wide, 190-tall reference row. For itemWidth 950 and itemHeight
		// 190: rankingWidth 90, rank image 30 by 42, head box 170 by 168, head picture 137 by 136,
		// gift 120 square, nssWidth 410, nssHeight 31, svWidth 140.
		rankingWidth = itemWidth * 45 / 475;
		rankingHeight = this.itemHeight;
		rankingImageWidth = itemWidth * 15/475;
		rankingImageHeight = rankingImageWidth * 54/38;
		headBoxWidth = itemHeight * 170 / 190;
		headBoxHeight = headBoxWidth * 168 / 170;
		headImageWidth = headBoxWidth * 137 / 170;
		headImageHeight = headImageWidth * 136 / 137;
		giftImageWidth = headBoxWidth * 120/170;
		giftImageHeight = giftImageWidth;
		nssWidth = itemWidth * 205/475;
		nssHeight = this.itemHeight/6;
		svWidth = itemWidth * 70/475;
		
		// The send button uses a 927-wide reference instead and keeps a 184 by 128 aspect:
		// itemWidth 950 gives 188 by 130 after truncation.
		rBtWidth = itemWidth * 184/927;
		rBtHeight = rBtWidth * 128/184;

		soft = new EfunSoftReference(activity, this,null);
		
		Log.i("efun","-------------InviteListAdapter--------------");
	}
	
	/**
	 * Must be called before any row whose fbid is not in appFriendsMap is bound, since getView
	 * reads the nickname from this profile for such rows.
	 */
	public void setSelfKakaoInfo(UserProfile selfKakaoInfo) {
		this.selfKakaoInfo = selfKakaoInfo;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows rather than failing.
		return rankingItems==null? 0 : rankingItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView reads the bound data straight from
		// rankingItems.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reload any image that is missing or cleared since the last call; the default head and
		// its frame are scaled to the head box, and the two alternating backgrounds to the full
		// row.
		if(efun_kr_kakao_bg_default==null || efun_kr_kakao_bg_default.get()==null)
			efun_kr_kakao_bg_default = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_bg_touxiang2", headBoxWidth, headBoxHeight);
		if(efun_kr_kakao_bg_touxiang_box==null || efun_kr_kakao_bg_touxiang_box.get()==null)
			efun_kr_kakao_bg_touxiang_box = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_bg_touxiang", headBoxWidth, headBoxHeight);
		if(efun_kr_kakao_btn_yaoqing_item1==null || efun_kr_kakao_btn_yaoqing_item1.get()==null)
			efun_kr_kakao_btn_yaoqing_item1 = new SoftReference<Drawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity,"efun_kr_kakao_btn_yaoqing_item1", itemWidth, itemHeight).get()));
		if(efun_kr_kakao_btn_yaoqing_item2==null || efun_kr_kakao_btn_yaoqing_item2.get()==null)
			efun_kr_kakao_btn_yaoqing_item2 = new SoftReference<Drawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity,"efun_kr_kakao_btn_yaoqing_item2", itemWidth, itemHeight).get()));
		final ViewHolder holder;
		// First use of a row: build the whole view tree in code and keep its children in a
		// ViewHolder set as the root's tag; a recycled row skips this and is only rebound below.
		if (convertView == null) {
			
			// One eightieth of the row width as a side inset; itemWidth 950 gives 11, so the
			// content is 928 wide.
			int margin = itemWidth*1/80;
			holder = new ViewHolder();
			holder.listItem = new LinearLayout(activity);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
			holder.listItem.setLayoutParams(layoutParams);
			holder.listItem.setOrientation(LinearLayout.VERTICAL);
			holder.listItem.setGravity(Gravity.CENTER);
			
			int itemContentWidth = itemWidth - margin*2;
			
			RelativeLayout relativeLayout = new RelativeLayout(activity);
			LayoutParams layoutParams2 = new LayoutParams(itemContentWidth,itemHeight);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			relativeLayout.setLayoutParams(layoutParams2);
			holder.listItem.addView(relativeLayout);

			holder.ranking = new LinearLayout(activity);
			AbsListView.LayoutParams layoutParams_ranking = new AbsListView.LayoutParams(rankingWidth, rankingHeight);
			holder.ranking.setLayoutParams(layoutParams_ranking);
			holder.ranking.setOrientation(LinearLayout.HORIZONTAL);
			holder.ranking.setGravity(Gravity.CENTER);
			relativeLayout.addView(holder.ranking);

			// The head area is wide enough for the frame plus the half of the gift icon that
			// sticks out past the picture, minus the frame's side border. With the sizes above:
			// 170 + 60 - 16 = 214.
			int headRlWidth = headBoxWidth + giftImageWidth/2 - (headBoxWidth - headImageWidth)/2; 
			RelativeLayout relativeLayouHead = new RelativeLayout(activity);
			LayoutParams layoutParams_headRl = new LayoutParams(headRlWidth,itemHeight);
			layoutParams_headRl.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			layoutParams_headRl.setMargins(rankingWidth, 0, 0, 0);
			relativeLayouHead.setLayoutParams(layoutParams_headRl);
			relativeLayout.addView(relativeLayouHead);

			holder.headImage = new ImageView(activity);
			RelativeLayout.LayoutParams layoutParams_headImage = new RelativeLayout.LayoutParams(headImageWidth, headImageHeight);
			layoutParams_headImage.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			// Indents the picture by half the width difference so it sits centered inside the
			// frame, which is added after it and so is drawn on top.
			layoutParams_headImage.setMargins((headBoxWidth-headImageWidth)/2, 0, 0, 0);
			holder.headImage.setLayoutParams(layoutParams_headImage);
			holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
			relativeLayouHead.addView(holder.headImage);

			holder.headImageBox = new ImageView(activity);
			RelativeLayout.LayoutParams layoutParams_headImageBox = new RelativeLayout.LayoutParams(headBoxWidth, headBoxHeight);
			layoutParams_headImageBox.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			holder.headImageBox.setLayoutParams(layoutParams_headImageBox);
			holder.headImageBox.setImageBitmap(efun_kr_kakao_bg_touxiang_box.get());
			relativeLayouHead.addView(holder.headImageBox);

			holder.efunGifView = new EfunGifView(activity, "efun_kr_kakao_gift_anim");
			RelativeLayout.LayoutParams layoutParams_efunGifView = new RelativeLayout.LayoutParams(giftImageWidth, giftImageHeight);
			// Puts the gift icon over the picture's lower right: left 85 + (137-120)/2 = 93 and
			// top (190-136)/2 + 136 - 60 = 103 for the sizes above, so half the icon hangs below
			// the picture.
			layoutParams_efunGifView.setMargins(headBoxWidth/2+(headImageWidth-giftImageWidth)/2, (itemHeight-headImageHeight)/2+headImageHeight-giftImageHeight/2, 0, 0);
			holder.efunGifView.setLayoutParams(layoutParams_efunGifView);
			relativeLayouHead.addView(holder.efunGifView);
			holder.efunGifView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The clicked view carries the row position as a string tag, which the binding
					// step sets whenever the icon is shown.
					onRBtClickListener.onGiftBtClick(v);
				}
			});
			
			//昵称、分数、区服
			RelativeLayout nssll = new RelativeLayout(activity);
			RelativeLayout.LayoutParams layoutParams_nss = new RelativeLayout.LayoutParams(nssWidth, LayoutParams.MATCH_PARENT);
			layoutParams_nss.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			nssll.setLayoutParams(layoutParams_nss);
			// The name and score column starts right after the rank and head areas, at 90 + 214 =
			// 304 for the sizes above.
			layoutParams_nss.setMargins(rankingWidth + headRlWidth, 0, 0, 0);
			relativeLayout.addView(nssll);
			
			holder.nameText = new TextView(activity);
			RelativeLayout.LayoutParams layoutParams_nameText = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The name sits one sixth of the row height down and the score row at three sixths;
			// itemHeight 190 gives 31 and 93.
			layoutParams_nameText.setMargins(0, nssHeight, 0, 0);
			holder.nameText.setLayoutParams(layoutParams_nameText);
			holder.nameText.setTextSize(EfunKkHelper.countTextSize(activity, 14.5f/5));
			holder.nameText.setSingleLine(true);
			holder.nameText.setTextColor(0xffc8ff51);
			nssll.addView(holder.nameText);
			
			LinearLayout ssll = new LinearLayout(activity);
			RelativeLayout.LayoutParams layoutParams_ssll = new RelativeLayout.LayoutParams(nssWidth, LayoutParams.WRAP_CONTENT);
			layoutParams_ssll.setMargins(0, nssHeight*3, 0, 0);
			ssll.setLayoutParams(layoutParams_ssll);
			ssll.setOrientation(LinearLayout.HORIZONTAL);
			nssll.addView(ssll);
			
			holder.score = new TextView(activity);
			// The score takes what the column leaves after the server text: 410 - 140 = 270 for
			// the sizes above.
			RelativeLayout.LayoutParams layoutParams_score = new RelativeLayout.LayoutParams(nssWidth-svWidth,LayoutParams.WRAP_CONTENT);
			holder.score.setLayoutParams(layoutParams_score);
			holder.score.setTextSize(EfunKkHelper.countTextSize(activity, 14.5f/5));
			holder.score.setTextColor(0xffecddb2);
			holder.score.setSingleLine(true);
			// Placeholder text only; every bind replaces it with the entry's values.
			holder.score.setText("Lv999");
			ssll.addView(holder.score);
			
			holder.svText = new TextView(activity);
			RelativeLayout.LayoutParams layoutParams_svText = new RelativeLayout.LayoutParams(svWidth,LayoutParams.WRAP_CONTENT);
			// The server text follows the score inside the same column, so it needs no margin.
			layoutParams_svText.setMargins(0, 0, 0, 0);
			holder.svText.setLayoutParams(layoutParams_svText);
			holder.svText.setTextSize(EfunKkHelper.countTextSize(activity, 14.5f/5));
			holder.svText.setTextColor(0xffecddb2);
			holder.svText.setSingleLine(true);
			holder.svText.setGravity(Gravity.CENTER);
			holder.svText.setText("S1");
			ssll.addView(holder.svText);
			
			
			holder.rightBt = new ImageView(activity);
			RelativeLayout.LayoutParams layoutParams_rightBt = new RelativeLayout.LayoutParams(rBtWidth, rBtHeight);
			layoutParams_rightBt.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			// The left margin places the button's right edge one inset short of the content's
			// right edge: 928 - 188 - 11 = 729 for the sizes above.
			layoutParams_rightBt.setMargins(itemContentWidth-rBtWidth-margin, 0, 0, 0);
			holder.rightBt.setLayoutParams(layoutParams_rightBt);
			
			holder.rightBt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Fires only while the button is clickable; the binding step turns that off
					// once a gift was sent.
					onRBtClickListener.onSendBtClick(v);
				}
			});
			
			relativeLayout.addView(holder.rightBt);
			
			
			holder.listItem.setTag(holder);
			convertView = holder.listItem;
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Even and odd positions alternate between the two backgrounds.
		if(position%2 == 0){
			holder.listItem.setBackgroundDrawable(efun_kr_kakao_btn_yaoqing_item1.get());
		}else{
			holder.listItem.setBackgroundDrawable(efun_kr_kakao_btn_yaoqing_item2.get());
		}
		
		// The rank slot is cleared and refilled on every bind, because a recycled row may still
		// hold a badge or number from another position.
		holder.ranking.removeAllViews();
		// The top three positions show an image badge; from the fourth on, the one-based rank is
		// written as text, so position 3 shows 4.
		if(position<3){
			ImageView rankingImg = new ImageView(activity);
			RelativeLayout.LayoutParams layoutParams_rankingImg = new RelativeLayout.LayoutParams(rankingImageWidth, rankingImageHeight);
			rankingImg.setLayoutParams(layoutParams_rankingImg);
			rankingImg.setImageBitmap(EfunKkHelper.getBitmapById(activity, RANKINGIMGNAME[position+1], rankingImageWidth, rankingImageHeight).get());
			holder.ranking.addView(rankingImg);
		}else{
			TextView rankingTv = new TextView(activity);
			RelativeLayout.LayoutParams layoutParams_rankingTv = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rankingTv.setLayoutParams(layoutParams_rankingTv);
			rankingTv.setTextSize(EfunKkHelper.countTextSize(activity, 14.5f/5));
			rankingTv.setTextColor(0xffecddb2);
			rankingTv.setSingleLine(true);
			rankingTv.setText(""+(position+1));
			holder.ranking.addView(rankingTv);
		}

		RankingItem ranking =rankingItems.get(position);
		// fbid must hold a decimal number after trimming, or Long.parseLong throws
		// NumberFormatException and the row is not built.
		KakaoUserBean bean = appFriendsMap.get(Long.parseLong(ranking.getFbid().trim()));
		
		if(bean!=null){
			holder.nameText.setText(""+bean.getProfileNickname()); 
		}else{
			// No friend entry: the row is treated as the profile given to setSelfKakaoInfo.
			holder.nameText.setText(""+selfKakaoInfo.getNickname());
		}
		//回答的分数
		holder.score.setText(EfunRankingView.rankingInfo.getJointMessAge() + ranking.getResultScore());
		holder.svText.setText(""+ranking.getServerName()); 
		
		Map<String, SoftReference<Bitmap>> imageMap = soft.getMap();

		// The position is stored as a string so click handlers can tell which entry the view
		// belongs to.
		holder.rightBt.setTag("" + position);
		
		// The gift icon shows only for a friend whose draw status equals RankingItem.WLQ; every
		// other row hides it with GONE, so a recycled row never keeps an icon from before.
		if(bean!=null&&ranking.getDrawStatus()==RankingItem.WLQ){		
			holder.efunGifView.setTag("" + position);
			holder.efunGifView.setVisibility(View.VISIBLE);
		}else{
			holder.efunGifView.setVisibility(View.GONE);
		}
		
		// The send button is hidden for a row without a friend entry. For a friend whose status is
		// RankingItem.YZS it shows the d drawable and is not clickable; otherwise it stays
		// clickable, and its drawable depends on isAllowedMsg.
		if(bean==null){
			holder.rightBt.setVisibility(View.GONE);
		}else{
			if(ranking.getPresenterStatus()==RankingItem.YZS){//已赠送
				holder.rightBt.setVisibility(View.VISIBLE);
				holder.rightBt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_sendgift_d"));
				holder.rightBt.setClickable(false);
			}else{
				holder.rightBt.setVisibility(View.VISIBLE);
				if(bean.isAllowedMsg()){
					holder.rightBt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_sendgift_selector"));
					holder.rightBt.setClickable(true);
				}else{
					holder.rightBt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_sendgift_c"));
					holder.rightBt.setClickable(true);
				}
			}
		}
		
		//头像
		if(bean!=null){
			Log.i("efun",bean.toString());
			if(!EfunStringUtil.isEmpty(bean.getProfileThumbnailImage())){
				if( bean.getProfileThumbnailImage().lastIndexOf("/")>=0){
					
					// The cache key is the path from the last '/' on, slash included:
					// ".../a/p.jpg" gives "/p.jpg". On a miss or a cleared reference, the stale
					// key is dropped and a load is started, and the default head shows meanwhile,
					// not the picture of the row's previous occupant.
					if(imageMap.get(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/")))==null || imageMap.get(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/"))).get() == null){
						holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
						soft.getMap().remove(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/")));
						soft.loadImage(bean.getProfileThumbnailImage(),bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/")));
					}else{
						holder.headImage.setImageBitmap(imageMap.get(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/"))).get());
					}
				
				}else{
					// A path with no slash yields no cache key, so the default head is shown and
					// nothing is loaded.
					holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
				}
			}else{		

				holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
			}
		}else if(selfKakaoInfo!=null){
			Log.i("efun",selfKakaoInfo.toString());
			// Same lookup and loading as for a friend, keyed by the slash-led tail of this
			// profile's thumbnail path.
			if(!EfunStringUtil.isEmpty(selfKakaoInfo.getThumbnailImagePath())){
				if( selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/")>=0){
					if(imageMap.get(selfKakaoInfo.getThumbnailImagePath().substring(selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/")))==null || imageMap.get(selfKakaoInfo.getThumbnailImagePath().substring(selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/"))).get()==null){
						holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
						soft.getMap().remove(selfKakaoInfo.getThumbnailImagePath().substring(selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/")));
						soft.loadImage(selfKakaoInfo.getThumbnailImagePath(),selfKakaoInfo.getThumbnailImagePath().substring(selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/")));
					}else{
						holder.headImage.setImageBitmap(imageMap.get(selfKakaoInfo.getThumbnailImagePath().substring(selfKakaoInfo.getThumbnailImagePath().lastIndexOf("/"))).get());
					}
				
				}else{
					holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
				}
			}else{		

				holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
			}
		}

		return convertView;
	}

	/**
	 * Views of one row, created once per row in getView and reached again through the row root's
	 * tag when the row is recycled.
	 */
	public static class ViewHolder {
		LinearLayout listItem;
		LinearLayout ranking;
		ImageView headImage;
		ImageView headImageBox;
		TextView nameText;
		TextView score;
		TextView svText;
		ImageView rightBt;
		EfunGifView efunGifView;
	}

	/**
	 * Callbacks for the two tappable views of a row; each receives the tapped view, whose tag is
	 * the row position as a string.
	 */
	public interface OnRBtClickListener {
		public void onSendBtClick(View v);
		public void onGiftBtClick(View v);
	}

}
