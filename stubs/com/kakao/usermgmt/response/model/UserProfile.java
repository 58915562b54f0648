/*
 * Stand-in for the Kakao SDK v1's UserProfile (not the real service): the profile of the local
 * identity, with the stored message-block setting as property "msg_blocked"; no picture.
 */
package com.kakao.usermgmt.response.model;

import com.kakao.standin.LocalIdentity;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {

	private final long id;
	private final Map<String, String> properties = new HashMap<String, String>();

	private UserProfile(long id, boolean msgBlocked) {
		this.id = id;
		properties.put("msg_blocked", String.valueOf(msgBlocked));
	}

	/** The logged-in identity's profile, or null while logged out. */
	public static UserProfile loadFromCache() {
		String playerId = LocalIdentity.playerId();
		return playerId == null ? null : new UserProfile(Long.parseLong(playerId), LocalIdentity.msgBlocked());
	}

	public long getId() {
		return id;
	}

	/** 0: the app has no service user id of its own, so callers use getId(). */
	public long getServiceUserId() {
		return 0;
	}

	public String getNickname() {
		return "카카오" + (id % 10000);
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getThumbnailImagePath() {
		return null;
	}

	@Override
	public String toString() {
		return "UserProfile{id=" + id + ", nickname=" + getNickname() + ", properties=" + properties + "}";
	}
}
