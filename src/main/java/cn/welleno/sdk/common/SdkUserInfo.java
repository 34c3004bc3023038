/*
 * Login payload and result for a channel login. On the way out, toJsonStr adds the channel
 * session, uin and profile fields to the base JSON. On the way in, JsonToUserInfo reads the server
 * data into a fresh instance, and isValid decides success by the official user id.
 */
package cn.welleno.sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录后在游戏服务器上对应的用户：请求时带渠道的 session 与 uid，返回时带官方用户id、账号和登录时间
 */
public class SdkUserInfo extends SdkBaseInfo {
	/**渠道的 session/token**/
	private String sessionId;
	/**渠道的用户id**/
	private String userId;
	private String phoneMd5Code;
	private String nickName;
	private String channel;
	private String adId;
	/**服务器返回的渠道访问令牌**/
	private String token;
	/**官方用户id与账号**/
	private String goUserId;
	private String goUserAccount;
	private String loginTime;

	/**
	 * Used only by JsonToUserInfo, so parsed instances have no app, channel or platform ids.
	 */
	private SdkUserInfo() {
	}

	public SdkUserInfo(String appId, String channelId, String platformId) {
		super(appId, channelId, platformId);
	}

	@Override
	public String toString(String action) {
		String result = super.toString(action);
		// action must not be null. For LogoutOther with session s9 and uin u7, the base text gains
		// session_id=s9uin=u7; other actions sign the ids alone.
		if (action.equals("LogoutOther")) {
			result += "session_id=" + sessionId + "uin=" + userId;
		}
		return result;
	}

	public String toJsonStr() {
		// token, goUserId and loginTime are not part of the request, and only non-null extras are
		// added.
		JSONObject json = toJson();
		try {
			if (sessionId != null) json.put("session_id", sessionId);
			if (userId != null) json.put("uin", userId);
			if (phoneMd5Code != null) json.put("phone_md5_code", phoneMd5Code);
			if (nickName != null) json.put("nickName", nickName);
			if (goUserAccount != null) json.put("account", goUserAccount);
			if (channel != null) json.put("channel", channel);
			if (adId != null) json.put("adId", adId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 解析服务器返回的 data：user_id、account、logintime，以及可选的 uin、session_id、token
	 */
	public static SdkUserInfo JsonToUserInfo(JSONObject data) {
		SdkUserInfo info = new SdkUserInfo();
		// A null data object yields an instance with every field null, which isValid rejects.
		if (data != null) {
			// optString with a null fallback leaves a field null when its key is missing, so a
			// reply without user_id fails isValid.
			info.goUserId = data.optString("user_id", null);
			info.goUserAccount = data.optString("account", null);
			info.loginTime = data.optString("logintime", null);
			info.userId = data.optString("uin", null);
			info.sessionId = data.optString("session_id", null);
			info.token = data.optString("token", null);
		}
		return info;
	}

	/**
	 * 有官方用户id才算登录成功
	 */
	public boolean isValid() {
		// An empty id is rejected, but a whitespace-only one counts as valid.
		return goUserId != null && goUserId.length() > 0;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * setUin and setUserId write the same field, which is sent as uin.
	 */
	public void setUin(String uin) {
		this.userId = uin;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPhoneMd5Code(String phoneMd5Code) {
		this.phoneMd5Code = phoneMd5Code;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getToken() {
		return token;
	}

	public String getGoUserId() {
		return goUserId;
	}

	public void setGoUserId(String goUserId) {
		this.goUserId = goUserId;
	}

	public String getGoUserAccount() {
		return goUserAccount;
	}

	public void setGoUserAccount(String goUserAccount) {
		this.goUserAccount = goUserAccount;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}
}
