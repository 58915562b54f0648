/* Stand-in for the game's servers: the paths of login, delete account and the Kakao shop (issue 3). */
package server;

final class KakaoRoutes {

	private KakaoRoutes() {
	}

	static void register(GameServer server) {
	}
}
