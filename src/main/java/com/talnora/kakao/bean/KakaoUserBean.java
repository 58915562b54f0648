/*
 * Wraps a Kakao friend, or a bare user id, for the messaging calls of EfunKakaoManager. Identity
 * is kakaoUid alone, so a uid-only bean and a friend-based bean with the same uid are equal, while
 * the getters that forward to FriendInfo need the FriendInfo constructor.
 */
package com.talnora.kakao.bean;

import com.kakao.friends.response.model.FriendInfo;

public class KakaoUserBean {
    long kakaoUid = 0;
    FriendInfo friendInfo;
	public KakaoUserBean(long kakaoUid){
		this.kakaoUid = kakaoUid;
	}
	
	/**
	 * Takes the service user id unless it is 0, then the Kakao id: serviceUserId 0 with id 777
	 * gives kakaoUid 777.
	 */
	public KakaoUserBean(FriendInfo friendInfo){
		this.friendInfo = friendInfo;
		kakaoUid = friendInfo.getServiceUserId() == 0 ? friendInfo.getId() : friendInfo.getServiceUserId();
	}
	
	public FriendInfo getFriendInfo(){
		return friendInfo;
	}
	
	public long getKakaoUid() {
		return kakaoUid;
	}

	public String getTargetId() {
		return friendInfo.getTargetId();
	}

	public long getId() {
		return friendInfo.getId();
	}

	public String getUUID() {
		return friendInfo.getUUID();
	}

	public String getType() {
		return friendInfo.getType();
	}

	public long getServiceUserId() {
		return friendInfo.getServiceUserId();
	}

	public boolean isAppRegistered() {
		return friendInfo.isAppRegistered();
	}

	public String getProfileNickname() {
		return friendInfo.getProfileNickname();
	}

	public String getProfileThumbnailImage() {
		return  friendInfo.getProfileThumbnailImage();
	}

	public String getTalkOs() {
		return  friendInfo.getTalkOs();
	}

	public boolean isAllowedMsg() {
		return  friendInfo.isAllowedMsg();
	}
	
	public boolean isTalkFriend()
			throws FriendInfo.NotAbailableOperationException {
		return friendInfo.isTalkFriend();
	}

	public boolean isStoryFriend()
			throws FriendInfo.NotAbailableOperationException {
		return friendInfo.isStoryFriend();
	}

	@Override
	public String toString() {
		return friendInfo != null ? friendInfo.toString() : String.valueOf(kakaoUid);
	}
	
	/**
	 * Changing the uid changes equals and hashCode, so a bean must not be altered while it is held
	 * in a hash set or used as a map key.
	 */
	public void setKakaoUid(long kakaoUid) {
		this.kakaoUid = kakaoUid;
	}
	
	/**
	 * Equality and hashCode use only kakaoUid. A non-KakaoUserBean argument fails the cast and
	 * yields false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null){
			return false;
		}
		try {
			if(kakaoUid == ((KakaoUserBean)o).getKakaoUid()){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public int hashCode() {
		return (int) (kakaoUid ^ (kakaoUid >>> 32));
	}
	
}
