/*
 * Holds one player's SDK account and game-role data as plain mutable fields, built either by hand,
 * through the three-argument constructor, or from a JSON object. Text getters for role name, zone
 * name and party name return the placeholder "无" instead of an empty value, while toString prints
 * the raw fields.
 */
package cn.welleno.api;

import android.util.Log;

import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户游戏角色数据
 */
public class UserInfo {

	/**sdk账号的用户id**/
	private String userId ;
	/**游戏角色名**/
	private String nickName;
	/**游戏赛区id**/
	private int zoneId;
	/**游戏角色等级**/
	private int game_grade;
	/**游戏赛区名字**/
	private String zoneName;
	/**游戏账号的余额**/
	private int balance;
	/**党派**/
	private String partyName;
	/**vip等级**/
	private int vipLevel;
	/**账号**/
	private  String account;
	/**角色创建时间**/
	private long roleCreateTime;
	/***登录时间**/
	private String loginTime;

	public UserInfo(){}
	
	/**
	 * Sets only the account identity and login time; role fields keep Java defaults (null strings,
	 * zero numbers) until their setters run.
	 */
	public UserInfo(String userId,String account,String loginTime) {
		super();
		this.userId=userId;
		this.account=account;
		this.loginTime=loginTime;
	}


	public String getUserId() {
		return userId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getAccount() {
		return account;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getNickName() {
		// Returns "无" whenever Utils.isEmpty reports the stored name empty, so callers get a
		// displayable string without a null check; zone name and party name follow the same rule.
		return Utils.isEmpty(nickName)?"无":nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getGame_grade() {
		return game_grade;
	}

	public void setGame_grade(int game_grade) {
		this.game_grade = game_grade;
	}

	public String getZoneName() {
		return Utils.isEmpty(zoneName)?"无":zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getPartyName() {
		return Utils.isEmpty(partyName)?"无":partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public int getBalance() {
		return balance;
	}
	

	public int getZoneId() {
		return zoneId;
	}


	public void setZoneId(final int zoneId) {
		this.zoneId = zoneId;
	}


	public void setBalance(final int balance) {
		this.balance = balance;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(final long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
	
	/**
	 * Reads only "user_id", "account" and "logintime"; all other fields stay at defaults.
	 */
	public static UserInfo JsonToUserInfo(JSONObject data){
		UserInfo info = null;
		try {
			info = new UserInfo();
			info.setUserId(data.getString("user_id"));
			info.setAccount(data.getString("account"));
			// A missing key makes getString throw JSONException, which is caught. The
			// already-built object is then returned with only the earlier keys set, so a non-null
			// result does not mean all three were read.
			info.setLoginTime(data.getString("logintime"));
		} catch (JSONException e) {
			Log.e("GoGameSDK", "password is null");
		}
		return info;
	}

	@Override
	public String toString() {
		// Uses the fields directly, so empty names show as null here, not "无".
		return "UserInfo [userId=" 
				+ userId + ", account=" 
				+ account + ", loginTime=" 
				+ loginTime + ", nickName=" 
				+ nickName + ", game_grade=" 
				+ game_grade + ", zoneId=" 
				+ zoneId + ", zoneName=" 
				+ zoneName + ", balance=" 
				+ balance + ", partyName=" 
				+ partyName + ", vipLevel=" 
				+ vipLevel +", roleCreateTime=" 
				+ roleCreateTime + "]";
	}


}
