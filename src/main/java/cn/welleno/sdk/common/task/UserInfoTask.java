/*
 * Posts prepared JSON to a given url and turns the reply's state object into exactly one listener
 * call. A reply with state.code 1 yields the parsed user, while other codes or a parse error yield
 * onGotFail, and a null reply is reported as 503. Each instance keeps its latest HttpTask, so a
 * new request cancels the one still held.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把调用方准备好的用户数据 POST 到 url，返回服务器上的 SdkUserInfo
 */
public class UserInfoTask {

	private static final String TAG = "GameSDK_Task";

	private HttpTask httpTask;

	public static UserInfoTask newInstance() {
		return new UserInfoTask();
	}

	public void doRequest(Context context, String url, String jsonData, final UserInfoListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,url=" + url);
		Utils.showLog(Utils.DEBUG, TAG, "UserInfoTask||doRequest,jsonData=" + jsonData);
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");
						if (code == 1) {
							listener.onGotUserInfo(SdkUserInfo.JsonToUserInfo(json.getJSONObject("data")));
						} else {
							// getString throws when msg is missing, so such a reply ends in the
							// -1000 branch instead.
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onGotFail(503, "请求超时，请检查联网状态后重试！");
				}
				// Cleared after the listener runs on every reply path, so a later doRequest finds
				// no earlier task to cancel.
				httpTask = null;
			}

			@Override
			public void onCancelled() {
				listener.onGotUserInfo(null);
				httpTask = null;
			}
		});
	}
}
