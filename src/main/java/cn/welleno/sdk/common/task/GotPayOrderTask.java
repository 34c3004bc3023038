/*
 * Requests a payment order from the SDK server and hands the result to a listener. Each of the
 * three request methods shows a cancellable progress dialog, then fills and signs payInfoBean
 * through initPayInfoBean. It posts the bean's JSON with an HttpTask and parses the reply: a
 * state.code of 1 sends the data fields to the listener, and any other code goes to onGotFail.
 * mProgress and httpTask are shared by all three methods, so starting a new request cancels one
 * still running, and doCanel acts on whichever task is current.
 */
package cn.welleno.sdk.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.task.PayInfoListenerVivo;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GotPayOrderTask {

	private static final String TAG = "GotPayOrderTask";
	
	/**
	 * Dialog of the latest request; the response and cancellation callbacks dismiss whatever this
	 * field holds when they run.
	 */
	private ProgressDialog mProgress;
	/**
	 * The request in flight, or null once its callback has run; doCanel and each new request
	 * cancel it through this field.
	 */
	private HttpTask httpTask;
	/**
	 * Rebuilt on every request by initPayInfoBean, so it holds only the latest order's fields.
	 */
	private PayInfoBean payInfoBean;

	public static GotPayOrderTask newInstance() {
		return new GotPayOrderTask();
	}
	
	/**
	 * Copies the appid, channel id and usesdk value from configInfo, and the user id, param string
	 * (as order_sign), amount, role id and role name from info, into a new bean. MD5 is called
	 * last, with the action name GetOrder and the app key. info.getUserInfo() must not be null.
	 */
	public void initPayInfoBean(ConfigInfo configInfo, PayInfo info) {
		payInfoBean = new PayInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(info.getUserInfo().getUserId()));

		payInfoBean.setOrder_sign(info.getParamStr()); //透传参数
		payInfoBean.setAmount(String.valueOf(info.getAmount()));
		payInfoBean.setRoleId(info.getRoleId());
		payInfoBean.setRoleName(info.getRoleName());

		payInfoBean.MD5("GetOrder", configInfo.getGoAppKey());
	}
	
	/**
	 * Returns without calling the listener if context, configInfo or info is null, so the caller
	 * gets no callback in that case.
	 */
	public void doRequest(final Context context, final ConfigInfo configInfo, PayInfo info, final PayInfoListener listener) {
		if (context == null || configInfo == null || info == null) return;
		// Cancelling the dialog calls doCanel, which cancels the current HttpTask.
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				doCanel();
			}
		});
		initPayInfoBean(configInfo, info);

		String url = "https://api.sdkserver.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
		String jsonData = payInfoBean.toJsonStr();
		Utils.debug(TAG, "PayInfoTask||doRequest,url=" + url);
		Utils.debug(TAG, "PayInfoTask||doRequest,jsonData=" + jsonData);

		// A request still running from an earlier call is cancelled before being replaced, so
		// httpTask refers only to the newest post.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				// The dialog is closed before parsing, so it closes on every outcome of this
				// callback.
				ProgressUtil.dismiss(mProgress);
				// A null response is reported as code 503. A JSON error, such as a missing state,
				// code or data key, is reported as -1000. Any state.code other than 1 passes the
				// server's code and msg through.
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");
						
						if (code == 1) {
							JSONObject data = json.getJSONObject("data");
							String orderNumber = data.getString("order_number");
							
							listener.onGotOrderNumber(orderNumber);
						} else {
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
					
				}
				// Clearing the field makes a later doCanel call return false for this finished
				// request.
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				// Cancellation is reported as onGotOrderNumber(null), not through onGotFail, so
				// listeners need to treat a null order number as a cancelled request.
				listener.onGotOrderNumber(null);
				httpTask = null;
			}
		});
	}

	/**
	 * Follows the same flow as doRequest, but four extra strings are added to the request body. A
	 * success reply yields callbackInfo, amount, notifyUrl, cpOrderId, accountId and sign.
	 */
	public void doRequestUC(Context context, final ConfigInfo configInfo, PayInfo info, String callbackInfoStr, String amountStr, String notifyUrlStr, String accountIdStr, final PayInfoListenerUC listener) {
		if (context == null || configInfo == null || info == null) return;
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				doCanel();
			}
		});
		initPayInfoBean(configInfo, info);

		String url = "https://api.sdkserver.example/interface_v2.php?c=IOtherOrder&m=IUC";
		String jsonData = payInfoBean.toJsonStr();

		JSONObject dataJson = null;
		try {
			// The extras go into a JSONObject parsed from the bean's JSON, so payInfoBean itself
			// is unchanged and the extras are added after MD5 has run. JSONObject.put replaces an
			// existing key, so if the bean's JSON already has amount, amountStr is what gets sent.
			dataJson = new JSONObject(jsonData);
			dataJson.put("callbackInfo", callbackInfoStr);
			dataJson.put("amount", amountStr);
			dataJson.put("notifyUrl", notifyUrlStr);
			dataJson.put("accountId", accountIdStr);
		}catch (JSONException ex) {
			ex.printStackTrace();
		}
		Utils.debug(TAG, "PayInfoTask||doRequest,url=" + url);
		Utils.debug(TAG, "PayInfoTask||doRequest,dataJson=" + dataJson.toString());

		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, dataJson.toString(), new HttpListener() {
			@Override
			public void onResponse(String response) {
				ProgressUtil.dismiss(mProgress);
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");

						if (code == 1) {
							JSONObject data = json.getJSONObject("data");

							String callbackInfo = data.getString("callbackInfo");
							String amount = data.getString("amount");
							String notifyUrl = data.getString("notifyUrl");
							String cpOrderId = data.getString("cpOrderId");
							String accountId = data.getString("accountId");
							String sign = data.getString("sign");

							listener.onGotOrderNumber(callbackInfo, amount, notifyUrl, cpOrderId, accountId, sign);
						} else {
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");

				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				// Cancellation calls onGotOrderNumber with all six values null.
				listener.onGotOrderNumber(null, null, null, null, null, null);
				httpTask = null;
			}
		});
	}

	/**
	 * Follows the same flow as doRequestUC, with orderAmount, orderTitle and orderDesc as the
	 * extras; a success reply yields five values for onGotOrderInfo.
	 */
	public void doRequestVivo(Context context, final ConfigInfo configInfo, PayInfo info, String orderAmount, String orderTitle, String orderDesc, final PayInfoListenerVivo listener) {
		if (context == null || configInfo == null || info == null) return;
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				doCanel();
			}
		});
		initPayInfoBean(configInfo, info);

		String url = "https://api.sdkserver.example/interface_v2.php?c=IOtherOrder&m=IVIVO";
		String jsonData = payInfoBean.toJsonStr();

		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(jsonData);
			dataJson.put("orderAmount", orderAmount);
			dataJson.put("orderTitle", orderTitle);
			dataJson.put("orderDesc", orderDesc);
		}catch (JSONException ex) {
			ex.printStackTrace();
		}
		Utils.debug(TAG, "PayInfoTask||doRequest,url=" + url);
		Utils.debug(TAG, "PayInfoTask||doRequest,dataJson=" + dataJson.toString());

		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, dataJson.toString(), new HttpListener() {
			@Override
			public void onResponse(String response) {
				ProgressUtil.dismiss(mProgress);
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");

						if (code == 1) {
							JSONObject data = json.getJSONObject("data");

							if(data != null){
								// order_number and orderNumber are different keys in data: the
								// first becomes the orderNumber argument, and the second becomes
								// transNo.
								String orderNumber = data.getString("order_number");
								String accessKey = data.getString("accessKey");
								String orderAmount = data.getString("orderAmount");
								String transNo = data.getString("orderNumber");
								String signature = data.getString("signature");
								listener.onGotOrderInfo(orderNumber, accessKey, orderAmount, transNo, signature);
							}else{
								listener.onGotFail(code, "Data is Null!");
							}
						} else {
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");

				}
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				ProgressUtil.dismiss(mProgress);
				// Cancellation arrives as onGotOrderInfo with every value null.
				listener.onGotOrderInfo(null, null, null, null, null);
				httpTask = null;
			}
		});
	}

	/**
	 * Returns false when no request is held, otherwise the result of HttpTask.cancel(true).
	 */
	public boolean doCanel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}
}
