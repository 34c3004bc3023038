/*
 * Carries a payment order with name, money, type, zone and sign fields, all held as strings, on
 * top of SdkBaseInfo's ids. toString("GetOrder") concatenates every field in a fixed order after
 * the app, channel and platform ids. toJsonStr adds only the non-null fields to the superclass's
 * toJson object, except order_sign, which is always written.
 */
package cn.welleno.sdk.gosdk.bean;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoBeanNew extends SdkBaseInfo {
    private String userId;
    private String orderName;
    private String money;
    private String type;
    private String zoneId;
    private String zoneName;
    private String order_sign;

    public PayInfoBeanNew(String appId, String channelId, String platformId) {
        super(appId, channelId, platformId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }


    /**
     * Overrides SdkBaseInfo's accessors, so any getType or setType call on this object uses this
     * field, including calls made from superclass code.
     */
    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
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

    /**
     * A null sign reads as "", so the GetOrder text ends with "order_sign=" rather than
     * "order_sign=null".
     */
    public String getOrder_sign() {
        return order_sign == null ? "" : order_sign;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

    @Override
    public void MD5(String action, String _appkey) {
        super.MD5(action, _appkey);
    }

    @Override
    public String toString(String action) {
        // action must be non-null. Other actions return null. Unset fields appear as the text
        // "null" with no separator. For example, money left unset gives "...money=nulltype=...".
        if (action.equals("GetOrder")) {
            return "APPID=" + getAPPID()
                    + "CHANNEL_ID=" + getCHANNEL_ID()
                    + "PLATFORM_ID=" + getPLATFORM_ID()
                    + "user_id=" + userId
                    + "orderName=" + getOrderName()
                    + "money=" + getMoney()
                    + "type=" + getType()
                    + "zoneId=" + getZoneId()
                    + "zoneName=" + getZoneName()
                    + "order_sign=" + getOrder_sign();
        }
        return null;
    }

    /**
     * Optional keys are omitted rather than written as JSON null. money and zoneId stay string
     * values, as stored.
     */
    public String toJsonStr() {
        JSONObject JsonData = this.toJson();
        try {
            if (userId != null) {
                JsonData.put("user_id", userId);
            }
            if (orderName != null) {
                JsonData.put("orderName", orderName);
            }
            if (money != null) {
                JsonData.put("money", money);
            }
            if (type != null) {
                JsonData.put("type", type);
            }
            if (zoneId != null) {
                JsonData.put("zoneId", zoneId);
            }
            if (zoneName != null) {
                JsonData.put("zoneName", zoneName);
            }
            // Reads the field directly rather than the getter and writes "" when it is null, so
            // the order_sign key is always present.
            if (order_sign != null) {
                JsonData.put("order_sign", order_sign);
            } else {
                JsonData.put("order_sign", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonData.toString();
    }
}
