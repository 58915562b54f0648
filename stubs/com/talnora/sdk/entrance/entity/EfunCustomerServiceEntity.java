/* Stand-in for the maker's SDK customer-service request (not the real SDK): the game, user and role it is for. */
package com.talnora.sdk.entrance.entity;

public class EfunCustomerServiceEntity {
	private final String roleId, roleName, serverCode, roleLevel;

	/** Game code, user and server name are taken as the SDK takes them; the customer page reads its own. */
	public EfunCustomerServiceEntity(String gameCode, String userId, String userName, String roleId, String roleName,
			String serverCode, String serverName, String roleLevel) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.serverCode = serverCode;
		this.roleLevel = roleLevel;
	}

	public String getRoleId() { return roleId; }
	public String getRoleName() { return roleName; }
	public String getServerCode() { return serverCode; }
	public String getRoleLevel() { return roleLevel; }
}
