/*
 * Builds a Kakao friend-invite screen: a list of checkable friends, a counter of friends already
 * invited and an invite button, all sized from the width and height it is given. On first creation
 * it shows a progress dialog, reads the user's own Kakao profile, loads invitable friends and
 * marks the ids stored in the main view's GiftInfo as already invited. After the user confirms,
 * pressing the button sends one invite message to each checked friend. Each send callback files
 * the friend's id under success or failure, and once both lists together match the checked count,
 * sendInviteResult updates GiftInfo, the adapter and the server and shows a summary. One
 * progressDialog field is shared by all these paths, and whichever path finishes first dismisses
 * it.
 */
package com.talnora.os.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.bean.KakaoUserBean;
import com.talnora.kakao.entrance.EfunKakaoManager;
import com.talnora.kakao.inter.EfunKakaoFriendsListener;
import com.talnora.kakao.inter.EfunKakaoTextmessageListener;
import com.talnora.os.adapter.InviteListAdapter;
import com.talnora.os.bean.GiftInfo;
import com.talnora.os.popup.EfunDialog;
import com.talnora.os.util.EfunKkHelper;
import com.talnora.os.util.EfunNetWorkUtil;
import com.talnora.os.view.EfunInviteMainView;
import com.google.gson.Gson;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.usermgmt.response.model.UserProfile;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its views and invite state in fields, so the layout is built once and the send callbacks,
 * the result handler and the background task all read and update the same lists and counters.
 */
public class InviteFragment extends Fragment{
    /**
     * The pixel size of the whole screen; every child size and margin below is an integer
     * proportion of one of these two values.
     */
    private int width,height;
    /**
     * userid, roleid and serverCode are passed unchanged to the server write of newly invited ids.
     */
    private String userid;
    private String roleid;
    private String serverCode;
    /**
     * The message template used for every invite send in a batch.
     */
    private String templateId;

    /**
     * Argument map sent with every invite. Before each send, "${sender_name}" and
     * "${receiver_name}" entries are put in when the plain keys exist, so one shared map is reused
     * and its receiver entry is overwritten for each friend.
     */
    private HashMap<String, String> messageMetaInfo;

    /**
     * Supplies the GiftInfo that holds counts and invited ids, and the close button used when
     * loading fails. It is null only after the no-argument constructor, and then onCreateView
     * returns no view.
     */
    private EfunInviteMainView efunInviteMainView;
    private Activity activity;
    private TextView invitedCountText;
    private InviteListAdapter inviteListAdapter;

    /**
     * Set by getSelfAndFriendInfo; its nickname fills the sender name in every invite message.
     */
    private UserProfile selfKakaoInfo;
    /**
     * The list the adapter is built on; getFriends appends to it and then notifies the adapter, so
     * the adapter must be created on this same list object.
     */
    private volatile ArrayList<KakaoUserBean> friends;

    /**
     * Root view, built on the first onCreateView and returned as it is on later calls, so the
     * lists and counters survive view recreation.
     */
    private RelativeLayout relativeLayout;
    /**
     * Shown on the first build and again for each send batch; the field is overwritten each time
     * and set back to null after a dismiss.
     */
    protected ProgressDialog progressDialog;

    //已邀请人数
    private volatile int invitedCount = 0;

    //今日邀请人数
    private volatile int todayCount = 0;

    private Bitmap image;
    private String excuteurl;
    // 邀请成功名单
    private volatile ArrayList<String> inviteSucList;

    // 邀请失败名单
    private volatile ArrayList<String> inviteFailList;

    /**
     * Summary text built by sendInviteResult. It is a field so the background task's onPostExecute
     * can still read it after sendInviteResult has returned.
     */
    private String noteMsg;



    /**
     * Both result lists are created here, so they exist before any send callback adds to them.
     */
    public InviteFragment(EfunInviteMainView efunInviteMainView, int width, int height,
                          String userid, String roleid, String serverCode, String templateId,
                          HashMap<String, String> messageMetaInfo, Bitmap image, String excuteurl) {
        this.efunInviteMainView = efunInviteMainView;
        this.width = width;
        this.height = height;
        this.userid = userid;
        this.roleid = roleid;
        this.serverCode = serverCode;
        this.templateId = templateId;
        this.messageMetaInfo = messageMetaInfo;
        this.image = image;
        this.excuteurl = excuteurl;

        inviteSucList = new ArrayList<String>();
        inviteFailList = new ArrayList<String>();
    }

    /**
     * For the system, which recreates a fragment with this constructor when it restores the
     * activity. Such a fragment has no invite view and shows nothing; the restored activity builds
     * a new invite view with its own fragments.
     */
    public InviteFragment() {
    }


    /**
     * Returns the same root on every call after the first. It builds all child views and their
     * listeners only once, and then starts the profile and friend loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (efunInviteMainView == null) {
            return null;
        }
        // The guard stops a second build from reloading friends into the same list and from
        // showing a second progress dialog.
        if (relativeLayout == null) {
            activity = getActivity();

            // Dismissed by one of the getFriends callbacks once friend loading ends.
            progressDialog = ProgressDialog.show(activity,null,"please wait...");

            relativeLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            relativeLayout.setLayoutParams(layoutParams);


            // Worked sizes for width 1024 and height 600, with integer division truncating:
            // counter height 48, left image 48*230/41 = 269, right image 48*33/41 = 38.
            int invitedCountHeight = width * 48 / 1024;
            int invitedCountLeftWidth = invitedCountHeight * 230 / 41;
            int invitedCountRightWidth = invitedCountHeight * 33 / 41;

            // The button keeps a 713:111 ratio, so width 1024 gives 713 by 111.
            int inviteBtWidth = width * 713 / 1024;
            int inviteBtHeight = inviteBtWidth * 111 / 713;

            // With the numbers above, the list background is 927 wide and 600 - 72 - 166 = 362
            // high. The list inside it is 919 by 362 - 8 = 354.
            int inviteListBgWidth = width * 927 / 1024;
            int inviteListBgHeight = height - invitedCountHeight * 3 / 2 - inviteBtHeight * 3 / 2;
            int inviteListWidth = inviteListBgWidth * 919 / 927;
            int inviteListHeight = inviteListBgHeight - inviteListBgWidth * 8 / 927;


            LinearLayout invitList = new LinearLayout(activity);
            RelativeLayout.LayoutParams params_invitList = new RelativeLayout.LayoutParams(inviteListBgWidth, inviteListBgHeight);
            params_invitList.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            invitList.setOrientation(LinearLayout.HORIZONTAL);
            invitList.setGravity(Gravity.CENTER);
            invitList.setLayoutParams(params_invitList);
            // The background bitmap is scaled to exactly the list background size. The soft
            // reference is local, so the view itself keeps the drawable alive.
            SoftReference<Drawable> drawable_invitList = new SoftReference<Drawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_invite_bg2", inviteListBgWidth, inviteListBgHeight).get()));
            invitList.setBackgroundDrawable(drawable_invitList.get());
            relativeLayout.addView(invitList);

            ListView listView = new ListView(activity);
            RelativeLayout.LayoutParams params_listView = new RelativeLayout.LayoutParams(inviteListWidth, inviteListHeight);
            listView.setLayoutParams(params_listView);
            listView.setBackgroundColor(Color.TRANSPARENT);

            // Created empty here so the adapter can be attached now, before the asynchronous
            // friend load fills it.
            friends = new ArrayList<KakaoUserBean>();

            // Row height is inviteListWidth*100/475; for a 919-pixel list that is 91900/475 = 193
            // pixels.
            inviteListAdapter = new InviteListAdapter(friends, inviteListWidth, inviteListWidth * 100 / 475, activity, new InviteListAdapter.OnCheckedChangeListener() {
                @Override
                public void onUnChecked(final CompoundButton buttonView) {

                }

                @Override
                public void onChecked(final CompoundButton buttonView) {
                    // Enforces the daily limit of 30. For example, with todayCount 28 and 3
                    // entries in the checked list, 31 > 30 shows the dialog. Either button clicks
                    // the same box again, toggling it back.
                    if (todayCount + inviteListAdapter.getCheckedList().size() > 30) {

                        EfunDialog.showEfunDialog(activity, buttonView, "1일최대30명만초대가능합니다.", new EfunDialog.OnButtonClickListiner() {
                            @Override
                            public void onPositiveButtonClick() {
                                buttonView.performClick();
                            }

                            @Override
                            public void onNegativeButtonClick() {
                                buttonView.performClick();
                            }
                        });
                    }

                }
            });
            listView.setAdapter(inviteListAdapter);
            SoftReference<Drawable> drawable_divider = new SoftReference<Drawable>(new BitmapDrawable(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_bg_xian", inviteListWidth, 2).get()));
            listView.setDivider(drawable_divider.get());
            listView.setDividerHeight(2);
            listView.setFooterDividersEnabled(false);
            listView.setVerticalScrollBarEnabled(false);

            listView.setSelector(android.R.color.transparent);// 去掉点击时的黄色背景
            listView.setCacheColorHint(Color.TRANSPARENT);//防止拖动时背景为黑色
            invitList.addView(listView);


            LinearLayout invitedCountLl = new LinearLayout(activity);
            RelativeLayout.LayoutParams params_invitedCount = new RelativeLayout.LayoutParams(width, invitedCountHeight);
            // Places the counter row half a counter height below the list background, e.g. 24 +
            // 362 = 386.
            params_invitedCount.topMargin = (invitedCountHeight / 2) + (inviteListBgHeight);
            params_invitedCount.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            invitedCountLl.setOrientation(LinearLayout.HORIZONTAL);
            invitedCountLl.setGravity(Gravity.CENTER);
            invitedCountLl.setLayoutParams(params_invitedCount);
            relativeLayout.addView(invitedCountLl);


            ImageView invitedCountLeft = new ImageView(activity);
            RelativeLayout.LayoutParams params_invitedCountLeft = new RelativeLayout.LayoutParams(invitedCountLeftWidth, invitedCountHeight);
            params_invitedCountLeft.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            invitedCountLeft.setLayoutParams(params_invitedCountLeft);
            invitedCountLeft.setImageBitmap(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_bg_yaoqingrenshu_1", invitedCountLeftWidth, invitedCountHeight).get());
            invitedCountLl.addView(invitedCountLeft);

            invitedCountText = new TextView(activity);
            RelativeLayout.LayoutParams params_invitedCountText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            invitedCountText.setLayoutParams(params_invitedCountText);
            invitedCountLl.addView(invitedCountText);
            invitedCountText.setTextColor(0xffffba00);
            // The negative top padding, -48*7/16 = -21 in the example, raises the number inside
            // the row.
            invitedCountText.setPadding(invitedCountHeight / 5, -invitedCountHeight * 7 / 16, invitedCountHeight / 5, 0);
            invitedCountText.setTextSize(EfunKkHelper.countTextSize(activity, 3.9f));
            // Shows the starting value 0 until getFriends loads the stored count.
            invitedCountText.setText(invitedCount + "");

            ImageView invitedCountRight = new ImageView(activity);
            RelativeLayout.LayoutParams params_invitedCountRight = new RelativeLayout.LayoutParams(invitedCountRightWidth, invitedCountHeight);
            params_invitedCountRight.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            invitedCountRight.setLayoutParams(params_invitedCountRight);
            invitedCountRight.setImageBitmap(EfunKkHelper.getBitmapById(activity, "efun_kr_kakao_bg_yaoqingrenshu_2", invitedCountRightWidth, invitedCountHeight).get());
            invitedCountLl.addView(invitedCountRight);

            ImageView invitBt = new ImageView(activity);
            RelativeLayout.LayoutParams params_invitBt = new RelativeLayout.LayoutParams(inviteBtWidth, inviteBtHeight);
            // Button top is the inner list height plus 7/4 of the counter height, e.g. 354 + 84 =
            // 438, so it ends at 549 within a height of 600.
            params_invitBt.topMargin = inviteListHeight + (invitedCountHeight * 7 / 4);
            params_invitBt.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            invitBt.setBackgroundResource(EfunKkHelper.getDrawableIdByName(activity, "efun_kr_kakao_btn_yaoqingquanbuanniu_selector"));
            invitBt.setLayoutParams(params_invitBt);
            invitBt.setClickable(true);
            relativeLayout.addView(invitBt);

            invitBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {


                    // With nothing checked only a toast appears. Otherwise a confirmation dialog
                    // names the first checked friend and the total count, and sending starts only
                    // from its positive button.
                    if (inviteListAdapter.getCheckedList().size() == 0) {
                        EfunKkHelper.showToast(activity, "초대할 친구를 선택하세요！", Toast.LENGTH_LONG);
                    } else {
                        EfunDialog.showEfunDialog(activity, v,
                                inviteListAdapter.getCheckedList().get(0).getProfileNickname() + "포함한" + inviteListAdapter.getCheckedList().size()
                                        + "명에게초대메시지를카카오톡으로발송하시겠습니까?", new EfunDialog.OnButtonClickListiner() {
                            @Override
                            public void onPositiveButtonClick() {

                                // A new dialog for this batch. The first send callback to arrive
                                // dismisses it, and the summary path later nulls the field.
                                progressDialog = ProgressDialog.show(activity,null,"please wait...");

                                // Cleared so the completion check below counts only the callbacks
                                // of this batch.
                                inviteSucList.clear();
                                inviteFailList.clear();
                                // 初始化邀请结果数据
                                // 向选中的每个好友发送邀请
                                for (KakaoUserBean friend : inviteListAdapter.getCheckedList()) {

                                    if (friend != null) {

                                        Log.i("efun", "kaKaoId: " + friend.getKakaoUid());
                                        if (messageMetaInfo != null) {
                                            if (messageMetaInfo.containsKey("sender_name")) {
                                                // Uses the own profile loaded earlier; sending
                                                // before that load has finished would leave
                                                // selfKakaoInfo unset.
                                                messageMetaInfo.put("${sender_name}", selfKakaoInfo.getNickname());
                                            }
                                            if (messageMetaInfo.containsKey("receiver_name")) {
                                                messageMetaInfo.put("${receiver_name}", friend.getProfileNickname());
                                            }
                                        }
                                        // Each checked friend gets an independent send, and
                                        // exactly one of the three callbacks below is expected per
                                        // friend, in any order.
                                        EfunKakaoManager.init(activity).requestSendInviteMessage(activity, friend, templateId, messageMetaInfo, new EfunKakaoTextmessageListener() {
                                            @Override
                                            public void onSuccess(KakaoUserBean kakaoUserBean, Boolean result) {

                                                // Every callback tries to dismiss the batch dialog,
                                                // but only the first finds it still showing.
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }

                                                // A false result counts as a failure.
                                                if (result) {
                                                    inviteSucList.add(kakaoUserBean.getKakaoUid() + "");
                                                } else {
                                                    inviteFailList.add(kakaoUserBean.getKakaoUid() + "");
                                                }

                                                // The batch is complete when successes plus failures
                                                // equal the checked count. For example, 3 checked
                                                // friends with 2 successes and 1 error reach 3 on
                                                // the last callback, which alone calls
                                                // sendInviteResult.
                                                if (inviteSucList.size() + inviteFailList.size() == inviteListAdapter.getCheckedList().size()) {
                                                    // 如果有成功的,则发送写入后台的请求,并插入到本地
                                                    sendInviteResult();
                                                }
                                            }

                                            @Override
                                            public void onError(KakaoUserBean kakaoUserBean, String errorCode, String errorMsg) {
                                                Log.i("efun", "inviteFail errorCode:" + errorCode + " errorMsg: " + errorMsg);


                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                // An error is recorded like a false result, so it
                                                // still counts toward completion.
                                                inviteFailList.add(kakaoUserBean.getKakaoUid() + "");
                                                if (inviteSucList.size() + inviteFailList.size() == inviteListAdapter.getCheckedList().size()) {
                                                    // 如果有成功的,则发送写入后台的请求,并插入到本地
                                                    sendInviteResult();
                                                }

                                            }

                                            @Override
                                            public void onFailure(KakaoUserBean kakaoUserBean) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                // A failure is counted too, so a batch still
                                                // completes when some sends never succeed.
                                                inviteFailList.add(kakaoUserBean.getKakaoUid() + "");
                                                if (inviteSucList.size() + inviteFailList.size() == inviteListAdapter.getCheckedList().size()) {
                                                    // 如果有成功的,则发送写入后台的请求,并插入到本地
                                                    sendInviteResult();
                                                }

                                            }
                                        });

                                    }

                                }
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });

                    }
                }
            });
            /**
             * 获取自身信息和邀请好友列表
             */
            getSelfAndFriendInfo();


        }

        return relativeLayout;
    }


    /**
     * Turns one finished batch into UI and storage updates. Successful ids leave the checked
     * selection and join the adapter's invited ids, the counters and GiftInfo's id string grow,
     * and a background task writes the file and the server. Failures only add a sentence to the
     * summary.
     */
    private void sendInviteResult() {
        Log.i("efun", "---------------sendInviteResult----------------");
        StringBuffer invitedBf = new StringBuffer();
        // Reset so each batch's summary starts empty.
        noteMsg = "";
        try {
            if (inviteSucList.size() > 0) {

                // Ids were stored as getKakaoUid() + "", so parsing them back as long finds the
                // friend in the checked map for the summary name.
                noteMsg += inviteListAdapter.getCheckedMap().get(Long.parseLong(inviteSucList.get(0))).getProfileNickname() + " 포함한 " + inviteSucList.size() + " 명에게 초대메시지가 발송 되었습니다.";

                // 邀请成功，刷新配置，写好友id到本地文件
                for (String inviteSuc : inviteSucList) {
                    Log.i("efun", "inviteSuc:" + inviteSuc);
                    // Removing the friend from the checked list and map and adding the id to
                    // invitedIds makes the adapter show the friend as invited and keeps them out
                    // of the next batch.
                    inviteListAdapter.getCheckedList().remove(new KakaoUserBean(Long.parseLong(inviteSuc)));
                    inviteListAdapter.getCheckedMap().remove(Long.parseLong(inviteSuc));
                    inviteListAdapter.getInvitedIds().add(Long.parseLong(inviteSuc));
                    // Each id is appended with any "-" removed and followed by a comma, e.g.
                    // "11,22,". The replace below drops the final comma, which gives "11,22".
                    invitedBf.append(inviteSuc.replace("-", "") + ",");
                }
                int bfl = invitedBf.length();
                invitedBf.replace(bfl - 1, bfl, "");
                final GiftInfo giftInfo = efunInviteMainView.getGiftInfo();
                String preInvitedFbids = giftInfo.getInvitedFbids();
                // A separator is added only when earlier ids exist, so two lists are joined as
                // "1,2" + "," + "3". No earlier list counts as an empty one.
                if(preInvitedFbids!=null&&!"".equals(preInvitedFbids.trim())){
                    preInvitedFbids+=",";
                } else {
                    preInvitedFbids="";
                }
                String invitedFbids = preInvitedFbids+invitedBf.toString();
                // Both counters grow by the number of successes; todayCount is the value the
                // 30-per-day check reads.
                invitedCount += inviteSucList.size();
                todayCount += inviteSucList.size();
                invitedCountText.setText(invitedCount + "");
                giftInfo.setInvitedCount(invitedCount);
                giftInfo.setTodayCount(todayCount);
                giftInfo.setInvitedFbids(invitedFbids);
                Log.i("efun", invitedFbids);
                // Redraws the rows so the newly invited friends appear invited and unchecked.
                inviteListAdapter.notifyDataSetChanged();


                // Runs the writes off the UI thread. It saves the whole GiftInfo as JSON to a
                // local file keyed by the Kakao user key, then posts only this batch's ids, not
                // the joined history, to the server.
                new AsyncTask<String,String,String>(){

                    int tryTimes = 0;
                    @Override
                    protected String doInBackground(String... params) {
                        tryTimes = 0;
                        String res = null;
                        try {



                            EfunKkHelper.writeGiftsInfoFile(activity, new Gson().toJson(efunInviteMainView.getGiftInfo()), EfunKakaoManager.init(activity).getKakaoUserKey(activity));
                            String invitedKkids = invitedBf.toString();
                            res = EfunNetWorkUtil.init(activity).writeFbfriends(userid, roleid, serverCode,
                                    EfunKakaoManager.init(activity).getKakaoUserKey(activity),
                                    invitedKkids);

                            int code = 0;


                            try {
                                // An empty response or a body that is not JSON leaves code at 0,
                                // which the loop below treats as not successful.
                                if (!EfunStringUtil.isEmpty(res)) {
                                    JSONObject jsonObject = new JSONObject(res);
                                    code = jsonObject.optInt("code");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // 后台未返回成功时最多重试3次
                            while(code!=1000&&code!=1006&&++tryTimes<3){


                                res = EfunNetWorkUtil.init(activity).writeFbfriends(userid, roleid, serverCode,
                                        EfunKakaoManager.init(activity).getKakaoUserKey(activity),
                                        invitedKkids);
                                if(!EfunStringUtil.isEmpty(res)){
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        code = jsonObject.optInt("code");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in the file or server writes returns null, but
                            // onPostExecute shows the summary either way.
                            res = null;
                        }

                        return res;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // Dismisses and forgets the dialog; any exception from dismiss is
                        // swallowed so the summary is still shown.
                        if(progressDialog!=null){
                            try {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }catch (Exception e){

                            }
                        }
                        // Reads noteMsg when it runs, not when the task starts, so text appended
                        // to the field before then is shown too.
                        EfunDialog.showEfunDialog(activity,getView(),noteMsg,null);
                        super.onPostExecute(result);
                    }
                }.execute("");



            }else {
                // With no successes no task is started, so the dialog is closed here instead.
                if(progressDialog!=null){
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }catch (Exception e){

                    }
                }
            }

            // Adds a failure sentence naming the first failed friend and the number of failures to
            // the same summary.
            if (inviteFailList.size() > 0) {
                noteMsg += inviteListAdapter.getCheckedMap().get(Long.parseLong(inviteFailList.get(0))).getProfileNickname() + "포함한" + inviteFailList.size() + "명에게초대메시지가발송실패하였습니다.";
            }

            // When nothing succeeded no task will show the summary, so it is shown here; otherwise
            // onPostExecute shows it.
            if(inviteSucList.size()==0){

                EfunDialog.showEfunDialog(activity,getView(),noteMsg,null);

            }


        } catch (Exception e) {
            // Any error in the steps above, such as an id that fails to parse, ends the method
            // here, after whatever updates had already run.
            e.printStackTrace();
        }


    }


    /**
     * The own profile must be read before friends load, because every invite uses its nickname. If
     * it is null, friends are not requested and a dialog whose buttons close the invite view is
     * shown.
     */
    private void getSelfAndFriendInfo() {
        EfunKakaoManager.init(activity);
        selfKakaoInfo = EfunKakaoManager.getSelfUserProfile();
        if (selfKakaoInfo != null) {
            getFriends();
        } else {
            EfunDialog.showEfunDialogOnUiThread(activity, getView(), "정보획득 실패 ,다시 시도 해주세요.", closeAcivityListiner);
            Log.i("efun", "获取kakao个人信息失败");
        }
    }

    /**
     * 获取用户信息成功之后，去服务器获取好友信息
     */
    private void getFriends() {

        // Requests invitable friends with the arguments 0 and 2000. The callbacks below fill the
        // list, load stored invite state and end the first progress dialog.
        EfunKakaoManager.init(activity).requestInvitableFriends(activity, 0, 2000, new EfunKakaoFriendsListener() {

            @Override
            public void onSuccess(FriendsResponse friendsResponse) {

                if (friendsResponse != null) {
                    try {

                        List<FriendInfo> friendInfos = friendsResponse.getFriendInfoList();

                        // A null or empty friend list skips loading the counts and invited ids,
                        // but the dialog below is still dismissed.
                        if (friendInfos != null && friendInfos.size() != 0) {
                            for (FriendInfo friendInfo : friendInfos) {
                                KakaoUserBean kakaoUserBean = new KakaoUserBean(friendInfo);
                                friends.add(kakaoUserBean);
                            }


                            // Counts and invited ids come from the main view's GiftInfo, so the
                            // counter and row states match what earlier batches saved.
                            GiftInfo giftInfo = efunInviteMainView.getGiftInfo();
                            invitedCount = giftInfo.getInvitedCount();
                            todayCount = giftInfo.getTodayCount();
                            String invitedFbids = giftInfo.getInvitedFbids();

                            // The counter text is changed through runOnUiThread so the view update
                            // runs on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    invitedCountText.setText(invitedCount + "");
                                }
                            });

                            // Blank entries, from ",," or a trailing comma, are skipped below, and
                            // a null string means no one was invited yet. A non-numeric id throws
                            // and falls into the catch, which shows the failure dialog and closes
                            // the view.
                            String[] invitedFbidsArray = invitedFbids == null ? null : invitedFbids.split(",");
                            // For example, "11,,22," splits to "11", "", "22", and only 11 and 22
                            // are added.
                            if (invitedFbidsArray != null) {
                                for (int i = 0; i < invitedFbidsArray.length; i++) {


                                    String invitedId = invitedFbidsArray[i];

                                    if (invitedId != null && !"".equals(invitedId.trim())) {
                                        inviteListAdapter.getInvitedIds().add(Long.parseLong(invitedId));
                                    }

                                }
                            }


                            // Redraws the rows with the loaded friends and their invited marks.
                            inviteListAdapter.notifyDataSetChanged();

                        }


                    } catch (Exception e) {
                        EfunDialog.showEfunDialogOnUiThread(activity, getView(), "카카오친구 정보 가져오기 실패!", closeAcivityListiner);
                        e.printStackTrace();
                    }

                    // Runs after the parse on both success and caught failure, but only when a
                    // response object arrived.
                    if(progressDialog!=null){
                        try {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }catch (Exception e){

                        }
                    }
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                // Both failure callbacks close the dialog first, then show an error dialog whose
                // buttons close the invite view.
                if(progressDialog!=null){
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }catch (Exception e){

                    }
                }

                EfunDialog.showEfunDialogOnUiThread(activity, getView(), "카카오친구 정보 가져오기 실패!", closeAcivityListiner);
                Log.i("efun", "从kakao获取好友信息失败" + errorCode + errorMsg);
            }

            @Override
            public void onFailure() {

                if(progressDialog!=null){
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }catch (Exception e){

                    }
                }

                EfunDialog.showEfunDialogOnUiThread(activity, getView(), "카카오친구 정보 가져오기 실패!", closeAcivityListiner);
                Log.i("efun", "从kakao获取好友信息失败");
            }

        });
    }

    /**
     * Shared by every load-failure dialog: either button clicks the main view's close button, so
     * dismissing the error always closes the invite screen.
     */
    private EfunDialog.OnButtonClickListiner closeAcivityListiner = new EfunDialog.OnButtonClickListiner() {
        @Override
        public void onPositiveButtonClick() {
            efunInviteMainView.getClose_bt().performClick();
        }

        @Override
        public void onNegativeButtonClick() {
            efunInviteMainView.getClose_bt().performClick();
        }
    };


}
