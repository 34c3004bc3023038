/*
 * Requests an order number and order info from the SDK server for a PayInfoListenerNew. doRequest
 * builds a PayInfoBeanNew from configInfo's appid, channel id and usesdk plus the user id, signs
 * it with MD5, and posts it while a cancellable progress dialog shows. On state.code 1 it passes
 * order_number and order_info to the listener. Only one request is held at a time, in httpTask.
 */
package cn.welleno.sdk.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.PayInfoBeanNew;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GotPayOrderTaskNew {

	private static final String TAG = "GameSDK_Task";
	
	private ProgressDialog mProgress;
	private HttpTask httpTask;
	private PayInfoBeanNew payInfoBean;

	public static GotPayOrderTaskNew newInstance() {
		return new GotPayOrderTaskNew();
	}
	
	/**
	 * context, configInfo, info and info.getUserInfo() are all dereferenced here, so none of them
	 * may be null.
	 */
	public void doRequest(final Context context, final ConfigInfo configInfo, PayInfo info, final PayInfoListenerNew listener) {
		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(context, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				doCanel();
			}
		});
		payInfoBean = new PayInfoBeanNew(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(info.getUserInfo().getUserId()));
		payInfoBean.MD5("GetOrder", configInfo.getGoAppKey());

		String url = "https://api.sdkserver.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
		String jsonData = payInfoBean.toJsonStr();
		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData=" + jsonData);

		// An earlier request still running is cancelled, so httpTask then refers only to this one.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				ProgressUtil.dismiss(mProgress);
				// A null response gives 503 and a JSON error gives -1000. A state.code other than
				// 1 forwards that code with state.msg.
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");
						
						if (code == 1) {
							JSONObject data = json.getJSONObject("data");
							String orderNumber = data.getString("order_number");
							String orderInfo = data.getString("order_info");
							
							listener.onGotOrderNumber(orderNumber, orderInfo);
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
				// Cancellation is reported as onGotOrderNumber(null, null) rather than through
				// onGotFail.
				listener.onGotOrderNumber(null, null);
				httpTask = null;
			}
		});
	}
	
	/**
	 * Returns false when nothing is in flight, which includes the time after any callback has
	 * reset httpTask to null.
	 */
	public boolean doCanel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}
}
