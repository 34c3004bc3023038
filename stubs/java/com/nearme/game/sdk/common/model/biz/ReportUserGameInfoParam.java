// Stand-in for the OPPO game SDK (com.nearme.game.sdk): plain local behaviour, no network.
package com.nearme.game.sdk.common.model.biz;

public class ReportUserGameInfoParam {
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String realmId;
	private String realmName;
	private String chapter;
	private String ext;

	public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String realmId, String realmName,
			String chapter, String ext) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.realmId = realmId;
		this.realmName = realmName;
		this.chapter = chapter;
		this.ext = ext;
	}

	@Override
	public String toString() {
		return roleId + " " + roleName + " " + roleLevel + " " + realmId + " " + realmName;
	}
}
