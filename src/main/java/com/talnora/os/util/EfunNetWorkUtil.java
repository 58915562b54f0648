/*
 * Builds signed POST requests for an invite activity and a ranking activity on one fixed host.
 * `init` must run first: it fills the static settings that every request method reads (game code,
 * app key, the two activity codes, device id, package name and version, platform, language). Each
 * request method takes the current time in milliseconds and hashes the app key, that timestamp and
 * a mix of fields that differs per endpoint into an MD5 signature. It then adds the signature,
 * timestamp and fields as name/value pairs, logs them as a query string and hands them to
 * `doRequest`. `doRequest` posts them through `HttpClient` and returns its string result, letting
 * any exception reach the caller.
 */
package com.talnora.os.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.util.EfunKakaoUtil;
import com.talnora.kakao.util.HttpClient;
import com.talnora.kakao.util.NameValuePair;
import com.talnora.os.bean.RankingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EfunNetWorkUtil {
    /**
     * Host shared by every invite_ and rank_ endpoint below; each method appends its own path.
     */
    public static final String inviteDomain = "https://fb.vendor.example";
    /**
     * Single instance handed out by init; the request methods are instance methods, so callers can
     * only reach them after init has run.
     */
    private static EfunNetWorkUtil efunNetWorkUtil;
    /**
     * Device identifier sent as uniqueCode by checkActivityisOpen and receiveReward; getImei sets
     * it.
     */
    private static String imei;
    /**
     * Built once in init from gameCode, e.g. gameCode "abc" gives "abckakaoinvite" here and
     * "abckakaorank" for rankActivityCode.
     */
    private static String inviteActivityCode;
    private static String rankActivityCode;
    private static String gameCode;
    private static String appkey;
    private static String packageName;
    private static String versions;
    private static String appPlatform;
    private static String language;

    private EfunNetWorkUtil() {
    }

    /**
     * Only the first call reads settings; later calls return the same instance and ignore their
     * activity, so values read here stay fixed for the life of the process.
     */
    public static EfunNetWorkUtil init(Activity activity) {
        if (efunNetWorkUtil == null) {
            gameCode = EfunKkHelper.getStringValue(activity, "efunGameCode");
            inviteActivityCode = gameCode + "kakaoinvite";
            rankActivityCode = gameCode + "kakaorank";
            getImei(activity);
            appkey = EfunKkHelper.getStringValue(activity, "efunAppKey");
            PackageManager packageManager;
            try {
                packageManager = activity.getPackageManager();
                // packageName is set before the lookup that can throw, so if the package is not
                // found it is still filled while versions stays null.
                packageName = activity.getPackageName();
                PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
                versions = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Every value is read before the instance is created, so the instance never exists
            // without them having been read.
            appPlatform = EfunKakaoUtil.getEfunAppPlatform(activity);
            language = EfunKkHelper.getStringValue(activity, "efunLanguage");
            efunNetWorkUtil = new EfunNetWorkUtil();
        }
        return efunNetWorkUtil;
    }

    /**
     * Fills imei from the telephony service; if that throws or gives a blank value, it uses the
     * value stored under "imei" in the private "Efun.db" preferences, and if that is blank too, it
     * stores a new random number there.
     */
    private static void getImei(Activity activity) {
        TelephonyManager telephonyManage;
        try {
            telephonyManage = (TelephonyManager)activity.
                    getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManage.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imei == null || "".equals(imei.trim())) {
            SharedPreferences sp = activity.getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
            imei = sp.getString("imei", "");
            if (imei == null || "".equals(imei.trim())) {
                Random rand = new Random();
                // nextInt covers the whole int range, so the id can be negative, e.g. "-1532".
                imei = "" + rand.nextInt();
                SharedPreferences.Editor editor = sp.edit();
                // Calls commit up to four times: after each failed commit i rises, and the loop
                // ends once a commit succeeds or i reaches 3. Even if every commit fails, the
                // in-memory imei is still used for this run.
                for (int i = 0; !editor.putString("imei", imei).commit()
                        && i < 3; i++)
                    ;
            }
        }
    }

    /**
     * Signs appkey + timestamp + gameCode + inviteActivityCode; roleid and the other fields are
     * sent but not signed.
     */
    public String checkActivityisOpen(String roleid) throws Exception {
        String url = inviteDomain + "/invite_checkActivityisOpen.shtml";
        List parameters = new ArrayList();
        // The same millisecond string goes into the hash and into the "timestamp" field, so the
        // receiver can rebuild the hash from the fields it gets.
        String timestamp = "" + System.currentTimeMillis();
        String signature = EfunStringUtil
                .toMd5(
                        appkey + timestamp + gameCode + this.inviteActivityCode, false);
        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("activityCode",
                this.inviteActivityCode));
        parameters.add(new NameValuePair("uniqueCode", imei));
        parameters.add(new NameValuePair("roleid", roleid));
        parameters.add(new NameValuePair("versions", versions));
        parameters.add(new NameValuePair("packageName", packageName));
        parameters.add(new NameValuePair("appPlatform", appPlatform));
        parameters.add(new NameValuePair("language", language));
        // Logs the same values that are posted, signature and uniqueCode included, as one query
        // string.
        Log.i("efun", "checkActivityisOpen: " + url + "?signature="
                + signature + "&timestamp=" + timestamp + "&gameCode="
                + gameCode + "&activityCode=" + this.inviteActivityCode
                + "&uniqueCode=" + imei + "&roleid=" + roleid + "&versions="
                + versions + "&packageName=" + packageName + "&appPlatform="
                + appPlatform + "&language=" + language);
        return doRequest(url, parameters);
    }

    /**
     * Signs appkey + timestamp + userid + roleid; serverCode, invitefbid and friendfbids travel
     * unsigned.
     */
    public String writeFbfriends(String userid, String roleid,
            String serverCode, String invitefbid, String friendfbids)
            throws Exception {
        List parameters = new ArrayList();

        String timestamp = "" + System.currentTimeMillis();
        String url = inviteDomain + "/invite_writeFbfriends.shtml";
        // String concatenation turns a null argument into the text "null", so a null userid or
        // roleid is hashed as that word.
        String signature = EfunStringUtil.toMd5(appkey + timestamp + userid
                + roleid, false);
        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("serverCode", serverCode));
        parameters.add(new NameValuePair("activityCode",
                this.inviteActivityCode));
        parameters.add(new NameValuePair("userid", userid));
        parameters.add(new NameValuePair("roleid", roleid));
        parameters.add(new NameValuePair("invitefbid", invitefbid));
        parameters.add(new NameValuePair("friendfbids", friendfbids));
        parameters.add(new NameValuePair("language", language));
        Log.i("efun", "writeFbfriends: " + url + "?signature="
                + signature + "&timestamp=" + timestamp + "&gameCode="
                + gameCode + "&serverCode=" + serverCode + "&activityCode="
                + this.inviteActivityCode + "&userid=" + userid + "&roleid=" + roleid + "&invitefbid="
                + invitefbid + "&friendfbids=" + friendfbids + "&language=" + language);
        return doRequest(url, parameters);
    }

    /**
     * Signs appkey + timestamp + inviteActivityCode + roleid, a different order from
     * checkActivityisOpen.
     */
    public String findAllGiftsAndfriends(String userid, String roleid,
            String serverCode, String invitefbid) throws Exception {
        List parameters = new ArrayList();

        String timestamp = "" + System.currentTimeMillis();
        String url = inviteDomain + "/invite_findAllGiftsAndfriends.shtml";
        String signature = EfunStringUtil.toMd5(appkey + timestamp + this.inviteActivityCode
                + roleid, false);

        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("serverCode", serverCode));
        parameters.add(new NameValuePair("activityCode",
                this.inviteActivityCode));
        parameters.add(new NameValuePair("userid", userid));
        parameters.add(new NameValuePair("roleid", roleid));
        parameters.add(new NameValuePair("invitefbid", invitefbid));
        parameters.add(new NameValuePair("language", language));
        Log.i("efun", "findAllGiftsAndfriends: " + url + "?signature="
                + signature + "&timestamp=" + timestamp + "&gameCode="
                + gameCode + "&serverCode=" + serverCode + "&activityCode="
                + this.inviteActivityCode + "&userid=" + userid + "&roleid="
                + roleid + "&invitefbid=" + invitefbid + "&language=" + language);
        return doRequest(url, parameters);
    }

    /**
     * Signs appkey + timestamp + gameCode + serverCode + inviteActivityCode + roleid; rewardCode
     * and userid are sent but not part of the hash.
     */
    public String receivedGiftPackage(String userid, String roleid,
            String serverCode, String rewardCode) throws Exception {
        List parameters = new ArrayList();

        String timestamp = "" + System.currentTimeMillis();
        String url = inviteDomain + "/invite_receivedGiftPackage.shtml";
        String signature = EfunStringUtil.toMd5(appkey + timestamp
                + gameCode + serverCode + this.inviteActivityCode + roleid, false);

        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("serverCode", serverCode));
        parameters.add(new NameValuePair("activityCode",
                this.inviteActivityCode));
        parameters.add(new NameValuePair("roleid", roleid));
        parameters.add(new NameValuePair("userid", userid));
        parameters.add(new NameValuePair("rewardCode", rewardCode));
        parameters.add(new NameValuePair("language", language));
        Log.i("efun", "receivedGiftPackage: " + url + "?signature="
                + signature + "&timestamp=" + timestamp + "&gameCode="
                + gameCode + "&serverCode=" + serverCode + "&activityCode="
                + this.inviteActivityCode + "&userid=" + userid + "&roleid="
                + roleid + "&rewardCode=" + rewardCode + "&language=" + language);
        return doRequest(url, parameters);
    }

    /**
     * Ranking-side call that sends no activity code; signs appkey + timestamp + userid + friendids
     * + gameCode and marks the request with thirdPlate "kakao".
     */
    public String savaEstablishFriends(String userid, String friendids)
            throws Exception {
        List parameters = new ArrayList();

        String timestamp = "" + System.currentTimeMillis();
        String url = inviteDomain + "/rank_savaEstablishFriends.shtml";
        String signature = EfunStringUtil.toMd5(appkey + timestamp + userid
                + friendids + gameCode, false);

        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("userid", userid));
        parameters.add(new NameValuePair("friendids", friendids));
        parameters.add(new NameValuePair("language", language));
        parameters.add(new NameValuePair("thirdPlate", "kakao"));

        Log.i("efun", "savaEstablishFriends: " + url + "?signature="
                + signature + "&timestamp=" + timestamp + "&gameCode="
                + gameCode + "&userid=" + userid + "&friendids=" + friendids
                + "&language=" + language + "&thirdPlate=kakao");
        return doRequest(url, parameters);
    }

    /**
     * Stores the ranking type in RankingInfo first, so the field and the log carry whatever
     * getTag4RanKing returns afterwards; the stored tag stays set after this call for other code
     * that reads it.
     */
    public String billboard(String userid, String ranKingType) throws Exception {
        RankingInfo.setTag4RanKing(ranKingType);
        List parameters = new ArrayList();

        String timestamp = "" + System.currentTimeMillis();
        String url = inviteDomain + "/rank_billboard.shtml";
        // Signs appkey + timestamp + userid + gameCode + rankActivityCode; givingPresents uses
        // this same recipe.
        String signature = EfunStringUtil.toMd5(appkey + timestamp + userid
                + gameCode + this.rankActivityCode, false);

        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("ranKingType", RankingInfo
                .getTag4RanKing()));
        parameters.add(new NameValuePair("activityCode", this.rankActivityCode));
        parameters.add(new NameValuePair("userid", userid));
        parameters.add(new NameValuePair("language", language));
        parameters.add(new NameValuePair("thirdPlate", "kakao"));
        parameters.add(new NameValuePair("appPlatform", appPlatform));
        parameters.add(new NameValuePair("packageName", packageName));
        parameters.add(new NameValuePair("versions", versions));

        Log.i("efun", "billboard: " + url + "?signature=" + signature
                + "&timestamp=" + timestamp + "&gameCode=" + gameCode
                + "&ranKingType=" + RankingInfo.getTag4RanKing()
                + "&activityCode=" + this.rankActivityCode + "&userid="
                + userid + "&language=" + language + "&thirdPlate=kakao&appPlatform="
                + appPlatform + "&packageName=" + packageName + "&versions="
                + versions);
        return doRequest(url, parameters);
    }

    /**
     * The caller's userid is posted as inviteUserId; of all the invite and friend fields, only
     * userid enters the signature.
     */
    public String givingPresents(String userid, String inviteId,
            String inviteRoleId, String inviteRoleName, String inviteServerCode,
            String friendid, String friendServerCode, String friendRoleId,
            String friendUserId) throws Exception {
        List parameters = new ArrayList();

        String timestamp = "" + System.currentTimeMillis();
        String url = inviteDomain + "/rank_givingPresents.shtml";
        String signature = EfunStringUtil.toMd5(appkey + timestamp + userid
                + gameCode + this.rankActivityCode, false);

        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("activityCode", this.rankActivityCode));
        parameters.add(new NameValuePair("language", language));

        parameters.add(new NameValuePair("inviteId", inviteId));
        parameters.add(new NameValuePair("inviteRoleId", inviteRoleId));
        parameters.add(new NameValuePair("inviteUserId", userid));
        parameters.add(new NameValuePair("inviteRoleName", inviteRoleName));
        parameters.add(new NameValuePair("inviteServerCode", inviteServerCode));
        parameters.add(new NameValuePair("friendid", friendid));
        parameters.add(new NameValuePair("friendServerCode", friendServerCode));
        parameters.add(new NameValuePair("friendRoleId", friendRoleId));
        parameters.add(new NameValuePair("friendUserId", friendUserId));

        Log.i("efun", "givingPresents: " + url + "?signature=" + signature
                + "&timestamp=" + timestamp + "&gameCode=" + gameCode
                + "&activityCode=" + this.rankActivityCode + "&language="
                + language + "&inviteId=" + inviteId + "&inviteRoleId="
                + inviteRoleId + "&inviteUserId=" + userid
                + "&inviteRoleName=" + inviteRoleName + "&inviteServerCode="
                + inviteServerCode + "&friendid=" + friendid
                + "&friendServerCode=" + friendServerCode + "&friendRoleId="
                + friendRoleId + "&friendUserId=" + friendUserId);
        return doRequest(url, parameters);
    }

    public String receiveReward(String userid, String friendUserId,
            String serverCode, String roleid) throws Exception {
        List parameters = new ArrayList();

        String timestamp = "" + System.currentTimeMillis();
        String url = inviteDomain + "/rank_receiveReward.shtml";
        // Signs appkey + timestamp + rankActivityCode + gameCode + serverCode + userid;
        // rankActivityCode comes before gameCode here, unlike billboard.
        String signature = EfunStringUtil.toMd5(appkey + timestamp
                + this.rankActivityCode + gameCode + serverCode + userid, false);

        parameters.add(new NameValuePair("signature", signature));
        parameters.add(new NameValuePair("timestamp", timestamp));
        parameters.add(new NameValuePair("gameCode", gameCode));
        parameters.add(new NameValuePair("activityCode", this.rankActivityCode));

        parameters.add(new NameValuePair("inviteUserId", userid));
        parameters.add(new NameValuePair("friendUserId", friendUserId));
        parameters.add(new NameValuePair("roleid", roleid));
        parameters.add(new NameValuePair("serverCode", serverCode));
        parameters.add(new NameValuePair("language", language));
        parameters.add(new NameValuePair("uniqueCode", imei));

        Log.i("efun", "receiveReward: " + url + "?signature=" + signature
                + "&timestamp=" + timestamp + "&gameCode=" + gameCode
                + "&activityCode=" + this.rankActivityCode + "&inviteUserId="
                + userid + "&friendUserId=" + friendUserId
                + "&roleid=" + roleid + "&serverCode=" + serverCode
                + "&language=" + language + "&uniqueCode=" + imei);
        return doRequest(url, parameters);
    }

    /**
     * Creates a new HttpClient for each call and returns what its post gives back; exceptions from
     * it reach the caller of each request method.
     */
    public String doRequest(String url, List<NameValuePair> parameters)
            throws Exception {
        HttpClient httpClient = new HttpClient();
        return httpClient.post(url, parameters);
    }
}
