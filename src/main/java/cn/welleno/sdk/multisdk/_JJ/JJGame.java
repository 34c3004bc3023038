/*
 * Adapts JJCombPlatSDK and an OAuth-style token service to the CommonGame flow. onCreate
 * initializes the SDK once and takes a request token from the launching Intent; doLogin exchanges
 * it for an access token, fetches the user id and hands both to onGotUserInfoByToken. doSdkPay
 * opens the SDK's pay-method screen with goods info, builds a signed order from the chosen method,
 * places it, and maps the SDK result code to callPaySuccess or callPayFail. The token and
 * user-info requests share the httpTask and requestUrl fields, and each new request cancels the
 * one before it.
 */
package cn.welleno.sdk.multisdk._JJ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.welleno.sdk.multisdk._JJ.utils.JSONUtils;
import cn.welleno.sdk.multisdk._JJ.utils.MD5Utils;
import cn.jj.combplatlib.IPaymentCallback;
import cn.jj.combplatlib.JJCombPlatSDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JJGame extends CommonGame implements MultiSDKMoreLifeManageInterface{
	private String REDIRECT_URI = "http%3A%2F%2Fwww.jj.cn";
	private String requestTokenUrl = "https://graph.jj.cn/oauth/token.php?";
	private String requestTokenUrlTest = "https://graph.jj.cn/oauthtest/token.php?";
	private String requestUserInfoUrl = "https://graph.jj.cn/api/api.php?";
	private String requestUserInfoUrlTest = "https://graph.jj.cn/apitest/api.php?";
	private String reqToken;
	private String access_token;
	private String refresh_token;
	private String requestUrl;
	/**
	 * Set after the first initSDK call so that repeated onCreate calls do not initialize the SDK
	 * again.
	 */
	private boolean isInitOk;
	private String uid;

	private HttpTask httpTask;
	private String clinetIp;
	private String appKey;
	private int appId;
	private String appSecret;

	public static JJGame newInstance(Context ctx, ConfigInfo configBean) {
		return new JJGame(ctx, configBean);
	}

	public JJGame(Context ctx, ConfigInfo configBean) {
		super(ctx, configBean);

		// Without configInfo every credential stays null and appId stays 0; a non-numeric app id
		// also leaves appId at 0, and that 0 then goes into the order signature.
		if (configInfo != null) {
			try {
				appId = Integer.parseInt(configInfo.getAppid());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			appKey = configInfo.getAppkey();
			appSecret = configInfo.getAppSecret();
			requestTokenUrl = ConfigInfo.isDebug() ? requestTokenUrlTest
					: requestTokenUrl;
			requestUserInfoUrl = ConfigInfo.isDebug() ? requestUserInfoUrlTest
					: requestUserInfoUrl;
		}

	}

	@Override
	public void onCreate(Context ctx) {
		if (ctx == null || configInfo == null) {
			return;
		}

		if (ctx == null || !(ctx instanceof Activity)) {
			return;
		}
		// The Activity is needed both for initSDK and for the launch Intent that carries the
		// request token.
		activity = (Activity) ctx;
		if (!isInitOk) {
			Log.i("onCreate~~", "初始化JJ SDK");
			JJCombPlatSDK.initSDK(activity);
			isInitOk = true;
		}
		Intent intent = ((Activity) ctx).getIntent();
		getRequestToken(intent);
	}

	/**
	 * Reads the request token from a JSON string extra; a missing extra, bad JSON or a missing
	 * OIDToken leaves reqToken as it was, so doLogin then refuses to log in.
	 */
	public void getRequestToken(Intent intent) {
		if (intent == null) {
			return;
		}
		String mData = intent.getStringExtra("cn.jj.startpartnerapp");
		if (mData != null) {
			try {
				JSONObject json = new JSONObject(mData);
				reqToken = json.getString("OIDToken");
				Utils.debug("CommonGame", "startGame~~ reqToken=" + reqToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doLogin() {
		// Login works only when the game was launched with a request token; otherwise a toast is
		// shown and no login result is reported.
		if (!Utils.isEmpty(reqToken)) {
			Toast.makeText(context, "正在加载用户数据，请稍后...", Toast.LENGTH_LONG)
					.show();
			requestAccToken(reqToken, null);
		} else {
			Toast.makeText(context,
					"reqToken为空，请通过JJ大厅启动游戏，才能正常进行游戏", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * A non-empty request token is sent as an authorization_code grant and takes priority;
	 * otherwise a non-empty refresh token is sent as a refresh_token grant, and with neither no
	 * grant type is added. All parameters travel in the URL and the POST body is empty.
	 */
	public void requestAccToken(String reqToken, String refreshToken) {
		StringBuilder sb = new StringBuilder(requestTokenUrl);
		sb.append("client_id=" + appKey);
		sb.append("&app_secret=" + appSecret);
		sb.append("&redirect_uri=" + REDIRECT_URI);
		if (!Utils.isEmpty(reqToken)) {
			sb.append("&grant_type=authorization_code");
			sb.append("&code=" + reqToken);
		} else if (!Utils.isEmpty(refreshToken)) {
			sb.append("&grant_type=refresh_token");
			sb.append("&refresh_token=" + refreshToken);
		}

		requestUrl = sb.toString();
		Utils.debug("CommonGame", "requestAccToken-->requestUrl=" + requestTokenUrl);
		// Any pending request is cancelled before this one replaces it in httpTask.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(requestUrl, "", new HttpListener() {

			@Override
			public void onResponse(String data) {
				Utils.debug("CommonGame", "requestAccToken-->data=" + data);
				// An empty or missing access_token fails the login; refresh_token is stored but
				// not read anywhere in this flow.
				access_token = JSONUtils.getString(data, "access_token", "");
				refresh_token = JSONUtils.getString(data, "refresh_token", "");
				if (!Utils.isEmpty(access_token)) {
					Utils.debug("CommonGame", "access_token received");
					requestUsrInfo();
				} else {
					onLoginFail(Contants.LOGIN_FAIL_CODE, "获取access_token失败！");
				}
			}

			// A cancelled request only shows a toast; no login failure is reported.
			@Override
			public void onCancelled() {
				Toast.makeText(context, "获取access_token失败！", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	public void requestUsrInfo() {
		StringBuilder sb = new StringBuilder(requestUserInfoUrl);
		sb.append("method=GetUserInfo");
		sb.append("&oauth_consumer_key=" + appKey);
		sb.append("&access_token=" + access_token);
		// The client IP is fixed to the loopback address and encode to 1, so only appKey and the
		// access token vary between calls.
		sb.append("&clientip=127.0.0.1&encode=1");

		requestUrl = sb.toString();
		Utils.debug("CommonGame", "requestUsrInfo-->requestUrl=" + requestUrl);
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(requestUrl, "", new HttpListener() {

			@Override
			public void onResponse(String data) {
				Utils.debug("CommonGame", "requestUsrInfo-->data=" + data);
				uid = JSONUtils.getString(data, "userid", "");
				// The access token, not the request token, is passed on as the login token; a
				// missing userid becomes an empty string.
				onGotUserInfoByToken(access_token, uid);
			}

			@Override
			public void onCancelled() {
				Toast.makeText(context, "获取UserInfo失败！", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void doSdkPay() {
		// The pay screen needs an Activity; with any other context the payment does nothing and
		// reports nothing.
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		final Activity pay_aty = (Activity) context;
		JJCombPlatSDK.openPayMethodActivity(pay_aty, initGoodsInfo(),
				new IPaymentCallback() {

					@Override
					public void onCatchGoodsInfo(String goodsDetail) {
						Utils.debug("openPayMethodActivity", "goodsDetail:"
								+ goodsDetail);
						// An empty goods detail means the user closed the page without picking a
						// method, reported as failure 103; otherwise the detail becomes a signed
						// order placed under orderNumber.
						if ("".equals(goodsDetail)) {
							callPayFail(103, "用户不选择支付方式并且手动关闭支付页面，支付失败");
						} else {
							String orderParam = initOrderParam(goodsDetail);
							JJCombPlatSDK.placeOrder(pay_aty, orderParam,
									orderNumber);

						}
					}

					@Override
					public void onPayFinish(int errorCode, String tipInfo,
							String orderParam) {
						Log.i("onPayFinish~~~", "resultCode=" + errorCode
								+ " ;resultInfo=" + tipInfo + "\n orderParam="
								+ orderParam);
						// Codes 100 and 109 count as success; 101, 103 and 108 fail, the last two
						// with a toast; 106 only shows a toast, and any other code is ignored,
						// leaving the payment without a result.
						switch (errorCode) {
						case 100:
							callPaySuccess();
							break;
						case 101:
							callPayFail(errorCode, tipInfo);
							break;
						case 103:
							Toast.makeText(pay_aty, tipInfo, Toast.LENGTH_LONG)
									.show();
							callPayFail(errorCode, tipInfo);
							break;
						case 106:
							Toast.makeText(pay_aty, tipInfo, Toast.LENGTH_LONG)
									.show();
							break;
						case 108:
							Toast.makeText(pay_aty, tipInfo, Toast.LENGTH_LONG)
									.show();
							callPayFail(errorCode, tipInfo);
							break;
						case 109:
							callPaySuccess();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 生成 JJ SDK支付时需要的商品信息
	 * 
	 */
	public String initGoodsInfo() {
		// Returns null unless payInfo exists and orderNumber is non-empty. ShownMoney is the
		// amount times 100, rounded, so 6.5 becomes 650.
		String s_goodsInfo = null;
		if (payInfo != null && !Utils.isEmpty(orderNumber)) {
			Map<String, String> goodsInfo = new HashMap<String, String>();
			goodsInfo.put("GoodsID", payInfo.getProductId());
			goodsInfo.put("GoodsName", payInfo.getProductName());
			goodsInfo.put("GoodsAmount", String.valueOf(payInfo.getCount()));
			goodsInfo.put("ShownMoney",
					String.valueOf(Math.round(payInfo.getAmount().doubleValue() * 100)));
			JSONObject json_goodsInfo = JSONUtils.createJSON(goodsInfo);
			s_goodsInfo = JSONUtils.JSONToString(json_goodsInfo);
		}
		return s_goodsInfo;
	}

	public String initOrderParam(String goodsDetail) {
		String orderParam = "";
		if (goodsDetail == null || goodsDetail.equals("")) {
			return orderParam;
		} else {
			Utils.debug("CommonGame", "initOrderParam-->goodsDetail="
					+ goodsDetail);
			try {
				JSONObject json_detail = new JSONObject(goodsDetail);
				JSONObject json_order = new JSONObject();
				// Each int field is copied from the SDK's goods detail; if any is missing or not
				// an int, getInt throws and the method returns an empty string.
				json_order.put("PayMethodID",
						json_detail.getInt("PayMethodID"));
				json_order.put("QuotationType",
						json_detail.getInt("QuotationType"));
				json_order.put("GoodsID", json_detail.getInt("GoodsID"));
				json_order
						.put("GoodsAmount", json_detail.getInt("GoodsAmount"));
				json_order.put("MoneyType", json_detail.getInt("MoneyType"));
				json_order
						.put("MoneyAmount", json_detail.getInt("MoneyAmount"));
				json_order.put("AppSchemeID",
						json_detail.getInt("AppSchemeID"));
				json_order.put("AppOrder", orderNumber);
				// The request time is whole seconds since the epoch, cast to int.
				json_order.put("AppReqTime",
						(int) (System.currentTimeMillis() / 1000));
				json_order.put("AppExtendData", orderNumber);

				/*
				 * AppOrderSign =
				 * md5(AppId|AppOrder|AppSchemeID|AppReqTime|PayMethodID|QuotationType|GoodsID|GoodsAmount|MoneyType|MoneyAmount|ECASchemeID|AppSecret)
				 */
				String signStr = String.format(
						Locale.getDefault(),
						"%d|%s|%d|%d|%d|%d|%d|%d|%d|%d|%d|%s",
						appId,
						JSONUtils.getString(json_order, "AppOrder", ""),
						JSONUtils.getInt(json_order, "AppSchemeID", 0),
						JSONUtils.getInt(json_order, "AppReqTime", 0),
						JSONUtils.getInt(json_order, "PayMethodID", 0),
						JSONUtils.getInt(json_order, "QuotationType", 0),
						JSONUtils.getInt(json_order, "GoodsID", 0),
						JSONUtils.getInt(json_order, "GoodsAmount", 0),
						JSONUtils.getInt(json_order, "MoneyType", 0),
						JSONUtils.getInt(json_order, "MoneyAmount", 0),
						JSONUtils.getInt(json_detail, "ECASchemeID", 0),
						appSecret);
				// The signed fields are read back from json_order, ECASchemeID is read from the
				// detail with 0 as default and is signed but not put in the order, and the hash
				// from MD5Utils.md5 is stored as AppOrderSign.
				String appOrderSign = MD5Utils.md5(signStr);
				json_order.put("AppOrderSign", appOrderSign);
				orderParam = json_order.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return orderParam;
	}

	@Override
	protected void doSdkLogout() {
	}

	@Override
	public void onStart(Context context) {
		
	}

	@Override
	public void onRestart(Context context) {
		
	}

	@Override
	public void onStop(Context context) {
		
	}

}
