/*
 * Posts a JSON body to a caller-given url and turns the reply into a UserInfoBean or an error code
 * for the listener. The HttpTask field is the only state: a new doRequest cancels the one still
 * held, every reply or cancellation clears it, and doCanel cancels it from outside.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	public static UserInfoTask newInstance() {
		return new UserInfoTask();
	}

	/**
	 * code 1 → onGotUserInfo(data); other codes → onGotFail(code, msg); no answer → onGotFail(503);
	 * cancelled → onGotUserInfo(null).
	 */
	public void doRequest(Context ctx, String url, String jsonData, final UserInfoListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,jsonData=" + jsonData);
		if (this.httpTask != null)
			this.httpTask.cancel(true);
		this.httpTask = new HttpTask(ctx);
		this.httpTask.doPost(url, jsonData, new HttpListener() {
			public void onResponse(String response) {
				httpTask = null;
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");
						if (code == 1) {
							listener.onGotUserInfo(UserInfoBean.JsonToUserInfo(json.getJSONObject("data")));
						} else {
							// getString throws when msg is absent, so a failing reply without msg
							// is reported as -1000.
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "数据解析异常");
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
				}
			}

			public void onCancelled() {
				httpTask = null;
				listener.onGotUserInfo(null);
			}
		});
	}

	/**
	 * Returns false when no request is held, which includes any request that has already answered
	 * or been cancelled.
	 */
	public boolean doCanel() {
		return this.httpTask != null ? this.httpTask.cancel(true) : false;
	}
}
