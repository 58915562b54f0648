/* Stand-in for the game's servers: the paths of the older entry: invite, ranking, band, roles, switch (issue 6). */
package server;

final class OsRoutes {

	private OsRoutes() {
	}

	static void register(GameServer server) {
	}
}
