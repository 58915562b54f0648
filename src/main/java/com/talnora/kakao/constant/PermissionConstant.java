/*
 * Request codes 11 to 13 keep storage-permission results for login, invite and ranking apart.
 */
package com.talnora.kakao.constant;

public class PermissionConstant {

	public static final int req_phone_storage_kakaologin = 11; // 获取手机存储使用权限-kakaologin
	public static final int req_phone_storage_invite = 12; // 获取手机存储使用权限-Invite
	public static final int req_phone_storage_ranking = 13; // 获取手机存储使用权限-ranking
}
