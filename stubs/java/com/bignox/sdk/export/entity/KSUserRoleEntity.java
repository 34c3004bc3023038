// Stand-in for the Nox (夜神) game SDK (com.bignox.sdk): plain local behaviour, no network.
package com.bignox.sdk.export.entity;

public class KSUserRoleEntity {
	private String roleId;
	private String roleName;
	private String zoneId;
	private String zoneName;
	private String roleGrade;
	private String gender;
	private String professionId;
	private String professionName;
	private String professionRoleId;
	private String professionRoleName;
	private String vip;
	private String partyId;
	private String partyName;
	private long roleCreateTime;
	private String power;
	private String balanceName;
	private String balance;
	private String userId;

	public String getRoleId() {
		return roleId;
	}

	public String getUserId() {
		return userId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setRoleGrade(String roleGrade) {
		this.roleGrade = roleGrade;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public void setProfessionRoleId(String professionRoleId) {
		this.professionRoleId = professionRoleId;
	}

	public void setProfessionRoleName(String professionRoleName) {
		this.professionRoleName = professionRoleName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setBalanceName(String balanceName) {
		this.balanceName = balanceName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
