/*
 * Posts a JSON body to a caller-given url and reports the reply's state code and message; the body
 * is logged only through showPriLog. Each instance keeps one HttpTask and cancels the held one
 * when a new request starts. Cancellation reaches onGotFail as -101.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoSDKTask {
	private static final String TAG = "GameSDK_Task";
	private HttpTask httpTask;

	public static GoSDKTask newInstance() {
		return new GoSDKTask();
	}

	/** Any state.code → onGameActivation(code, msg); no answer or bad body → onGotFail. */
	public void doRequest(Context ctx, String url, String jsonData, final GoSDKListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,url=" + url);
		Utils.showPriLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,jsonData=" + jsonData);
		if (this.httpTask != null)
			this.httpTask.cancel(true);
		this.httpTask = new HttpTask(ctx);
		this.httpTask.doPost(url, jsonData, new HttpListener() {
			public void onResponse(String response) {
				// Cleared before the listener runs, so a doRequest made from inside the callback
				// keeps its new task.
				httpTask = null;
				if (response != null) {
					try {
						JSONObject state = new JSONObject(response).getJSONObject("state");
						listener.onGameActivation(state.getInt("code"), state.optString("msg"));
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
				listener.onGotFail(-101, "请求已取消");
			}
		});
	}
}
