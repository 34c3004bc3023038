/*
 * Carries a player's credentials, profile and game-role details on top of SdkBaseInfo's ids, and
 * renders them for account actions. toString(action) builds a key=value text whose fields depend
 * on the action. MD5 signs that text and stores the result with setSIGN. toJsonStr builds the JSON
 * body, adding credentials, phone code and role details only when their guard fields are set, and
 * device fields every time. JsonToUserInfo does the reverse and rebuilds a bean from a JSON
 * object.
 */
package cn.welleno.sdk.gosdk.bean;

import android.util.Log;

import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBean extends SdkBaseInfo {
    private String userId;
    private String account;
    private String password;
    private String phone;
    private String phone_md5_code;
    private String nickName;
    private String game_grade;
    private String zoneName;
    private String zoneId;
    private String loginTime;
    private String balance;
    private String partyName;
    private String vipLevel;

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone_md5_code() {
        return phone_md5_code;
    }

    public void setPhone_md5_code(String phone_md5_code) {
        this.phone_md5_code = phone_md5_code;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * A null name is stored as "", so the Logout and SUBMITDATA texts read "nickName=" rather than
     * "nickName=null".
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
        if (nickName == null) {
            this.nickName = "";
        }
    }

    public String getGame_grade() {
        return game_grade;
    }

    /**
     * Same null-to-"" rule as setNickName.
     */
    public void setGame_grade(String game_grade) {
        this.game_grade = game_grade;
        if (game_grade == null) {
            this.game_grade = "";
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Sets no fields itself. JsonToUserInfo starts from this constructor and fills the bean from
     * JSON.
     */
    public UserInfoBean() {
    }

    /**
     * Calls no id-taking superclass constructor, so only these four user fields are set here.
     */
    public UserInfoBean(
            String _userId, String _account, String _password, String _loginTime) {
        userId = _userId;
        account = _account;
        password = _password;
        loginTime = _loginTime;
    }

    public UserInfoBean(String _appId, String _channelId,
                        String _platformId, String _account, String _password) {
        super(_appId, _channelId, _platformId);
        account = _account;
        password = _password;
    }

    public UserInfoBean(String _appId, String _channelId, String _platformId) {
        super(_appId, _channelId, _platformId);
    }

    /**
     * The digest input is the app id, then toString(action), which itself starts with "APPID=",
     * then the app key. With APPID "7" and Login, it reads "7APPID=7CHANNEL_ID=...password=...",
     * followed by the key. An action that toString does not recognize returns null, which is
     * concatenated as the text "null".
     */
    @Override
    public void MD5(String action, String _appkey) {
        String _info = toString(action);
        setSIGN(Utils.getMD5(getAPPID() + _info + _appkey));
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString(String action) {
        String _result = "APPID=" + getAPPID()
                + "CHANNEL_ID=" + getCHANNEL_ID()
                + "PLATFORM_ID=" + getPLATFORM_ID();
        // Each branch appends its own fields to the shared id prefix. Register adds phone_md5_code
        // after the credentials, RegisterIK sends only the phone code, and Logout writes loginTime
        // under the lowercase key "logintime".
        if (action.equals("Login")) {
            _result += "account=" + account
                    + "password=" + password;

            return _result;
        } else if (action.equals("Register")) {
            _result += "account=" + account
                    + "password=" + password
                    + "phone_md5_code=" + phone_md5_code;

            return _result;
        } else if (action.equals("RegisterIK")) {
            _result += "phone_md5_code=" + phone_md5_code;

            return _result;
        } else if (action.equals("Logout")) {
            _result += "user_id=" + userId
                    + "nickName=" + nickName
                    + "game_grade=" + game_grade
                    + "logintime=" + loginTime;
            return _result;
        } else if (action.equals("SUBMITDATA")) {
            _result += "user_id=" + userId
                    + "nickName=" + nickName
                    + "game_grade=" + game_grade
                    + "zoneId=" + zoneId
                    + "zoneName=" + zoneName
                    + "roleId=" + userId;
            return _result;
        }

        // Any other action, including a case mismatch such as "login", returns null. A null action
        // throws at the first equals call.
        return null;
    }

    public String toJsonStr() {
        JSONObject JsonData = this.toJson();

        try {
            // Credentials are added only as a pair. If either one is null, neither key is sent.
            if (account != null && password != null) {
                JsonData.put("account", account);
                JsonData.put("password", password);
            }
            if (phone_md5_code != null) {
                JsonData.put("phone_md5_code", phone_md5_code);
            }
            // The profile and role keys depend on userId alone. Each unset value gets a default,
            // "" for text and "0" for balance and vipLevel, so a bean with a user id always emits
            // the full set of keys.
            if (userId != null) {
                JsonData.put("user_id", userId);

                JsonData.put("nickName", getNickName() == null ? "" : getNickName());
                JsonData.put("game_grade", getGame_grade() == null ? "" : getGame_grade());
                JsonData.put("logintime", getLoginTime() == null ? "" : getLoginTime());
                JsonData.put("zoneId", getZoneId() == null ? "" : getZoneId());
                JsonData.put("zoneName", getZoneName() == null ? "" : getZoneName());
                JsonData.put("balance", getBalance() == null ? "0" : getBalance());
                JsonData.put("partyName", getPartyName() == null ? "" : getPartyName());
                JsonData.put("vipLevel", getVipLevel() == null ? "0" : getVipLevel());
                JsonData.put("roleId", userId);
            }

            // Device keys are written on every call, with "" for any value the superclass does not
            // hold.
            JsonData.put("imei", getImei() == null ? "" : getImei());
            JsonData.put("imsi", getImsi() == null ? "" : getImsi());
            JsonData.put("iccid", getIccid() == null ? "" : getIccid());
            JsonData.put("macAddr", getMacAddr() == null ? "" : getMacAddr());
            JsonData.put("brand", getBrand() == null ? "" : getBrand());
            JsonData.put("model", getModel() == null ? "" : getModel());
            JsonData.put("screen", getScreen() == null ? "" : getScreen());
            JsonData.put("os", getOs() == null ? "" : getOs());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonData.toString();
    }

    /**
     * user_id, account and logintime are required. If getString throws for one of them, the outer
     * catch logs and the method returns the bean filled only up to that point. password and phone
     * are optional, and their own catches leave them null. The bean is created before any read, so
     * a failed lookup still returns it rather than null.
     */
    public static UserInfoBean JsonToUserInfo(JSONObject JsonData) {
        UserInfoBean _userInfo = null;
        try {
            _userInfo = new UserInfoBean();
            _userInfo.setUserId(JsonData.getString("user_id"));
            _userInfo.setAccount(JsonData.getString("account"));
            _userInfo.setLoginTime(JsonData.getString("logintime"));

            try {
                _userInfo.setPassword(JsonData.getString("password"));
            } catch (JSONException e) {
            }
            try {
                _userInfo.setPhone(JsonData.getString("phone"));
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
            Log.e("GoGameSDK", "password is null");
        }
        return _userInfo;
    }
}
