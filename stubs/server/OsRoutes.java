/*
 * Stand-in for the game's servers: the paths of the older entry: the invite event
 * (invite_*), the friends' ranking (rank_*), the Kakao shop report (band_informKakao), the role
 * sync (rp_synchronousRoles) and the platform switches. Each server keeps what it was told
 * (friends invited per role, claimed gifts, presents) and answers from it; signatures are checked with the
 * app key of the game's settings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class OsRoutes {

	/** The app key of the game's settings (efunAppKey), which signs the requests. */
	static final String APP_KEY = "a7c3e91f";
	/** Invite thresholds (friends invited) of the four gifts. */
	private static final int[] GIFT_STEPS = {10, 20, 30, 40};

	/** When set, the invite event runs as a web page (code 1009) instead of the in-app screen (1000). */
	public static volatile boolean inviteOnWebPage;

	private OsRoutes() {
	}

	/** users: the login's users (thirdPlate/thirdPlateId to user id), for the player's own billboard entry. */
	static void register(GameServer server, final Map<String, Long> users) {
		final Map<String, Set<String>> invited = new ConcurrentHashMap<>();
		final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
		final Set<String> claimed = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
		final Map<String, Boolean> presents = new ConcurrentHashMap<>();

		server.route("invite_checkActivityisOpen.shtml", r -> {
			if (!signed(r, "gameCode", "activityCode")) {
				return badSign();
			}
			if (inviteOnWebPage) {
				JsonObject reply = code("1009", "");
				reply.addProperty("activityUrl", "http://fb.vendor.example/invite_page.shtml?gameCode=" + r.get("gameCode")
						+ "&activityCode=" + r.get("activityCode") + "&roleid=" + r.get("roleid"));
				return reply.toString();
			}
			JsonObject reply = code("1000", "");
			reply.addProperty("accessServer", "T");
			return reply.toString();
		});
		server.route("invite_findAllGiftsAndfriends.shtml", r -> {
			if (!signed(r, "activityCode", "roleid")) {
				return badSign();
			}
			Set<String> ids = ids(invited, r.get("roleid"));
			JsonObject reply = code("1000", "");
			reply.addProperty("code", 1000);
			reply.addProperty("cycleTimes", "7");
			reply.addProperty("invitedCount", ids.size());
			reply.addProperty("todayCount", 0);
			reply.addProperty("invitedFbids", String.join(",", ids));
			JsonArray gifts = new JsonArray();
			for (int step : GIFT_STEPS) {
				JsonObject gift = new JsonObject();
				gift.addProperty("rewardCode", r.get("activityCode") + "_" + step);
				gift.addProperty("rewardName", step + "명 초대 보상");
				gift.addProperty("rewardContent", "다이아 " + step * 10 + "개");
				gift.addProperty("rewardCondition", String.valueOf(step));
				gift.addProperty("rewardConCount", step);
				gift.addProperty("received", claimed.contains(r.get("roleid") + "/" + r.get("activityCode") + "_" + step) ? "T" : "F");
				gift.addProperty("isDefault", "N");
				gifts.add(gift);
			}
			reply.add("gifts", gifts);
			return reply.toString();
		});
		server.route("invite_writeFbfriends.shtml", r -> {
			if (!signed(r, "userid", "roleid")) {
				return badSign();
			}
			Set<String> ids = ids(invited, r.get("roleid"));
			for (String id : r.get("friendfbids").split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
			return code("1000", "초대한 친구 " + ids.size() + "명").toString();
		});
		server.route("invite_receivedGiftPackage.shtml", r -> {
			if (!signed(r, "gameCode", "serverCode", "activityCode", "roleid")) {
				return badSign();
			}
			String reward = r.get("rewardCode");
			int step = reward.lastIndexOf('_') < 0 ? -1 : parse(reward.substring(reward.lastIndexOf('_') + 1));
			if (step <= 0 || !reward.startsWith(r.get("activityCode") + "_")) {
				return code("1002", "없는 보상입니다.").toString();
			}
			if (ids(invited, r.get("roleid")).size() < step) {
				return code("1003", "초대한 친구가 " + step + "명이 되어야 받을 수 있습니다.").toString();
			}
			if (!claimed.add(r.get("roleid") + "/" + reward)) {
				return code("1006", "이미 받은 보상입니다.").toString();
			}
			return code("1000", "보상을 받았습니다: 다이아 " + step * 10 + "개").toString();
		});
		server.route("rank_savaEstablishFriends.shtml", r -> {
			if (!signed(r, "userid", "friendids", "gameCode")) {
				return badSign();
			}
			Set<String> ids = ids(friends, r.get("userid"));
			for (String id : r.get("friendids").split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
			return code("1000", "").toString();
		});
		server.route("rank_billboard.shtml", r -> {
			if (!signed(r, "userid", "gameCode", "activityCode")) {
				return badSign();
			}
			JsonObject reply = code("1000", "");
			reply.addProperty("code", 1000);
			reply.addProperty("jointMessAge", prefix(r.get("ranKingType")));
			reply.addProperty("limit", 0);
			JsonArray all = new JsonArray();
			Set<String> fbids = new LinkedHashSet<>(ids(friends, r.get("userid")));
			// the player's own entry, under the Kakao id that the player's login posted for this userid
			String account = KakaoRoutes.account(users, r.get("userid"));
			if (account != null) {
				fbids.add(account.substring(account.indexOf('/') + 1));
			}
			for (String fbid : fbids) {
				long seed = Math.abs((long) fbid.hashCode());
				String friendUserId = String.valueOf(100000 + seed % 900000);
				Boolean fromFriend = presents.get(today() + "/" + friendUserId + "/" + r.get("userid"));
				JsonObject item = new JsonObject();
				item.addProperty("fbid", fbid);
				item.addProperty("gameCode", r.get("gameCode"));
				item.addProperty("userid", friendUserId);
				// 2: sent to this friend today; draw 3: the friend's present waits, 2: taken
				item.addProperty("presenterStatus", presents.containsKey(today() + "/" + r.get("userid") + "/" + friendUserId) ? 2 : 0);
				item.addProperty("drawStatus", fromFriend == null ? 0 : fromFriend ? 2 : 3);
				item.addProperty("roleid", "r" + fbid);
				item.addProperty("roleName", "용사" + fbid.substring(Math.max(0, fbid.length() - 4)));
				item.addProperty("serverCode", "009");
				item.addProperty("serverName", "9서버");
				item.addProperty("score", 1 + seed % 99);
				item.addProperty("score1", seed % 100000);
				item.addProperty("score2", seed % 1000000);
				item.addProperty("score3", seed % 5000);
				item.addProperty("score4", seed % 300);
				all.add(item);
			}
			reply.add("allData", all);
			return reply.toString();
		});
		server.route("rank_givingPresents.shtml", r -> {
			if (!signed(r, "inviteUserId", "gameCode", "activityCode")) {
				return badSign();
			}
			// one present a day from a player to a friend; the friend claims it with receiveReward
			String key = today() + "/" + r.get("inviteUserId") + "/" + r.get("friendUserId");
			if (presents.putIfAbsent(key, false) != null) {
				return code("1006", "오늘은 이미 선물했습니다.").toString();
			}
			return code("1000", "선물을 보냈습니다.").toString();
		});
		server.route("rank_receiveReward.shtml", r -> {
			if (!signed(r, "activityCode", "gameCode", "serverCode", "inviteUserId")) {
				return badSign();
			}
			String key = today() + "/" + r.get("friendUserId") + "/" + r.get("inviteUserId");
			if (!presents.containsKey(key)) {
				return code("1002", "받을 선물이 없습니다.").toString();
			}
			if (!presents.replace(key, false, true)) {
				return code("1006", "이미 받은 선물입니다.").toString();
			}
			return code("1000", "선물을 받았습니다.").toString();
		});
		server.route("band_informKakao.shtml", r -> {
			if (r.get("efunOrderId").isEmpty() || r.get("service_user_id").isEmpty()) {
				return code("1001", "efunOrderId, service_user_id가 필요합니다.").toString();
			}
			return code("1000", r.get("platform") + " " + r.get("efunOrderId")).toString();
		});
		server.route("rp_synchronousRoles.shtml", r -> {
			if (!signed(r, "gameCode", "serverCode", "userid")) {
				return badSign();
			}
			return code("1000", "").toString();
		});
		// EfunSwitchHelper: the switches of the type names asked for; "social" opens the game's community page
		server.route("switch_initByTypeNames.shtml", r -> {
			if (!signed(r, "gameCode")) {
				return code("e1001", "signature error").toString();
			}
			JsonObject data = new JsonObject();
			for (String type : r.get("typeNames").split(",")) {
				if (!type.trim().isEmpty()) {
					JsonObject one = new JsonObject();
					one.addProperty("open", "social".equals(type.trim()) ? "1" : "0");
					one.addProperty("url", "social".equals(type.trim())
							? "http://social.efun.example/index.shtml?gameCode=" + r.get("gameCode") + "&language=" + r.get("language") : "");
					data.add(type.trim(), one);
				}
			}
			JsonObject reply = code("e1000", "");
			reply.add("data", data);
			return reply.toString();
		});
	}

	/** True when the request's signature is MD5(app key + timestamp + the named parameters). */
	private static boolean signed(GameServer.Request r, String... names) throws Exception {
		StringBuilder plain = new StringBuilder(APP_KEY).append(r.get("timestamp"));
		for (String name : names) {
			plain.append(r.get(name));
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString().equalsIgnoreCase(r.get("signature"));
	}

	private static String badSign() {
		return code("1001", "서명 오류").toString();
	}

	private static JsonObject code(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		return reply;
	}

	private static Set<String> ids(Map<String, Set<String>> map, String key) {
		return map.computeIfAbsent(key, k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
	}

	private static String prefix(String type) {
		switch (type.trim().toLowerCase()) {
			case "fighting":
				return "전투력 ";
			case "treasure":
				return "재산 ";
			case "integral":
				return "포인트 ";
			case "achievement":
				return "업적 ";
			default:
				return "Lv.";
		}
	}

	private static int parse(String number) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
