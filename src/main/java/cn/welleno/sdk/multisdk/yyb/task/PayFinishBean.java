/*
 * Request body for confirming a finished payment: the base JSON from SdkBaseInfo plus an optional
 * order_number.
 */
package cn.welleno.sdk.multisdk.yyb.task;

import cn.welleno.sdk.common.SdkBaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFinishBean extends SdkBaseInfo{

	public PayFinishBean(){

	}


	public PayFinishBean(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super(APPID, CHANNEL_ID, PLATFORM_ID);
	}

	/**
	 * 获取json
	 */
	public String toJsonStr(){
		// order_number is added only when it is set, so a null order number sends just the base
		// fields.
		JSONObject dataJson=toJson();

		try {
			if (order_number != null) {
				dataJson.put("order_number", order_number);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson.toString();
	};




	/*
	* 获得订单号
	* */
    private String order_number;

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void MD5(String desc,String key){
		super.MD5(desc,key);
	}


}
