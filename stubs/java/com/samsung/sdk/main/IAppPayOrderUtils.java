// Stand-in for the Samsung (iAppPay) game SDK (com.samsung.sdk / com.samsung.interfaces): plain local behaviour, no network.
package com.samsung.sdk.main;

public class IAppPayOrderUtils {
	private String appid;
	private int waresid;
	private String waresname;
	private double price;
	private String appuserid;
	private String cporderid;
	private String cpprivateinfo;
	private String notifyurl;

	public static String getLoginParams(String appId, String packageName, String appSecret) {
		return "appid=" + appId + "&packagename=" + packageName;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setWaresid(int waresid) {
		this.waresid = waresid;
	}

	public void setWaresname(String waresname) {
		this.waresname = waresname;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setAppuserid(String appuserid) {
		this.appuserid = appuserid;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public void setCpprivateinfo(String cpprivateinfo) {
		this.cpprivateinfo = cpprivateinfo;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public String getTransdata(String appSecret) {
		return "appid=" + appid + "&waresid=" + waresid + "&waresname=" + waresname + "&price=" + price
				+ "&appuserid=" + appuserid + "&cporderid=" + cporderid + "&cpprivateinfo=" + cpprivateinfo
				+ "&notifyurl=" + notifyurl;
	}
}
