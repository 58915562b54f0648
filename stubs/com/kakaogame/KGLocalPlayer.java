/* Stand-in for the Kakao game SDK's KGLocalPlayer (not the real service): the player of the local identity. */
package com.kakaogame;

import com.kakao.standin.LocalIdentity;

public class KGLocalPlayer {

	private static final KGLocalPlayer CURRENT = new KGLocalPlayer();

	/** Never null; while logged out its player id is null. */
	public static KGLocalPlayer getCurrentPlayer() {
		return CURRENT;
	}

	public String getPlayerId() {
		return LocalIdentity.playerId();
	}

	/** The Kakao provider while logged in, else null. */
	public KGIdpProfile getIdpProfile() {
		return LocalIdentity.playerId() == null ? null : new KGIdpProfile();
	}
}
