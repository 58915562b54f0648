/*
 * Stand-in for the game's servers: the paths of login, delete account and the Kakao shop.
 * The login server keeps one user id per third-party id (thirdPlate + thirdPlateId) and signs each
 * login with md5(userid + timestamp); delete account checks that sign and forgets the user, so the
 * next login of that third-party id registers a new user.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class KakaoRoutes {

	private KakaoRoutes() {
	}

	/** Registers the routes; answers the login's users (thirdPlate/thirdPlateId to user id). */
	static Map<String, Long> register(GameServer server) {
		final Map<String, Long> users = new ConcurrentHashMap<>();
		final AtomicLong nextUserId = new AtomicLong(10000001);
		final AtomicLong nextOrder = new AtomicLong(1);

		// login or register of a third-party id (codes of os.util.ContantsLogin.ReturnCode)
		server.route("kakaoPlat_loginOrRegister.shtml", r -> {
			if (r.get("thirdPlateId").isEmpty() || r.get("thirdPlate").isEmpty()) {
				return reply("1101", "로그인 정보가 없습니다. 다시 로그인해 주세요.").toString();
			}
			String account = r.get("thirdPlate") + "/" + r.get("thirdPlateId");
			boolean known = users.containsKey(account);
			long userId = users.computeIfAbsent(account, k -> nextUserId.getAndIncrement());
			long timestamp = System.currentTimeMillis();
			JsonObject reply = known ? reply("1006", "로그인 성공") : reply("1000", "가입 성공");
			reply.addProperty("userid", userId);
			reply.addProperty("timestamp", timestamp);
			reply.addProperty("sign", sign(userId, String.valueOf(timestamp)));
			reply.addProperty("region", "KR");
			reply.addProperty("thirdPlateId", r.get("thirdPlateId"));
			return reply.toString();
		});

		server.route("kakaoPlat_deleteAccount.shtml", r -> {
			String account = account(users, r.get("efunUserId"));
			if (account == null) {
				return reply("e1001", "존재하지 않는 계정입니다.").toString();
			}
			if (!sign(users.get(account), r.get("timestamp")).equals(r.get("sign"))) {
				return reply("e1002", "인증 정보가 올바르지 않습니다.").toString();
			}
			users.remove(account);
			return reply("e1000", "계정이 삭제되었습니다.").toString();
		});

		// order of the Kakao shop: an order id for the posted user, server and product
		server.route("kakaoShop_credit.shtml", r -> {
			if (r.get("uid").isEmpty() || r.get("productId").isEmpty() || r.get("creditId").isEmpty()) {
				return reply("1001", "주문 정보가 부족합니다.").toString();
			}
			JsonObject reply = reply("1000", "");
			reply.addProperty("efunOrderId", "KS" + r.get("gameCode") + r.get("serverCode") + "-" + r.get("uid") + "-"
					+ nextOrder.getAndIncrement());
			return reply.toString();
		});
		return users;
	}

	/** The login's account (thirdPlate/thirdPlateId) of that user id, or null. */
	static String account(Map<String, Long> users, String userId) {
		String account = null;
		for (Map.Entry<String, Long> user : users.entrySet()) {
			if (String.valueOf(user.getValue()).equals(userId)) {
				account = user.getKey();
			}
		}
		return account;
	}

	private static JsonObject reply(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		return reply;
	}

	static String sign(long userId, String timestamp) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest((userId + timestamp).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
