/*
 * Sends session, user id and device data to the SDK server's activation call and returns the
 * resulting user record to a UserInfoListener. doRequest builds an SdkUserInfo from configInfo,
 * the ids, a phone code and an optional channel and ad id, then posts its JSON through an
 * HttpTask. On state.code 1 it converts data with SdkUserInfo.JsonToUserInfo. A new request
 * cancels the one held in httpTask.
 */
package cn.welleno.sdk.common.task;

import android.app.ProgressDialog;
import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.util.ProgressUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GotUserInfoTask {
	
	private static final String TAG = "GameSDK_Task";
	
	private ProgressDialog mProgress;
	private HttpTask httpTask;
	private Context context;
	private SdkUserInfo mUserInfo;
	
	public static GotUserInfoTask newInstance() {
		return new GotUserInfoTask();
	}
	
	/**
	 * Passes null for channel and adId.
	 */
	public void doRequest(final Context context, final ConfigInfo configInfo, final String sessionId, final String uid, final UserInfoListener listener) {
		doRequest(context, configInfo, sessionId, uid, null, null, listener);
	}
	
	public void showDialog(String msg) {
	}
	
	public void doRequest(final Context context, final ConfigInfo configInfo, final String sessionId, final String uid,
                          String channel, String adId,
                          final UserInfoListener listener) {
		this.context = context;
		// sessionId and uid are set only when non-null, so a null leaves whatever the SdkUserInfo
		// constructor set.
		mUserInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		if (sessionId != null) {
			mUserInfo.setSessionId(sessionId);
		}
		if (uid != null) {
			mUserInfo.setUin(uid);
		}
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(context));
		// MD5 uses the action name LogoutOther and the app key. setChannel and setAdId run after
		// it, so moving them above it changes what the bean holds when MD5 runs.
		mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());
		mUserInfo.setChannel(channel);
		mUserInfo.setAdId(adId);

		String url = "https://api.sdkserver.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
		String jsonData = mUserInfo.toJsonStr();
		Utils.showLog(Utils.DEBUG, TAG, "GotUserInfoTask||doRequest,url=" + url);
		Utils.showLog(Utils.DEBUG, TAG, "GotUserInfoTask||doRequest,jsonData=" + jsonData);

		// An earlier request still running is cancelled before httpTask is replaced.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				ProgressUtil.dismiss(mProgress);
				// A null response maps to 503 and a JSONException from these lookups maps to
				// -1000. Any other state.code goes to onGotFail with state.msg.
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						JSONObject state = json.getJSONObject("state");
						int code = state.getInt("code");
						
						if (code == 1) {
							JSONObject data = json.getJSONObject("data");
							SdkUserInfo userInfo = SdkUserInfo.JsonToUserInfo(data);
							listener.onGotUserInfo(userInfo);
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
				// Cancellation arrives as onGotUserInfo(null), so the listener receives null here
				// instead of an onGotFail call.
				listener.onGotUserInfo(null);
				httpTask = null;
			}
		});
	}

	/**
	 * Returns false if no request is in flight, since each callback resets httpTask to null.
	 */
	public boolean doCancel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}

}
