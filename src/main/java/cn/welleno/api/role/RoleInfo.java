/*
 * Getter-only holder for one game role's data: zone, identity, profession, gender, level, power,
 * VIP, party and party role, currency balances and friends. With no setters or constructor
 * arguments, values get in only by reflection-based binding.
 */
package cn.welleno.api.role;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏角色运营数据（由页面的 JSON 生成）
 */
public class RoleInfo {
	/**区服id**/
	private int zoneId;
	/**区服名称**/
	private String zoneName;
	/**角色id**/
	private long roleId;
	/**角色名称**/
	private String roleName;
	/**职业id**/
	private int professionid;
	/**职业名称**/
	private String profession;
	/**性别**/
	private String gender;
	/**角色等级**/
	private int rolelevel;
	/**战力**/
	private long power;
	/**vip等级**/
	private int vip;
	/**帮派id**/
	private int partyid;
	/**帮派名称**/
	private String partyname;
	/**角色在帮派中的职位id**/
	private int partyroleid;
	/**角色在帮派中的职位名称**/
	private String partyrolename;
	/**货币余额**/
	private List<Balance> balance = new ArrayList<Balance>();
	/**好友关系列表**/
	private Object friendlist;

	public int getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public long getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getProfessionid() {
		return professionid;
	}

	public String getProfession() {
		return profession;
	}

	public String getGender() {
		return gender;
	}

	public int getRolelevel() {
		return rolelevel;
	}

	public long getPower() {
		return power;
	}

	public int getVip() {
		return vip;
	}

	public int getPartyid() {
		return partyid;
	}

	public String getPartyname() {
		return partyname;
	}

	public int getPartyroleid() {
		return partyroleid;
	}

	public String getPartyrolename() {
		return partyrolename;
	}

	/**
	 * Starts as an empty list, so callers get an empty list rather than null when nothing replaced
	 * it.
	 */
	public List<Balance> getBalance() {
		return balance;
	}

	/**
	 * friendlist has no fixed type; whatever object was stored is returned as is.
	 */
	public Object getFriendlist() {
		return friendlist;
	}

	@Override
	public String toString() {
		// balance prints through List.toString and Balance.toString, e.g.
		// balance=[Balance{balancename=gold,balancenum=10}]; null strings print as null.
		return "RoleInfo{zoneId=" + zoneId + ",zoneName=" + zoneName + ",roleId=" + roleId
				+ ",roleName=" + roleName + ",professionid=" + professionid + ",profession=" + profession
				+ ",gender=" + gender + ",rolelevel=" + rolelevel + ",power=" + power + ",vip=" + vip
				+ ",partyid=" + partyid + ",partyname=" + partyname + ",partyroleid=" + partyroleid
				+ ",partyrolename=" + partyrolename + ",balance=" + balance + ",friendlist=" + friendlist + "}";
	}
}
