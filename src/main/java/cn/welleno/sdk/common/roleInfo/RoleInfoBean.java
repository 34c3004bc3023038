/*
 * Role submission payload. The SUBMITDATA signature covers the base ids plus user id, nickname,
 * grade, zone id and name, and role id. toJsonStr also sends role name and level, party, balance,
 * VIP level and login time without signing them.
 */
package cn.welleno.sdk.common.roleInfo;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交角色信息（SUBMITDATA）的请求数据
 */
public class RoleInfoBean extends SdkBaseInfo {
	private String userId;
	private long roleId;
	private int rolelevel;
	private String roleName;
	private String nickName;
	private String game_grade;
	private String zoneId;
	private String zoneName;
	private String partyName;
	private String balance;
	private String vipLevel;
	private String loginTime;

	public RoleInfoBean(String appId, String channelId, String platformId) {
		super(appId, channelId, platformId);
	}

	@Override
	public String toString(String action) {
		String result = super.toString(action);
		// action must not be null, and any other action signs only the base ids. roleId is a long,
		// so an unset one is signed as roleId=0.
		if (action.equals("SUBMITDATA")) {
			result += "user_id=" + userId
					+ "nickName=" + nickName
					+ "game_grade=" + game_grade
					+ "zoneId=" + zoneId
					+ "zoneName=" + zoneName
					+ "roleId=" + roleId;
		}
		return result;
	}

	public String toJsonStr() {
		JSONObject json = toJson();
		try {
			// Every key is always written. Null strings become "", except balance and vipLevel,
			// which default to "0"; roleId and rolelevel are sent as numbers.
			json.put("user_id", userId == null ? "" : userId);
			json.put("roleId", roleId);
			json.put("roleName", roleName == null ? "" : roleName);
			json.put("rolelevel", rolelevel);
			json.put("nickName", nickName == null ? "" : nickName);
			json.put("game_grade", game_grade == null ? "" : game_grade);
			json.put("zoneId", zoneId == null ? "" : zoneId);
			json.put("zoneName", zoneName == null ? "" : zoneName);
			json.put("partyName", partyName == null ? "" : partyName);
			json.put("balance", balance == null ? "0" : balance);
			json.put("vipLevel", vipLevel == null ? "0" : vipLevel);
			json.put("logintime", loginTime == null ? "" : loginTime);
		} catch (JSONException e) {
			// A JSONException is only logged, and the partial object is still serialised.
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public void setRolelevel(int rolelevel) {
		this.rolelevel = rolelevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setGame_grade(String game_grade) {
		this.game_grade = game_grade;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
