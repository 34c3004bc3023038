/*
 * Base request payload for the SDK server: it carries app, channel and platform ids, a signature
 * and optional device fields, and subclasses add their own. Set the fields first, then call MD5
 * (or phoneMD5 for phone requests) so SIGN is computed from them, then serialise with toJson or
 * phoneToJson. Serialising before signing sends an empty or stale sign. User_id and Account are
 * static, so every instance shares the last values written.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有请求数据的基类：应用、渠道、平台id，签名和设备信息
 */
public class SdkBaseInfo {
	/**最近一次官方登录的用户id与账号**/
	public static String User_id;
	public static String Account;

	private String APPID;
	private String CHANNEL_ID;
	private String PLATFORM_ID;
	private String SIGN;

	private String account;
	private String password;
	private String type;
	private String tel;
	private String yzm;
	/**支付金额(元)，下单时使用**/
	private String amount;

	private String imei;
	private String imsi;
	private String iccid;
	private String macAddr;
	private String brand;
	private String model;
	private String screen;
	private String os;

	public SdkBaseInfo() {
	}

	public SdkBaseInfo(String appId, String channelId, String platformId) {
		APPID = appId;
		CHANNEL_ID = channelId;
		PLATFORM_ID = platformId;
	}

	public String getAPPID() {
		return APPID;
	}

	public String getCHANNEL_ID() {
		return CHANNEL_ID;
	}

	public String getPLATFORM_ID() {
		return PLATFORM_ID;
	}

	public void setSIGN(String sign) {
		SIGN = sign;
	}

	/**
	 * 签名 = MD5(APPID + toString(action) + appKey)
	 */
	public void MD5(String action, String appKey) {
		// With APPID a1, channel c1, platform p1 and no subclass additions, the hashed text is
		// a1APPID=a1CHANNEL_ID=c1PLATFORM_ID=p1 followed by appKey; a null id appears as the word
		// null.
		setSIGN(Utils.getMD5(getAPPID() + toString(action) + appKey));
	}

	/**
	 * 参与签名的字段，子类按 action 追加自己的字段
	 */
	public String toString(String action) {
		// Pairs are joined without separators; device fields and amount are never part of this
		// base text.
		return "APPID=" + getAPPID() + "CHANNEL_ID=" + getCHANNEL_ID() + "PLATFORM_ID=" + getPLATFORM_ID();
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// The ids and sign are always present, as empty strings when null, while amount
			// appears only when set.
			json.put("app_id", APPID == null ? "" : APPID);
			json.put("channel_id", CHANNEL_ID == null ? "" : CHANNEL_ID);
			json.put("platform_id", PLATFORM_ID == null ? "" : PLATFORM_ID);
			json.put("sign", SIGN == null ? "" : SIGN);
			if (amount != null) json.put("amount", amount);
			// 设备信息只在设置过时发送
			if (imei != null) json.put("imei", imei);
			if (imsi != null) json.put("imsi", imsi);
			if (iccid != null) json.put("iccid", iccid);
			if (macAddr != null) json.put("macAddr", macAddr);
			if (brand != null) json.put("brand", brand);
			if (model != null) json.put("model", model);
			if (screen != null) json.put("screen", screen);
			if (os != null) json.put("os", os);
		} catch (JSONException e) {
			// A JSONException is only logged, and the object built so far is still returned.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 手机号操作（获取验证码、绑定手机 type=1、找回密码 type=2）的签名：MD5(APPID + ids + tel + appKey)
	 */
	public void phoneMD5(String appKey) {
		// Built from the getters directly rather than toString(action), so subclass overrides
		// never change it; tel=null is hashed literally when tel is unset.
		setSIGN(Utils.getMD5(getAPPID() + "APPID=" + getAPPID() + "CHANNEL_ID=" + getCHANNEL_ID()
				+ "PLATFORM_ID=" + getPLATFORM_ID() + "tel=" + tel + appKey));
	}

	public JSONObject phoneToJson() {
		JSONObject json = toJson();
		try {
			// Unlike the optional fields, tel is always sent, as an empty string when unset.
			json.put("tel", tel == null ? "" : tel);
			// 绑定手机时带上刚登录的账号（LoginView 打开 TiePhoneView 前写入）
			if (Account != null) json.put("account", Account);
			if (User_id != null) json.put("user_id", User_id);
			if (type != null) json.put("type", type);
			if (yzm != null) json.put("yzm", yzm);
			if (password != null) json.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 读取设备信息：imei、品牌、型号、屏幕分辨率、系统版本
	 */
	public void setPhoneInfo(Context context) {
		// Fills imei, brand, model, screen and os only; imsi, iccid and macAddr stay unset and are
		// left out of toJson.
		setImei(Utils.getIMEI(context));
		setBrand(Build.BRAND);
		setModel(Build.MODEL);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width, then height, in pixels, e.g. 1080:1920.
		setScreen(dm.widthPixels + ":" + dm.heightPixels);
		setOs(Build.VERSION.RELEASE);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
