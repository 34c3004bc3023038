/*
 * Holds the order request fields, writes them as JSON on top of the SdkBaseInfo base object, and
 * supplies the text used under the "GetOrder" signing description. GotPayOrderTask fills it
 * through the setters, then calls MD5 and then toJsonStr.
 */
package cn.welleno.sdk.multisdk.yyb.task;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoBean extends SdkBaseInfo{

	public PayInfoBean(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super(APPID, CHANNEL_ID, PLATFORM_ID);
	}

	/**
	 * 获取json
	 */
	public String toJsonStr(){
		JSONObject dataJson=toJson();
		try {
			// Null fields are left out of the JSON, except order_sign, which is always written and
			// becomes "" when unset.
			if(userId!=null){dataJson.put("user_id", userId);}

			if(openid!=null){dataJson.put("openid", openid);}
			if(openkey!=null){dataJson.put("openkey", openkey);}
			if(pf!=null){dataJson.put("pf", pf);}
			if(pfkey!=null){dataJson.put("pfkey", pfkey);}
			if(accout_type!=null)dataJson.put("accout_type", accout_type);


			if(order_sign!=null){
				dataJson.put("order_sign", order_sign);
			}else{
				dataJson.put("order_sign", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson.toString();
	};
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

    public String getOrder_sign() {
        // Returns "" instead of null, so the signing text shows "order_sign=" rather than
        // "order_sign=null".
        return order_sign==null? "":order_sign;
    }

    public void setOrder_sign(String order_sign) {
        this.order_sign = order_sign;
    }

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOpenkey() {
		return openkey;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public String getPfkey() {
		return pfkey;
	}

	public void setPfkey(String pfkey) {
		this.pfkey = pfkey;
	}

	public String getAccout_type() {
		return accout_type;
	}

	public void setAccout_type(String accout_type) {
		this.accout_type = accout_type;
	}

	private String userId;
	private String openid;
	private String openkey;
	private String pf;
	private String pfkey;
	private String accout_type;
    private String order_sign;

	public void MD5(String desc,String key){
		super.MD5(desc,key);
	}
    @Override
    public String toString(String desc) {
        // Fields are joined with no separators. For example, APPID "10", CHANNEL_ID "2",
        // PLATFORM_ID "3", userId "7" and no order_sign give
        // "APPID=10CHANNEL_ID=2PLATFORM_ID=3user_id=7order_sign=". A null userId prints as "null",
        // and any other desc returns null.
        if(desc.equals("GetOrder")){
            return "APPID=" + getAPPID()  + "CHANNEL_ID=" + getCHANNEL_ID() + "PLATFORM_ID=" + getPLATFORM_ID() + "user_id=" + userId + "order_sign=" +getOrder_sign();
        }
        return null;
    }
}
