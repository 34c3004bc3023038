/*
 * Adapts the Nubia game SDK to the shared multi-SDK interfaces. Login and pay calls hop onto the
 * UI thread of the passed Activity, drive GameSdk, and report through the ResultListener stored
 * for that call. Login initializes GameSdk once (tracked by initSdk), opens Nubia's login screen,
 * then sends the session id and gameId to the backend through GotUserInfoTask. Payment first gets
 * an order number from GotPayOrderTask, then calls GameSdk.doPay with a map whose cp_order_sign
 * comes from doSign, which reads the static appid and appsecret, so initSdk must have run before a
 * payment is signed.
 */
package cn.welleno.sdk.multisdk.nubia;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.io.UnsupportedEncodingException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

public class NubiaGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

	public static final String TAG = "GoGameSDK";
	private Context context;
	/**
	 * Time of the last toast-showing logout press in ms; it starts at 0, so the first press lands
	 * in the toast branch.
	 */
	private long mExitTime;
	/**
	 * Both listeners are replaced on each pay or login call, and async callbacks report to
	 * whichever listener is current when they fire.
	 */
	private ResultListener payListener;
	private ResultListener loginListener;
	private GotPayOrderTask payTask;
	private PayInfo payInfo;
	private GotUserInfoTask userInfoTask;
	private ConfigInfo configInfo;
	Bundle dataInfo;
	/**
	 * Set only by the GameSdk init callback on response code 0; login checks it to skip
	 * re-initialization.
	 */
	private boolean initSdk = false;
	/**
	 * Static, so shared across instances; written by initSdk and read by the static doSign when it
	 * builds the payment signature.
	 */
	private static String appid;
	private static String appsecret;

	/**
	 * Only stores the config and context; GameSdk initialization waits for the first login.
	 */
	public NubiaGame(Context context, ConfigInfo configBean) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configBean;
		this.context = context;
	}

	public static NubiaGame newInstance(final Context context,
			ConfigInfo configBean) {
		return new NubiaGame(context, configBean);
	}

	/**
	 * The context must be an Activity because of the cast; the first call initializes the SDK, and
	 * its callback then starts login.
	 */
	@Override
	public void login(Context context, ResultListener resultListener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener = resultListener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initSdk) {
					Login();
				} else {
					initSdk();
				}
			}
		});
	}

	/**
	 * Stores the request in fields and runs SdkPay on the Activity's UI thread; SdkPay reads
	 * payInfo and payListener from those fields.
	 */
	@Override
	public void pay(final Context context, PayInfo payInfo,
			ResultListener resultListener) {
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = resultListener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkPay();
			}
		});
	}

	@Override
	public void logout(Context context, UserInfo userinfo, SDKCallBackListener cbListener) {
		// Two-press exit: a press more than 2000 ms after the last toast shows the toast again and
		// restarts the window; presses at 10000 and 11500 ms differ by 1500, so the second reports
		// GAME_LOGOUT_CODE.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
		}
	}

	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onDestroy(Context context) {

	}

	/**
	 * Copies the app id and secret into the static fields for doSign, then builds the AppInfo;
	 * parseInt throws NumberFormatException if the configured app id is not numeric.
	 */
	private void initSdk() {
		this.appid = configInfo.getAppid();
		configInfo.getAppkey();
		this.appsecret = configInfo.getAppSecret();
		AppInfo appInfo = new AppInfo();
		appInfo.setAppId(Integer.parseInt(this.configInfo.getAppid()));
		appInfo.setAppKey(this.configInfo.getAppkey());
		appInfo.setChannelId(1);
		appInfo.setOrientation(Configuration.ORIENTATION_UNDEFINED);
		appInfo.setCanUseAdjunct(true);
		// Only code 0 marks the SDK ready and continues to login; any other code leaves initSdk
		// false and calls no listener, so the next login tries initialization again.
		GameSdk.initSdk(this.context, appInfo,new CallbackListener<Bundle>(){
					public void callback(int responseCode, Bundle param) {
						if (responseCode == 0) {
							initSdk = true;
							Login();
						}
					}
				});
	}

	/**
	 * On code 0 the current GameSdk session id and the bundle's gameId go to the backend lookup;
	 * every other code reports LOGIN_FAIL_CODE.
	 */
	public synchronized void Login() {
		GameSdk.openLoginActivity(context,new CallbackListener<Bundle>() {
					@Override
					public void callback(int responseCode, Bundle param) {
						switch(responseCode){
							case 0:
								Utils.showLog(Utils.DEBUG, TAG, "GameId:"+param.getString("gameId"));
								onGotUserInfoByToken(GameSdk.getSessionId(),param.getString("gameId"));
								break;
							default:
								if (loginListener != null) {
									loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
								}
								break;
						}
					}
				});
	}
	//拿户信息
	private void onGotUserInfoByToken(final String sid,final String uin) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		// Asks the backend to resolve the Nubia session (sid) and game id (uin) into a user; the
		// result arrives asynchronously in the listener below.
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, sid,
				uin, new UserInfoListener() {
					@Override
					public void onGotUserInfo(SdkUserInfo userInfo) {
						// A null or invalid user is handled like a request failure: both report
						// LOGIN_FAIL_CODE with the get_user_fail string resource.
						if (userInfo != null && userInfo.isValid()) {
							Utils.showLog(Utils.DEBUG, TAG,
									"登录成功！返回,UserID:" + userInfo.getUserId()
											+ ",GoUserID:"
											+ userInfo.getGoUserId());
							// Saves the server login time in the INSTALLATION preferences map
							// under LogTime before the game is notified.
							SPUtil.saveSysMap(context, "INSTALLATION", "LogTime",
									userInfo.getLoginTime());
							// Local Bundle, separate from the dataInfo field; the game receives
							// the backend account and user id, not the Nubia ids.
							Bundle dataInfo = new Bundle();
							dataInfo.putString("Account",
									userInfo.getGoUserAccount());
							dataInfo.putString("UserId", userInfo.getGoUserId());
							if (loginListener != null) {
								loginListener.onSuccess(dataInfo);
							}
						} else {
							if (loginListener != null) {
								loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
										ResUtil.getResStr(context, "get_user_fail"));
							}
						}
					}

					@Override
					public void onGotFail(int code, String msg) {
						if (loginListener != null) {
							loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
									ResUtil.getResStr(context, "get_user_fail"));
						}
					}
				});
	}

	/**
	 * Two stages: only a non-null backend order number starts the Nubia payment, a null one
	 * reports PAY_NOT_FINISH_CODE and a request failure reports PAY_FAIL_CODE.
	 */
	private synchronized void SdkPay() {
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(this.context, this.configInfo, this.payInfo,
				new PayInfoListener() {
					@Override
					public void onGotOrderNumber(String orderNumber) {
						if (orderNumber != null) {
							Bundle dataInfo = new Bundle();
							// The game hears about the order (PAY_GOT_ORDER_CODE) before payment
							// starts, so one completed payment yields two onSuccess calls.
							dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
							dataInfo.putString("UserOrder", orderNumber);
							if (payListener != null) {
								payListener.onSuccess(dataInfo);
							}
							String product_name = payInfo.getProductName();
							String product_des =payInfo.getProductMsg();
							String cp_order_id = orderNumber;
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("token_id", GameSdk.getSessionId());
							params.put("uid", GameSdk.getLoginUid());
							params.put("app_id", configInfo.getAppid());
							params.put("app_key", configInfo.getAppkey());
							// Amount and price get the same string and number is fixed at 1, so
							// the total equals the unit price.
							params.put("amount", payInfo.getAmount().toString());
							params.put("price", payInfo.getAmount().toString());
							params.put("number", "1");
							params.put("product_name", product_name);
							params.put("product_des", product_des);
							params.put("product_id", payInfo.getProductId());
							params.put("product_unit", "个");
							// One timestamp is both signed and sent, so the request carries the
							// exact value that went into cp_order_sign.
							String data_timestamp = String.valueOf(System.currentTimeMillis());
							params.put("cp_order_id", cp_order_id);
							// If signing throws, doSign returns null and that null is what gets
							// stored here.
							params.put("cp_order_sign", doSign(cp_order_id,product_name, "1",
									payInfo.getAmount().toString(),GameSdk.getLoginUid(), data_timestamp, product_des));
							params.put("data_timestamp",data_timestamp);
							params.put("channel_dis","1");
							params.put("game_id", GameSdk.getLoginGameId());
							Log.i(TAG, "支付请求参数：cp_order_id="+cp_order_id);
							GameSdk.doPay((Activity)context, params, new CallbackListener<String>() {
										@Override
										public void callback(int responseCode, String param) {
											switch(responseCode){
												case 0://支付成功
													// Copies the order bundle so the final result still
													// carries UserOrder, with Key overwritten to
													// PAY_FINISH_CODE.
													Bundle paid = new Bundle(dataInfo);
													paid.putInt("Key", Contants.PAY_FINISH_CODE);
													if (payListener != null) {
														payListener.onSuccess(paid);
													}
													break;
												// Failure, cancel (10001) and any other code all
												// reach the game as code 1, told apart only by the
												// message.
												case -1://支付失败
													if (payListener != null) {
														payListener.onFailture(1,"支付失败");
													}
													break;
												case 10001: //取消支付
													if (payListener != null) {
														payListener.onFailture(1,"取消支付");
													}
													break;
												default: //支付失败
													if (payListener != null) {
														payListener.onFailture(1,"支付失败");
													}
													break;
											}
										}
									});
						} else if (payListener != null) {
							payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
						}
					}

					@Override
					public void onGotFail(int code, String msg) {
						Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code
								+ ",msg=" + msg);
						if (payListener != null) {
							payListener.onFailture(Contants.PAY_FAIL_CODE,
									"用户未完成支付操作");
						}
					}
				});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener callbackListener) {
		
	}

	/**
	 * Puts the eight signed fields, including the static appid, into a map, turns them into one
	 * string with ParameterUtil.getSignData, and signs it with ":" + appid + ":" + appsecret as
	 * key; any exception is printed and null is returned.
	 */
	public static String doSign(String cp_order_id, String product_name,
			String number, String amount, String uid,
			String data_timestamp, String product_des) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String verifyData = null;
		String sign = null;
		try {
			paramsMap.put("app_id", appid);
			paramsMap.put("uid", uid);
			paramsMap.put("cp_order_id", cp_order_id);
			paramsMap.put("amount", amount);
			paramsMap.put("product_name", product_name);
			paramsMap.put("product_des", product_des);
			paramsMap.put("number", number);
			paramsMap.put("data_timestamp",data_timestamp);
			verifyData = ParameterUtil.getSignData(paramsMap);
			sign = sign(verifyData, ":" + appid + ":" + appsecret);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sign;
	}
	/**
	 * Appends the key to the content (null content counts as empty), encodes it as UTF-8 and
	 * returns MD5Util's hex digest; content "a=1" with key ":10:s" hashes the text "a=1:10:s".
	 */
	public static String sign(String content, String privateKey)
			throws Exception {
		String signData = null;
		StringBuilder stringBuilder = new StringBuilder(content == null ? "" : content);
		stringBuilder.append(privateKey);
		try {
			byte[] info = getContentBytes(stringBuilder.toString(), "utf-8");

			signData = MD5Util.getMD5CodeHex(info);
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is rethrown as a SignatureException naming the content and
			// charset.
			throw new SignatureException("MD5签名[content = " + content
					+ "; charset = utf-8]发生异常!", e);
		}
		return signData;
	}
	/**
	 * A null or empty charset falls back to the platform default encoding.
	 */
	protected static byte[] getContentBytes(String content, String charset)
			throws UnsupportedEncodingException {
		if (isEmpty(charset)) {
			return content.getBytes();
		}
		return content.getBytes(charset);
	}
	/**
	 * Whether the string is null or empty.
	 */
	public static boolean isEmpty(final String s) {
		return null == s || s.length() == 0;
	}

}
