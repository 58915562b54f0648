/*
 * Builds each row of a friend invite list in code: a framed head image, the nickname, and either a
 * check box or an invited marker. All sizes come from the item height in the constructor. Checking
 * a box for a friend whose talk OS is "android" adds that friend to checkedList and checkedMap and
 * tells the listener. Friends on any other OS get a dialog that unchecks the box again. Head
 * thumbnails are read from the map held by EfunSoftReference, keyed by the last path segment of
 * their URL. On a miss the default head is shown and the image is requested through loadImage.
 */
package com.talnora.os.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.bean.KakaoUserBean;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunSoftReference;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InviteListAdapter extends BaseAdapter {
    private ArrayList<KakaoUserBean> friends;
    	private boolean hasInit;
    	private Activity activity;
    	private OnCheckedChangeListener onCheckedChangeListener;
    	private int itemWidth;
        private int itemHeight;
        private int headBoxWidth;
        private int headBoxHeight;
        private int headImageWidth;
        private int headImageHeight;
        private int checkBoxWidth;
        private int checkBoxHeight;
        
        private int invitedImageWidth;
        private int invitedImageHeight;
        
    	/**
    	 * These images are held softly so memory pressure can clear them; getView reloads any that
    	 * are null or cleared before building or binding rows, because the views below call get()
    	 * on them directly.
    	 */
    	private SoftReference<Bitmap> efun_kr_kakao_bg_default;
        private SoftReference<Bitmap> efun_kr_kakao_bg_touxiang_box;
        private SoftReference<Drawable> efun_kr_kakao_btn_yaoqing_item1;
        private SoftReference<Drawable> efun_kr_kakao_btn_yaoqing_item2;
        EfunSoftReference soft = null;
        /**
         * Uids whose rows show the invited marker instead of a check box; getInvitedIds hands out
         * this same instance, so changes to it take effect on the next getView.
         */
        private ArrayList<Long> invitedIds;
        private float textSize;
        private int efun_kr_kakao_btn_quan_selector_id;

        /**
         * checkedList and checkedMap are kept in step: a check adds the bean to both (map keyed by
         * Kakao uid) and an uncheck removes it from both; only the references are volatile, not
         * the collections' contents.
         */
        private volatile ArrayList<KakaoUserBean> checkedList;
		private volatile HashMap<Long, KakaoUserBean> checkedMap;

    	public InviteListAdapter(ArrayList<KakaoUserBean> friends,int itemWidth, int itemHeight
    			,Activity activity,OnCheckedChangeListener onCheckedChangeListener) {
    		this.friends = friends;
    		this.itemWidth = itemWidth;
    		this.itemHeight = itemHeight;
    		this.activity = activity;
    		this.onCheckedChangeListener = onCheckedChangeListener;
    		invitedIds = new ArrayList<Long>();
            // Integer division truncates at each step, e.g. itemHeight 190 gives a 170x168 frame
            // and a 137x136 head, while itemHeight 95 gives 85x84 and 68x67.
            headBoxWidth = itemHeight*170/190;
            headBoxHeight = headBoxWidth*168/170;
            headImageWidth = headBoxWidth*137/170;
            headImageHeight = headImageWidth*136/137;
            
            // The check box is square at 84/190 of the row height, so 84x84 for a 190 row.
            checkBoxWidth = itemHeight*84/190;
            checkBoxHeight = checkBoxWidth;
            
            // The invited marker is 80/190 of the row height and keeps a 187:80 width to height
            // ratio, so 187x80 for a 190 row.
            invitedImageHeight = itemHeight*80/190;
            invitedImageWidth = invitedImageHeight*187/80;
            
            // The adapter passes itself along; getView reads this object's map for cached
            // thumbnails and calls loadImage on a miss.
            soft = new EfunSoftReference(activity, this, null);

            // Resolved once by name so every new row can use the id as its check box background.
            efun_kr_kakao_btn_quan_selector_id = EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_btn_quan_selector");
            
            checkedList = new ArrayList<KakaoUserBean>();
            checkedMap = new HashMap<Long, KakaoUserBean>();
            Log.i("efun", "-------------InviteListAdapter--------------");
    	}
    	
    	public ArrayList<Long> getInvitedIds() {
			return invitedIds;
		}
		@Override
    	public int getCount() {
    		// A null friend list shows as an empty list rather than failing.
    		return friends == null ? 0 : friends.size();
    	}
		
		public ArrayList<KakaoUserBean> getFriends() {
			return friends;
		}
    	@Override
    	public Object getItem(int position) {
    		// Rows read their bean straight from friends by position, so getItem and getItemId
    		// carry no data.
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
    	
    	@SuppressWarnings("deprecation")
		@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(efun_kr_kakao_bg_default == null || efun_kr_kakao_bg_default.get() == null) {
                efun_kr_kakao_bg_default = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_bg_touxiang2", headBoxWidth, headBoxHeight);
    		}
            if(efun_kr_kakao_bg_touxiang_box == null || efun_kr_kakao_bg_touxiang_box.get() == null) {
                efun_kr_kakao_bg_touxiang_box = EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_bg_touxiang", headBoxWidth, headBoxHeight);
    		}
    		if(efun_kr_kakao_btn_yaoqing_item1 == null || efun_kr_kakao_btn_yaoqing_item1.get() == null) {
    			// Row backgrounds are stretched to the full item size and wrapped as drawables so
    			// they can be set as view backgrounds.
    			efun_kr_kakao_btn_yaoqing_item1 = new SoftReference<Drawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_btn_yaoqing_item1", itemWidth, itemHeight).get()));
    		}
    		if(efun_kr_kakao_btn_yaoqing_item2 == null || efun_kr_kakao_btn_yaoqing_item2.get() == null) {
    			efun_kr_kakao_btn_yaoqing_item2 = new SoftReference<Drawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_btn_yaoqing_item2", itemWidth, itemHeight).get()));
			}
		
            // A new row is built only when there is no recycled view; a recycled one gets its
            // holder back from the tag set below.
            if(convertView == null) {
        		holder = new ViewHolder();
        		holder.listItem = new LinearLayout(activity);
        		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
        		holder.listItem.setLayoutParams(layoutParams);
        		holder.listItem.setOrientation(LinearLayout.VERTICAL);
        		holder.listItem.setGravity(Gravity.CENTER);
        		
        		RelativeLayout relativeLayout = new RelativeLayout(activity);
        		// The inner layout takes 435/475 of the item width and the outer vertical layout
        		// centres it, leaving equal space on both sides.
        		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemWidth*435/475, itemHeight);
        		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        		relativeLayout.setLayoutParams(layoutParams2);
        		holder.listItem.addView(relativeLayout);
        		
        		holder.headImage = new ImageView(activity);
        		RelativeLayout.LayoutParams layoutParams_headImage = new RelativeLayout.LayoutParams(headImageWidth, headImageHeight);
        		layoutParams_headImage.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        		// The left margin centres the head inside its frame, e.g. (170-137)/2 = 16.
        		layoutParams_headImage.setMargins((headBoxWidth-headImageWidth)/2, 0, 0, 0);
        		holder.headImage.setLayoutParams(layoutParams_headImage);
        		holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
        		relativeLayout.addView(holder.headImage);
        		
        		// The frame is added after the head image so it draws over the head's edges.
        		holder.headImageBox = new ImageView(activity);
        		RelativeLayout.LayoutParams layoutParams_headImageBox = new RelativeLayout.LayoutParams(headBoxWidth, headBoxHeight);
        		layoutParams_headImageBox.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        		holder.headImageBox.setLayoutParams(layoutParams_headImageBox);
        		holder.headImageBox.setImageBitmap(efun_kr_kakao_bg_touxiang_box.get());
        		relativeLayout.addView(holder.headImageBox);
        		
        		holder.nameText = new TextView(activity);
        		RelativeLayout.LayoutParams layoutParams_nameText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        		layoutParams_nameText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        		// The name starts 5/4 of the frame width from the left, e.g. 212 for a 170 frame,
        		// clearing the head.
        		layoutParams_nameText.setMargins(headBoxWidth*5/4, 0, 0, 0);
        		holder.nameText.setLayoutParams(layoutParams_nameText);
        		holder.nameText.setTextSize(EfunKkHelper.countTextSize(activity, 3.1f));
        		holder.nameText.setTextColor(0xffffca29);
        		relativeLayout.addView(holder.nameText);

                holder.invitedImage = new ImageView(activity);
                RelativeLayout.LayoutParams layoutParams_invitedImage = new RelativeLayout.LayoutParams(invitedImageWidth, invitedImageHeight);
                layoutParams_invitedImage.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                // The marker and the check box share the right edge; the end of getView makes only
                // one of them visible per row.
                layoutParams_invitedImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                holder.invitedImage.setLayoutParams(layoutParams_invitedImage);
                holder.invitedImage.setImageBitmap(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_invited", invitedImageWidth, invitedImageHeight).get());
                relativeLayout.addView(holder.invitedImage);
                
        		holder.checkBox = new CheckBox(activity);
        		RelativeLayout.LayoutParams layoutParams_checkBox = new RelativeLayout.LayoutParams(checkBoxWidth, checkBoxHeight);
        		layoutParams_checkBox.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        		layoutParams_checkBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        		layoutParams_checkBox.setMargins(0, 0, checkBoxWidth/2, 0);
        		holder.checkBox.setLayoutParams(layoutParams_checkBox);
                // A transparent button drawable hides the stock check mark, so the selector
                // background alone shows the checked state.
                holder.checkBox.setButtonDrawable(android.R.color.transparent);
                holder.checkBox.setBackgroundResource(efun_kr_kakao_btn_quan_selector_id);

                // One listener per row view; it reads the bean from the tag when the event fires,
                // so on a recycled row it acts for whichever friend the row is bound to at that
                // moment.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    				
    				@Override
    				public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
    					KakaoUserBean bean = (KakaoUserBean) buttonView.getTag();
    					if(isChecked) {
    						// only friends on android can be invited
    						if(!"android".equals(bean.getTalkOs())) {
    							// Both dialog buttons uncheck the box, which calls this listener
    							// again with isChecked false and runs the uncheck branch.
    							EfunDialog.showEfunDialog(activity, buttonView, "지원하지 않는 OS를 사용하는 친구입니다.", new EfunDialog.OnButtonClickListiner() {
									
    								@Override
    								public void onPositiveButtonClick() {
    									buttonView.setChecked(false);
									}
    								
    								@Override
    								public void onNegativeButtonClick() {
    									buttonView.setChecked(false);
    								}
    							});
    							// Returning here keeps the unsupported friend out of checkedList
    							// and checkedMap.
    							return;
    						}
    						// The contains check stops duplicates: when getView binds an unchecked
    						// recycled row to a friend already checked, setChecked(true) fires
    						// this branch for a bean already in the list, so nothing is added and
    						// the listener is not told.
    						if(!checkedList.contains(bean)) {
	        					checkedList.add(bean);
	        					checkedMap.put(bean.getKakaoUid(), bean);
	        					if(onCheckedChangeListener != null) {
	        						onCheckedChangeListener.onChecked(buttonView);
	        					}
    						}
    					} else {
    						// The listener is told before the removal, so it can still find the
    						// bean in checkedList and checkedMap.
    						if(onCheckedChangeListener != null) {
    							onCheckedChangeListener.onUnChecked(buttonView);
    						}
    						checkedList.remove(bean);
    						checkedMap.remove(bean.getKakaoUid());
    					}
    				}
    			});
        		relativeLayout.addView(holder.checkBox);
                holder.listItem.setTag(holder);
                convertView = holder.listItem;
            } else holder = (ViewHolder)convertView.getTag();

    		// Even positions use the first background and odd positions the second, giving
    		// alternating rows.
    		if(position%2 == 0) {
    			holder.listItem.setBackgroundDrawable(efun_kr_kakao_btn_yaoqing_item1.get());
    		} else {
    			holder.listItem.setBackgroundDrawable(efun_kr_kakao_btn_yaoqing_item2.get());
    		}
    		
    		KakaoUserBean bean = friends.get(position);
    		// Concatenating with "" turns a null nickname into the text "null" instead of
    		// throwing.
    		holder.nameText.setText(bean.getProfileNickname()+"");
            Map<String, SoftReference<Bitmap>> imageMap = soft.getMap();
    		// The tag must be set before setChecked, since setChecked can fire the listener and
    		// that listener must see this row's friend, not the one the recycled row showed
    		// before.
    		holder.checkBox.setTag(bean);
			boolean isChecked = checkedList.contains(bean);
			holder.checkBox.setChecked(isChecked);
    		
    		// thumbnails are cached under the last path segment of their URL
    		if (EfunStringUtil.isEmpty(bean.getProfileThumbnailImage()) || bean.getProfileThumbnailImage().lastIndexOf("/") < 0) {
            	// No URL or a URL with no slash leaves no cache key, so the default head is shown;
            	// for a URL ending "a/b.png" the key would be "/b.png", slash included.
            	holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
            } else if(imageMap.get(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/"))) != null
            		&& imageMap.get(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/"))).get() != null
            		) {
            	holder.headImage.setImageBitmap(imageMap.get(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/"))).get());
            } else {
            	// An entry whose bitmap was already collected is dropped before the thumbnail is
            	// requested again under the same key. The default head shows until it arrives.
            	holder.headImage.setImageBitmap(efun_kr_kakao_bg_default.get());
            	soft.getMap().remove(bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/")));
            	soft.loadImage(bean.getProfileThumbnailImage(), bean.getProfileThumbnailImage().substring(bean.getProfileThumbnailImage().lastIndexOf("/")));
            }
    		// Invited friends lose their check box, so they cannot be selected again from this
    		// row.
    		if(invitedIds.contains(bean.getKakaoUid())) {
    			holder.invitedImage.setVisibility(View.VISIBLE);
    			holder.checkBox.setVisibility(View.GONE);
    		} else {
    			holder.invitedImage.setVisibility(View.GONE);
    			holder.checkBox.setVisibility(View.VISIBLE);
    		}
    		
    		return convertView;
    	}
    	
		/**
		 * Stored as the tag of listItem so a recycled row can be rebound without building its
		 * views again.
		 */
		public static class ViewHolder{
			ImageView headImage;
			ImageView headImageBox;
			TextView nameText;
			CheckBox checkBox;
			ImageView invitedImage;
			LinearLayout listItem;
		}

        /**
         * onChecked fires after a bean is added to the checked collections, onUnChecked before it
         * is removed; both get the check box whose tag is the bean.
         */
        public interface OnCheckedChangeListener{
    		void onChecked(CompoundButton buttonView);
    		void onUnChecked(CompoundButton buttonView);
    	}

        /**
         * Returns the live list itself, so a caller sees later checks and unchecks and can change
         * what the adapter treats as checked.
         */
        public ArrayList<KakaoUserBean> getCheckedList() {
            return checkedList;
        }

        public HashMap<Long, KakaoUserBean> getCheckedMap() {
            return checkedMap;
        }

    }
