/*
 * Maps the function names that ActionScript calls to their native FREFunction handlers. Each
 * getFunctions call builds a fresh HashMap with new handler instances, so no handler object is
 * shared between two maps. Each handler keeps the context of its latest call in its own field.
 */
package cn.lanterel.kakao;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {
	public ExtensionContext() { }
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// Keys must match the ActionScript call names exactly, including case: OpenProtocol,
		// UserInfo, Ranking, Invite, KakaoSetting and PopupPermissionDialog start with a capital
		// while the rest start lowercase.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new InitFunction());
		functionMap.put("channelType", new ChannelTypeFunction());
		// ads and adsByGoogle map to two separate instances of the same class, so either name runs
		// the same code.
		functionMap.put("ads", new AdsByGoogleFunction());
		functionMap.put("adsByGoogle", new AdsByGoogleFunction());
		functionMap.put("adsByTstore", new AdsByTstoreFunction());
		functionMap.put("adsByNaver", new AdsByNaverFunction());
		functionMap.put("adsByKakaoshop", new AdsByKakaoshopFunction());
		functionMap.put("login", new LoginFunction());
		// pay and payByGoogle both get their own PayByGoogleFunction instance and behave the same.
		functionMap.put("pay", new PayByGoogleFunction());
		functionMap.put("payByGoogle", new PayByGoogleFunction());
		functionMap.put("payByTstore", new PayByTstoreFunction());
		functionMap.put("payByNaver", new PayByNaverFunction());
		functionMap.put("payByKakaoshop", new PayByKakaoshopFunction());
		functionMap.put("OpenProtocol", new OpenProtocolFunction());
		functionMap.put("customerService", new CustomerServiceFunction());
		functionMap.put("form", new FormFunction());
		functionMap.put("UserInfo", new UserInfoFunction());
		functionMap.put("logout", new LogoutFunction());
		functionMap.put("adsWall", new AdsWallFunction());
		functionMap.put("showNote", new ShowNoteFunction());
		functionMap.put("Ranking", new RankingFunction());
		functionMap.put("Invite", new InviteFunction());
		functionMap.put("KakaoSetting", new KakaoSettingFunction());
		// onPause and onResume are exposed as callable functions; ActionScript has to call them
		// itself when the app pauses or resumes.
		functionMap.put("onPause", new OnSdkPauseFunction());
		functionMap.put("onResume", new OnSdkResumeFunction());
		functionMap.put("PopupPermissionDialog", new PopupPermissionDialogFunction());
		
		return functionMap;
	}

	@Override
	public void dispose() {

	}
}
