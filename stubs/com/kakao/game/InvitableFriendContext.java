/* Stand-in for the Kakao SDK v1's InvitableFriendContext (not the real service): a page of the friends not in the game. */
package com.kakao.game;

public class InvitableFriendContext {

	final int offset;
	final int limit;

	private InvitableFriendContext(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
	}

	public static InvitableFriendContext createContext(int offset, int limit) {
		return new InvitableFriendContext(offset, limit);
	}
}
