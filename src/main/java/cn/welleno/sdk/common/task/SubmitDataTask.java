/*
 * Builds a signed role-data request from a UserInfo and the app config, posts it as JSON and
 * reports the parsed result. One HttpTask is kept per instance: a new request cancels the one in
 * flight, and both the response path and the cancellation path clear it.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交游戏角色数据（UserInfo）到服务器，与 SubmitRoleInfoTask 使用同一接口
 */
public class SubmitDataTask {

	private static final String TAG = "GameSDK_Task";

	private HttpTask httpTask;

	public static SubmitDataTask newInstance() {
		return new SubmitDataTask();
	}

	public void doRequest(Context context, UserInfo userInfo, ConfigInfo configInfo, final SubmitDataListener listener) {
		// The platform id is the config's usesdk value as a string.
		UserInfoBean bean = new UserInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		bean.setUserId(userInfo.getUserId());
		bean.setNickName(userInfo.getNickName());
		bean.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		bean.setZoneId(String.valueOf(userInfo.getZoneId()));
		bean.setZoneName(userInfo.getZoneName());
		bean.setBalance(String.valueOf(userInfo.getBalance()));
		bean.setPartyName(userInfo.getPartyName());
		bean.setVipLevel(String.valueOf(userInfo.getVipLevel()));
		bean.setLoginTime(userInfo.getLoginTime());
		// Device fields are filled before signing and serialising so they reach the JSON. MD5 must
		// follow every setter and precede toJsonStr, or the sign would miss fields or go out
		// empty.
		bean.setPhoneInfo(context);
		bean.MD5("SUBMITDATA", configInfo.getGoAppKey());

		String url = "http://igame.example/interface_v2.php?c=IGoGame&m=ISaveGameInfo";
		String jsonData = bean.toJsonStr();
		Utils.showLog(Utils.DEBUG, TAG, "SubmitDataTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "SubmitDataTask||doRequest,jsonData=" + jsonData);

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
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");
						// Only state.code 1 counts as success; any other code is passed on with
						// the server's message.
						if (code == 1) {
							listener.onSubmitFinish(GameCenterInfo.jsonToInfo(json.getJSONObject("data")));
						} else {
							listener.onGotFail(code, state.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON, or a missing state, code, msg or data key, reports
						// -1000.
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onGotFail(-1001, "response is null!网络请求异常");
				}
			}

			@Override
			public void onCancelled() {
				// A cancelled request calls neither listener method.
				httpTask = null;
			}
		});
	}

	public boolean doCanel() {
		// Returns the HttpTask's cancel result, or false when no request is pending.
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}
}
