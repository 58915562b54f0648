/*
 * Tells a server that a user's role exists on a given game server. It signs the request fields and
 * posts them in the background to a preferred URL, with a spare URL as fallback. synchronizeRole
 * gathers configuration values, the signature and both endpoint URLs into one map and hands it to
 * an AsyncTask, whose doInBackground separates the URLs from the fields it posts.
 */
package com.talnora.os.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * <p>
 * 进行红人的同步角色接口
 * 
 */
public class RedPersonHelper {

	/**
	 * Holds only the most recently started task; each call replaces it and nothing else reads it.
	 */
	private static SynchronizeRoleTask mTask;
	
	/**
	 * <p>
	 * 通过传入的 用户信息和 环境参数完成对角色的数据的同步 通知服务器更新
	 * 
	 * 
	 * @param context
	 * @param uid
	 * @param serverId
	 */
	public static void synchronizeRole(Context context,String uid,String serverId){
		String preferredUrl=EfunResConfiguration.getFBPreferredUrl(context);
		String spareUrl=EfunResConfiguration.getFBSpareUrl(context);
		String gameCode=EfunResConfiguration.getGameCode(context);
		String keyString=EfunResConfiguration.getAppKey(context);
		String timestamp=System.currentTimeMillis()+"";
		// The digest covers app key, timestamp, game code, server id and user id concatenated in
		// exactly this order, and any reordering yields a different signature. The key itself is
		// never put into the posted fields.
		String signature=EfunStringUtil.toMd5(keyString + timestamp + gameCode + serverId  + uid,false);
		Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("gameCode", gameCode);
        urlParams.put("userid", uid);
        urlParams.put("serverCode", serverId);
        urlParams.put("timestamp", timestamp);
        urlParams.put("signature", signature);
		preferredUrl=checkUrl(preferredUrl,"rp_synchronousRoles.shtml");
		spareUrl=checkUrl(spareUrl,"rp_synchronousRoles.shtml");
		urlParams.put("preferredUrl", preferredUrl);
		urlParams.put("spareUrl", spareUrl);
		mTask=new SynchronizeRoleTask();
		mTask.execute(urlParams);
	}
	
	public static String checkUrl(String url,String appendString){
		// A null or empty base yields an empty string, which later disables that endpoint.
		// Otherwise a missing slash is added, so both x and x/ become x/rp_synchronousRoles.shtml.
		if(TextUtils.isEmpty(url)){
			return "";
		}else{
			if(!url.endsWith("/")){
				url=url+"/";
			}
			url=url+appendString;
			return url;
		}
	}
	
	private static class SynchronizeRoleTask extends AsyncTask<Map<String,String>, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			EfunLogUtil.logI("SynchronizeRoleTask---->doInBackground");
			String preferredUrl=params[0].get("preferredUrl");
			String spareUrl=params[0].get("spareUrl");
			String result="";
			// The map is rebuilt without the two URL entries, so only the five signed fields are
			// posted.
			Map<String, String> urlParams = new HashMap<String, String>();
	        urlParams.put("gameCode", params[0].get("gameCode"));
	        urlParams.put("userid",params[0].get("userid"));
	        urlParams.put("serverCode", params[0].get("serverCode"));
	        urlParams.put("timestamp", params[0].get("timestamp"));
	        urlParams.put("signature", params[0].get("signature"));
	        if(!TextUtils.isEmpty(preferredUrl)){
	        	EfunLogUtil.logI("preferredUrl:"+preferredUrl+"  urlparams:"+urlParams);
				result=HttpRequest.post(preferredUrl, urlParams);
			}
	        // The spare URL is tried only when the preferred one was skipped or returned an empty
	        // result. If both give nothing, the task returns an empty string, and onPostExecute
	        // does nothing with it.
	        if(TextUtils.isEmpty(result)&&!TextUtils.isEmpty(spareUrl)){
	        	EfunLogUtil.logI("spareUrl:"+spareUrl+"  urlparams:"+urlParams);
	        	result=HttpRequest.post(spareUrl, urlParams);
	        }
	        EfunLogUtil.logI("result:"+result);
	        Log.i("efun", "result:"+result);
			return result;
		}
	}
}
