/*
 * Posts JSON to a URL through HttpTask and reads a reply shaped as state{code,msg} plus data{...},
 * where code 1 means success. Each instance keeps at most one request in its httpTask field: every
 * new request cancels the previous one, and the response or cancel handlers set the field back to
 * null. doRequest and doRequestNew hand results to a listener. doRequestUc instead waits on the
 * task's result and returns data.sign directly. doCanel cancels whatever request is still held.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoTask{
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;
	/**
	 * Written by doRequestUc's handler. It is reset to null at each call, so a failed call returns
	 * null and not an earlier sign.
	 */
	String orderSign=null;
	public static PayInfoTask newInstance(){
		return new PayInfoTask();
	}

	public void doRequest(Context ctx, String url, String jsonData, final PayInfoListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url="	+ url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData="	+ jsonData);
		// Cancelling first keeps one request per instance; the old request's listener is not told
		// of the new one.
		if (this.httpTask != null)
			this.httpTask.cancel(true);
		this.httpTask = new HttpTask(ctx);
		this.httpTask.doPost(url, jsonData, new HttpListener() {
				public void onResponse(String response) {
					if (response != null) {
						try {
							JSONObject orderObject = new JSONObject(response);
							JSONObject state = orderObject.getJSONObject("state");
							int code = state.getInt("code");
							// Any code other than 1 passes state.msg through, for example code 2
							// gives onGotFail(2, msg).
							if (code == 1) {
								String orderNumber = orderObject.getJSONObject("data").getString("order_number");
								listener.onGotOrderNumber(orderNumber);
							} else {
								String msg = state.getString("msg");
								listener.onGotFail(code, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// -1000 covers bad JSON and absent keys, since getJSONObject, getInt
							// and getString throw JSONException when a key is missing.
							listener.onGotFail(-1000, "数据解析异常");
						}
					} else {
						// A null response is reported as code 503 with a message asking the user
						// to check the network.
						listener.onGotFail(503,"请求超时，请检查联网状态后重试！");
					}
					// Clearing the field makes a later doCanel return false.
					httpTask = null;
				}
				public void onCancelled() {
					// Cancellation is reported as onGotOrderNumber(null) rather than onGotFail, so
					// listeners must check for a null order number.
					listener.onGotOrderNumber(null);
					httpTask = null;
				}
			});
	}

	public void doRequestNew(Context ctx, String url, String jsonData, final PayInfoListenerNew listener) {
		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url="	+ url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData="	+ jsonData);
		if (this.httpTask != null)
			this.httpTask.cancel(true);
		this.httpTask = new HttpTask(ctx);
		this.httpTask.doPost(url, jsonData, new HttpListener() {
			public void onResponse(String response) {
				if (response != null) {
					try {
						JSONObject orderObject = new JSONObject(response);
						JSONObject state = orderObject.getJSONObject("state");
						int code = state.getInt("code");
						if (code == 1) {
							// Both order_number and order_info are required; if either is missing,
							// the whole reply fails with -1000.
							JSONObject jsonObject=orderObject.getJSONObject("data");
							String orderNumber = jsonObject.getString("order_number");
							String order_info = jsonObject.getString("order_info");
							listener.onGotOrderNumber(orderNumber,order_info);
						} else {
							String msg = state.getString("msg");
							listener.onGotFail(code, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "数据解析异常");
					}
				} else {
					listener.onGotFail(503,"请求超时，请检查联网状态后重试！");
				}
				httpTask = null;
			}
			public void onCancelled() {
				// Cancellation again looks like success, with both values null.
				listener.onGotOrderNumber(null,null);
				httpTask = null;
			}
		});
	}


	/**
	 * Synchronous variant. It returns data.sign only when code is 1. It returns null on any other
	 * code, on a null or unparseable reply, or when waiting throws.
	 */
	public String doRequestUc(Context ctx, String url, String jsonData) {
		if (this.httpTask != null)
			this.httpTask.cancel(true);
		this.httpTask = new HttpTask(ctx);
		orderSign = null;
		HttpListener ucListener = new HttpListener() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject state = jsonObject.getJSONObject("state");
						int code = state.getInt("code");
						if (code == 1) {
							JSONObject jsonDataObject=jsonObject.getJSONObject("data");
							PayInfoTask.this.orderSign=jsonDataObject.getString("sign");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				 httpTask = null;
			}
			@Override
			public void onCancelled() {
				 httpTask = null;
			}
		};
		// No listener is given to doPost; ucListener is called directly below with the value from
		// get().
		httpTask.doPost(url, jsonData, null);
		try {
			// 签名要作为返回值，等待服务器返回后再解析
			ucListener.onResponse(httpTask.get());
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while waiting goes through onCancelled, which leaves orderSign null.
			ucListener.onCancelled();
		}
		Utils.showPriLog(Utils.DEBUG, TAG, "ucSign:"+orderSign);
		return orderSign;
	}


	/**
	 * Returns false when no request is held; otherwise it returns the result of cancel(true).
	 */
	public boolean doCanel() {
		return this.httpTask != null ? this.httpTask.cancel(true) : false;
	}
}
