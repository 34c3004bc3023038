/*
 * Holds a payment order request: a user id, order sign and role fields on top of SdkBaseInfo's
 * app, channel and platform ids. toString("GetOrder") renders them as one concatenated text, and
 * toJsonStr adds the set fields to the superclass's toJson object. Both read the fields when
 * called, so the setters must run first.
 */
package cn.welleno.sdk.gosdk.bean;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoBean extends SdkBaseInfo {
    private String userId;
    private String order_sign;
    private long roleId;
    private String roleName;

    public PayInfoBean(String _appId, String _channelId, String _platformId) {
        super(_appId, _channelId, _platformId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Never returns null. An unset sign reads as "", so the text ends with "order_sign=" and not
     * "order_sign=null".
     */
    public String getOrder_sign() {
        return order_sign == null ? "" : order_sign;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public void MD5(String action, String _appkey) {
        super.MD5(action, _appkey);
    }

    @Override
    public String toString(String action) {
        // action must be non-null, since equals is called on it. Any action other than "GetOrder"
        // returns null. Pairs are joined with no separator, so APPID "7" and CHANNEL_ID "3" give
        // "APPID=7CHANNEL_ID=3...". An unset userId appears as the text "null".
        if (action.equals("GetOrder")) {
            return "APPID=" + getAPPID()
                    + "CHANNEL_ID=" + getCHANNEL_ID()
                    + "PLATFORM_ID=" + getPLATFORM_ID()
                    + "user_id=" + userId
                    + "order_sign=" + getOrder_sign();
        }
        return null;
    }

    public String toJsonStr() {
        JSONObject JsonData = this.toJson();
        try {
            if (userId != null) {
                JsonData.put("user_id", userId);
            }
            // A roleId of zero or below is left out, so the default 0 is never sent.
            if (roleId > 0) {
                JsonData.put("roleId", roleId);
            }
            if (roleName != null) {
                JsonData.put("roleName", roleName);
            }
            // getOrder_sign turns null into "", so the order_sign key is always written.
            if (getOrder_sign() != null) {
                JsonData.put("order_sign", getOrder_sign());
            } else {
                JsonData.put("order_sign", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonData.toString();
    }
}
