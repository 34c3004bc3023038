/*
 * Builds the SDK's startup settings object from three sources: the GO_CHANNEL_ID channel code read
 * through Utils, the app id and key passed by the caller, and an optional Properties set.
 * initConfigBean fills the caller's values first, then lets non-empty properties override them,
 * then hands the remaining keys to otherSDKConfig. If anything other than a number-format error is
 * thrown, defaultConfig re-reads the properties. The debug flag is static, so the last load
 * decides it for every instance and for GoGameSDK logging.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.util.Log;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Properties;

/**
 * SDK初始化配置
 */
public class ConfigInfo {
	/**
	 * Log tag used by the error paths; the debug log calls pass the same text as a literal.
	 */
	private static String TAG = "GoGameSDK";
	/**
	 * Shared by all instances and true until a properties load sets it; initConfigBean can turn it
	 * off, defaultConfig can only turn it on.
	 */
	private static boolean isDebug = true;

	/**
	 * Stays 1 unless a non-empty numeric "usesdk" property replaces it.
	 */
	private int usesdk = 1;
	private String appid;// 应用ID
	private String appkey;// 开发秘钥
	private String AppSecret;// 开发密钥
	private String goAppid;// 应用ID
	private String goAppKey;// 开发秘钥
	private String channelId;// 渠道编号
	private String gameName;// 游戏名称
	private String merchantId;// 商户id
	private String serverSeqNum;// 服务器号
	private String cpId;
	private String gameId;// 游戏id
	private String products;// 物品配置
	private boolean isLand;// 游戏是否横屏
	private String currencyName;// 虚拟货币名称
	private float currencyRate;// 虚拟货币与人民币汇率
	/**
	 * Kept unless the properties name another method.
	 */
	private String ysdkPayMethod = "callBuyGoods";// 支付方式
	private String gameAppKey;
	private String partner;
	private String clientID;
	private String clientSecret;

	/**
	 * Both payment flags start enabled and are cleared only by the exact property text "false";
	 * "False" or "no" leave them on.
	 */
	private boolean useAlipay = true;
	private boolean useWXpay = true;

	/**
	 * Returns null when the channel code is empty; otherwise returns an object, even a partly
	 * filled one after a number-format error.
	 */
	public static ConfigInfo initConfigBean(Context context, Properties pro,
			String appId, String appkey) {
		ConfigInfo cb = new ConfigInfo();
		try {
			String channelId = Utils.getChannelCode(context, "GO_CHANNEL_ID");
			// An empty channel code stops the load before any field is set.
			if (channelId.equals("")) {
				Log.e(TAG,
						"ConfigInfo||GO_CHANNEL_ID读取错误!请在主配置文件中正确配置GO_CHANNEL_ID，否则将导致签名错误");
				return null;
			}
			cb.setUsesdk(1);
			// Caller values are defaults that properties may replace below.
			cb.setGoAppid(appId);
			cb.setGoAppKey(appkey);
			cb.setChannelId(channelId);
			if (pro != null) {
				Utils.debug("GoGameSDK", "get sdk.properties Success");
				// Empty or absent properties keep the earlier values, so goAppid="" still leaves
				// the appId argument in place.
				if (!Utils.isEmpty(pro.getProperty("usesdk"))) {
					cb.setUsesdk(Integer.parseInt(pro.getProperty("usesdk")));
				}
				if (!Utils.isEmpty(pro.getProperty("goAppid"))) {
					cb.setGoAppid(pro.getProperty("goAppid"));
				}
				if (!Utils.isEmpty(pro.getProperty("goAppKey"))) {
					cb.setGoAppKey(pro.getProperty("goAppKey"));
				}
				String useAlipay = pro.getProperty("useAlipay");
				if (!Utils.isEmpty(useAlipay) && "false".equals(useAlipay)) {
					cb.setUseAlipay(false);
				}
				String useWXpay = pro.getProperty("useWXpay");
				if (!Utils.isEmpty(useWXpay) && "false".equals(useWXpay)) {
					cb.setUseWXpay(false);
				}

				// Only the exact value "gogamedebug" enables logging; any other value, or none,
				// disables it both in GoGameSDK and in the static flag.
				if ("gogamedebug".equals(pro.getProperty("debug"))) {
					GoGameSDK.setDebugLog(true);
					isDebug = true;
				} else {
					GoGameSDK.setDebugLog(false);
					isDebug = false;
				}
				// Runs last, so a parse failure inside it leaves the payment and debug settings
				// above already applied.
				otherSDKConfig(cb, pro);
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e) {
			defaultConfig(cb, pro, appId, appkey);
			Log.e(TAG, e.getMessage());
		}

		// Dumps every field through toString, including keys and secrets, at debug level.
		Utils.showLog(Utils.DEBUG, "GoGameSDK",
				"sdk.properties value:" + cb.toString());

		return cb;
	}

	/**
	 * Each missing key becomes "", except gameName (left null), CurrencyRate, isLand and
	 * ysdkPayMethod, which have their own defaults; the key names are case-sensitive, e.g.
	 * "CurrencyName" and "AppSecret".
	 */
	public static void otherSDKConfig(ConfigInfo cb, Properties pro) {
		cb.setAppid(pro.getProperty("appid") != null ? pro.getProperty("appid")
				: "");
		cb.setAppkey(pro.getProperty("appkey") != null ? pro
				.getProperty("appkey") : "");
		cb.setAppSecret(pro.getProperty("AppSecret") != null ? pro
				.getProperty("AppSecret") : "");
		cb.setGameName(pro.getProperty("gameName"));
		cb.setMerchantId(pro.getProperty("merchantId") != null ? pro
				.getProperty("merchantId") : "");
		cb.setServerSeqNum(pro.getProperty("serverSeqNum") != null ? pro
				.getProperty("serverSeqNum") : "");
		cb.setCpId(pro.getProperty("cpId") != null ? pro.getProperty("cpId")
				: "");
		cb.setGameId(pro.getProperty("gameId") != null ? pro
				.getProperty("gameId") : "");
		cb.setCurrencyName(pro.getProperty("CurrencyName") != null ? pro
				.getProperty("CurrencyName") : "");
		// A missing rate parses "0.0" to 0.0f; a non-numeric one throws NumberFormatException back
		// to initConfigBean.
		cb.setCurrencyRate(Float.parseFloat(pro.getProperty("CurrencyRate") != null ? pro
				.getProperty("CurrencyRate") : "0.0"));
		// Absent means landscape (true); a present value is true only for "true" in any case, so
		// "yes" gives false.
		cb.setLand(pro.getProperty("isLand") != null ? Boolean.valueOf(
				pro.getProperty("isLand")).booleanValue()
				: true);
		cb.setProducts(pro.getProperty("products") != null ? pro
				.getProperty("products") : "");
		cb.setPartner(pro.getProperty("partner") != null ? pro
				.getProperty("partner") : "");
		cb.setYsdkPayMethod(pro.getProperty("ysdkPayMethod") != null ? pro
				.getProperty("ysdkPayMethod") : "callBuyGoods");
		cb.setGameAppKey(pro.getProperty("gameAppKey") != null ? pro
				.getProperty("gameAppKey") : "");
		cb.setClientID(pro.getProperty("clientID") != null ? pro
				.getProperty("clientID") : "");
		cb.setClientSecret(pro.getProperty("clientSecret") != null ? pro
				.getProperty("clientSecret") : "");
	}

	/**
	 * Fallback loader that reads only properties, so pro must be non-null. It sets no cpId,
	 * gameId, currency or isLand values, leaving them at field defaults.
	 */
	public static void defaultConfig(ConfigInfo cb, Properties pro,
			String appId, String appkey) {
		Utils.showLog(Utils.DEBUG, "GoGameSDK",
				"get sdk.properties defaultConfig Success");
		// Runs inside initConfigBean's catch block, so a non-numeric usesdk here escapes to its
		// caller.
		cb.setUsesdk(Integer.parseInt(pro.getProperty("usesdk") == null ? "1"
				: pro.getProperty("usesdk")));
		cb.setAppid(pro.getProperty("appid") != null ? pro.getProperty("appid")
				: "");
		cb.setAppkey(pro.getProperty("appkey") != null ? pro
				.getProperty("appkey") : "");
		cb.setAppSecret(pro.getProperty("AppSecret") != null ? pro
				.getProperty("AppSecret") : "");
		cb.setGameName(pro.getProperty("gameName"));
		// Unlike the main path, only a missing key falls back to the argument; a key present with
		// an empty value sets goAppid to "".
		cb.setGoAppid(pro.getProperty("goAppid") != null ? pro
				.getProperty("goAppid") : appId);
		cb.setGoAppKey(pro.getProperty("goAppKey") != null ? pro
				.getProperty("goAppKey") : appkey);
		cb.setMerchantId(pro.getProperty("merchantId") != null ? pro
				.getProperty("merchantId") : "");
		cb.setServerSeqNum(pro.getProperty("serverSeqNum") != null ? pro
				.getProperty("serverSeqNum") : "");
		cb.setProducts(pro.getProperty("products") != null ? pro
				.getProperty("products") : "");
		String debug = "";
		if (pro.getProperty("debug") != null) {
			debug = pro.getProperty("debug");
		}
		// Only switches debug on; without "gogamedebug" the flag keeps whatever value it already
		// had.
		if(debug.equals("gogamedebug")){
			GoGameSDK.setDebugLog(true);
			isDebug = true;
		}
		cb.setYsdkPayMethod(pro.getProperty("ysdkPayMethod") != null ? pro
				.getProperty("ysdkPayMethod") : "callBuyGoods");
		cb.setGameAppKey(pro.getProperty("gameAppKey") != null ? pro
				.getProperty("gameAppKey") : "");
		cb.setPartner(pro.getProperty("partner") != null ? pro
				.getProperty("partner") : "");
		cb.setClientID(pro.getProperty("clientID") != null ? pro
				.getProperty("clientID") : "");
		cb.setClientSecret(pro.getProperty("clientSecret") != null ? pro
				.getProperty("clientSecret") : "");

		String useAlipay = pro.getProperty("useAlipay");
		if (!Utils.isEmpty(useAlipay) && "false".equals(useAlipay)) {
			cb.setUseAlipay(false);
		}
		String useWXpay = pro.getProperty("useWXpay");
		if (!Utils.isEmpty(useWXpay) && "false".equals(useWXpay)) {
			cb.setUseWXpay(false);
		}
	}

	public int getUsesdk() {
		return usesdk;
	}

	public void setUsesdk(int usesdk) {
		this.usesdk = usesdk;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getGoAppid() {
		return goAppid;
	}

	public void setGoAppid(String goAppid) {
		this.goAppid = goAppid;
	}

	public String getGoAppKey() {
		return goAppKey;
	}

	public void setGoAppKey(String goAppKey) {
		this.goAppKey = goAppKey;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getServerSeqNum() {
		return serverSeqNum;
	}

	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Static because the flag is shared across all instances and set as a side effect of loading.
	 */
	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		ConfigInfo.isDebug = isDebug;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public float getCurrencyRate() {
		return currencyRate;
	}

	public void setCurrencyRate(float currencyRate) {
		this.currencyRate = currencyRate;
	}

	public boolean isLand() {
		return isLand;
	}

	public void setLand(boolean isLand) {
		this.isLand = isLand;
	}

	public String getAppSecret() {
		return AppSecret;
	}

	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}

	public String getProducts() {
		return products;
	}

	public void setProducts(String products) {
		this.products = products;
	}

	public String getYsdkPayMethod() {
		return ysdkPayMethod;
	}

	public void setYsdkPayMethod(String ysdkPayMethod) {
		this.ysdkPayMethod = ysdkPayMethod;
	}

	public String getGameAppKey() {
		return gameAppKey;
	}

	public void setGameAppKey(String gameAppKey) {
		this.gameAppKey = gameAppKey;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public boolean isUseAlipay() {
		return useAlipay;
	}

	public void setUseAlipay(boolean useAlipay) {
		this.useAlipay = useAlipay;
	}

	public boolean isUseWXpay() {
		return useWXpay;
	}

	public void setUseWXpay(boolean useWXpay) {
		this.useWXpay = useWXpay;
	}

	/**
	 * Lists every field in declaration order; initConfigBean logs this string.
	 */
	@Override
	public String toString() {
		return "ConfigInfo [usesdk=" + usesdk + ", appid=" + appid
				+ ", appkey=" + appkey + ", AppSecret=" + AppSecret
				+ ", goAppid=" + goAppid + ", goAppKey=" + goAppKey
				+ ", channelId=" + channelId + ", gameName=" + gameName
				+ ", merchantId=" + merchantId + ", serverSeqNum=" + serverSeqNum
				+ ", cpId=" + cpId + ", gameId=" + gameId + ", products="
				+ products + ", isLand=" + isLand + ", currencyName="
				+ currencyName + ", currencyRate=" + currencyRate
				+ ", ysdkPayMethod=" + ysdkPayMethod + ", gameAppKey="
				+ gameAppKey + ", partner=" + partner + ", clientID="
				+ clientID + ", clientSecret=" + clientSecret + "]";
	}
}
