/*
 * Tells the game server that a payment has finished by posting the order number, then reads back
 * the order number and order info. doRequest shows a cancellable progress dialog, builds a
 * PayFinishBean, posts it through an HttpTask and reports through PayInfoListenerNew; doCanel
 * marks the held request as cancelled. A new request marks any earlier one for cancellation, and
 * each callback works only on its own task and dialog.
 */
package cn.welleno.sdk.multisdk.yyb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKPayFinishTask {
	
	private static final String TAG = "GameSDK_Task";
	
	private ProgressDialog mProgress;
	private HttpTask httpTask;
	
	private PayFinishBean payFinishBean;
	public static YSDKPayFinishTask newInstance(){
		return new YSDKPayFinishTask();
	}


	public void doRequest(final Context context,String order_number ,
						  final PayInfoListenerNew listener) {
		mProgress = ProgressUtil.show(context, 0,
				ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {  //取消
						//通知Task取消
						doCanel();
					}
				});
		
		payFinishBean=new PayFinishBean();
		payFinishBean.setOrder_number(order_number);
		String url= "https://api.example/interface_v2.php?c=IOtherOrder&m=IYYB_OK";
		String jsonData = payFinishBean.toJsonStr();
		
		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url="+url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData="+jsonData);
		
		//判断前面的任务是否完成了
		if(httpTask!=null){
			httpTask.cancel(true); //仅仅标记为要取消
		}
		// The task and dialog are captured locally, so each callback closes its own dialog and
		// clears httpTask only if no newer request has replaced it; otherwise doCanel could lose
		// the handle of the request still running.
		final HttpTask task = new HttpTask(context);
		final ProgressDialog progress = mProgress;
		httpTask = task;
		httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				//关闭提示
				ProgressUtil.dismiss(progress);
				
				if (response != null) {
					try {
						JSONObject resultJson = new JSONObject(response);
                        JSONObject stateJson = resultJson.getJSONObject("state");
						int code = stateJson.getInt("code");
						// Code 1 requires both data.order_number and data.order_info; other codes
						// go to onGotFail with state.msg.
						if (code == 1) {
                            JSONObject dataJson = resultJson.getJSONObject("data");
							String orderNumber = dataJson.getString("order_number");
							String orderInfo = dataJson.getString("order_info");
							listener.onGotOrderNumber(orderNumber ,orderInfo);
						} else {
							listener.onGotFail(code, stateJson.getString("msg"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					listener.onGotFail(503,"请求超时，请检查联网状态后重试！");
				}
				
				if (httpTask == task) {
					httpTask=null; //取消标记
				}
			}

			@Override
			public void onCancelled() {
				//关闭提示
				ProgressUtil.dismiss(progress);
				// Cancellation is reported as two null arguments rather than as a failure.
				listener.onGotOrderNumber(null,null);
				if (httpTask == task) {
					httpTask=null; //取消标记
				}
			}
		});
	}
	
	/**取消请求
	 * @return true 取消了自己的请求
	 */
	public boolean doCanel(){
		if(httpTask!=null){
			// Returns what HttpTask.cancel returns for the held request, and false when nothing is
			// held.
			return httpTask.cancel(true); //仅仅标记为要取消
		}
		return false;
	}
}
