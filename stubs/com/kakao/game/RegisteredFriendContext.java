/* Stand-in for the Kakao SDK v1's RegisteredFriendContext (not the real service): a page of the friends in the game. */
package com.kakao.game;

public class RegisteredFriendContext {

	final int offset;
	final int limit;

	private RegisteredFriendContext(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
	}

	public static RegisteredFriendContext createContext(int offset, int limit) {
		return new RegisteredFriendContext(offset, limit);
	}
}
