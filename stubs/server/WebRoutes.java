/* Stand-in for the game's servers: the paths of image upload and customer service. */
package server;

import java.security.MessageDigest;

final class WebRoutes {

	private WebRoutes() {
	}

	static void register(GameServer server) {
		// EfunBaseJsInterface / BaseJsInterface: the image bytes in the body, the rest in the query.
		server.route("image_uploadBybytes.shtml", request -> {
			if (request.body.length == 0 || request.get("userid").isEmpty() || request.get("signature").isEmpty()) {
				return json("code", "1001", "message", "업로드할 사진이 없습니다.");
			}
			String suffix = request.get("suffix").isEmpty() ? "png" : request.get("suffix");
			return json("code", "1000", "imgUrl", "http://img.upload.example/" + request.get("group") + "/"
					+ request.get("gameCode") + "/" + request.get("userid") + "/" + md5(request.body) + "." + suffix);
		});
		// JifenGetFunctionBtn (setting efunJifenURL): the customer-service page of the game and language.
		server.route("jifen_getFunctionBtn.shtml", request -> {
			if (request.get("gameCode").isEmpty()) {
				return json("code", "1001", "message", "gameCode is empty");
			}
			String language = request.get("language").isEmpty() ? "ko_KR" : request.get("language");
			return json("code", "1000", "addressKefu", "http://kefu.efun.example/" + request.get("gameCode") + "/" + language
					+ "/service.html", "audited_service", "false");
		});
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** A JSON object of string values from name, value pairs. */
	private static String json(String... pairs) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			out.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return out.append('}').toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
