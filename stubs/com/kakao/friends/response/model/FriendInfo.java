/* Stand-in for the Kakao SDK v1's FriendInfo (not the real service): one friend of the stand-in's stored list. */
package com.kakao.friends.response.model;

import org.json.JSONObject;

public class FriendInfo {

	public static class NotAbailableOperationException extends Exception {
	}

	private final JSONObject json;

	public FriendInfo(JSONObject json) {
		this.json = json;
	}

	public long getId() {
		return json.optLong("id");
	}

	public long getServiceUserId() {
		return json.optLong("serviceUserId");
	}

	public String getProfileNickname() {
		return json.optString("nickname");
	}

	public String getProfileThumbnailImage() {
		return json.optString("thumbnail", null);
	}

	public String getTalkOs() {
		return json.optString("talkOs", "android");
	}

	public String getTargetId() {
		return String.valueOf(getId());
	}

	public String getType() {
		return json.optString("type", "friend");
	}

	public String getUUID() {
		return json.optString("uuid", getTargetId());
	}

	public boolean isAllowedMsg() {
		return json.optBoolean("allowedMsg", true);
	}

	public boolean isAppRegistered() {
		return json.optBoolean("appRegistered");
	}

	public boolean isTalkFriend() throws NotAbailableOperationException {
		return json.optBoolean("talkFriend", true);
	}

	public boolean isStoryFriend() throws NotAbailableOperationException {
		return json.optBoolean("storyFriend");
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
