package cn.welleno.sdk.common.http;

/**
 * HttpTask 的结果回调：response 为 null 表示请求失败
 */
public interface HttpListener {
	void onResponse(String response);

	void onCancelled();
}
