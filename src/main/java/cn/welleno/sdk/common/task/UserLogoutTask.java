/*
 * Builds a signed logout body from ConfigInfo and the game's UserInfo and posts it to a fixed
 * endpoint. Whatever state.code the server returns goes to onFinish, even a non-success code. Only
 * a missing reply, a reply without state.code, or a cancellation reaches onFail. A newer call
 * cancels the request still held by this instance.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知服务器用户退出登录；服务器有应答即算完成
 */
public class UserLogoutTask {

	private static final String TAG = "GameSDK_Task";

	private HttpTask httpTask;

	public static UserLogoutTask newInstance() {
		return new UserLogoutTask();
	}

	public void doRequest(Context context, ConfigInfo configInfo, UserInfo userInfo, final UserLogoutListener listener) {
		UserInfoBean bean = new UserInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		bean.setUserId(userInfo.getUserId());
		bean.setNickName(userInfo.getNickName());
		// The grade is sent as text, e.g. 12 becomes "12".
		bean.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		bean.setLoginTime(userInfo.getLoginTime());
		// Runs after all setters, with the "Logout" action name and the app key; toJsonStr below
		// serializes the bean as it stands after this call.
		bean.MD5("Logout", configInfo.getGoAppKey());

		String url = "https://api.sdkserver.example/interface_v2.php?c=IGoGame&m=ILogout";
		String jsonData = bean.toJsonStr();
		Utils.showLog(Utils.DEBUG, TAG, "UserLogoutTask||doRequest,url=" + url);
		Utils.showLog(Utils.DEBUG, TAG, "UserLogoutTask||doRequest,jsonData=" + jsonData);

		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				httpTask = null;
				if (response != null) {
					try {
						JSONObject state = new JSONObject(response).getJSONObject("state");
						// optString gives "" when msg is absent, so only a missing code or state
						// fails parsing here.
						listener.onFinish(state.getInt("code"), state.optString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onFail(503, "请求超时，请检查联网状态后重试！");
				}
			}

			@Override
			public void onCancelled() {
				httpTask = null;
				listener.onFail(-101, "请求已取消");
			}
		});
	}
}
