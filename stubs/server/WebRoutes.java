/* Stand-in for the game's servers: the paths of image upload and customer service (issue 4). */
package server;

final class WebRoutes {

	private WebRoutes() {
	}

	static void register(GameServer server) {
	}
}
