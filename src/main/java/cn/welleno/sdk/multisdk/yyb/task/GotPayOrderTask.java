/*
 * Requests a payment order number from the game server for two channels: doRequest sends the
 * logged-in player's openid, token, pf and account type, while doRequestUC sends the base order
 * plus four caller-supplied fields. Each call shows a cancellable progress dialog, fills a
 * PayInfoBean, signs it, posts its JSON through an HttpTask and reports through the listener. The
 * dialog's cancel button, doCanel and both request methods share the single httpTask field. A new
 * request marks any earlier one for cancellation before replacing it.
 */
package cn.welleno.sdk.multisdk.yyb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONException;
import org.json.JSONObject;

public class GotPayOrderTask {

	private static final String TAG = "GameSDK_Task";
	private ProgressDialog mProgress;
	private HttpTask httpTask;
    private PayInfoBean payInfoBean;

    public static GotPayOrderTask newInstance(){
		return new GotPayOrderTask();
	}

	public void doRequest(final Context context , ConfigInfo configInfo,
						  PayInfo payInfo,UserLoginRet ret,
						  final PayInfoListener listener) {
		// The dialog's cancel listener calls doCanel, which marks the running HttpTask as
		// cancelled; the onCancelled callback then closes the dialog and reports a null order
		// number.
		mProgress = ProgressUtil.show(context, 0,
				ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {  //取消
						//通知Task取消
						doCanel();
					}
				});

        // Base fields come from ConfigInfo; the usesdk value is turned into text and used as the
        // platform id.
        payInfoBean = new PayInfoBean(configInfo.getGoAppid(),configInfo.getChannelId(),String.valueOf(configInfo.getUsesdk()));
        payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));

        payInfoBean.setOrder_sign(payInfo.getParamStr());
        payInfoBean.setOpenid(ret.open_id);
        // 1 = QQ, 2 = WX
        if(ret.platform == 1){
            payInfoBean.setOpenkey(ret.getPayToken());
        }else if(ret.platform == 2){
            payInfoBean.setOpenkey(ret.getAccessToken());
        }

		// The same platform number is also sent as text in accout_type, so 2 becomes "2".
		payInfoBean.setAccout_type(String.valueOf(ret.platform));
		payInfoBean.setPf(ret.pf);
		payInfoBean.setPfkey(ret.pf_key);

        payInfoBean.setAmount(String.valueOf(payInfo.getAmount()));

        // Signing runs after the identity and order fields are set and before the bean is turned
        // into JSON.
        payInfoBean.MD5("GetOrder", configInfo.getGoAppKey()); // 签名

		String url="https://api.example/interface_v2.php?c=IOtherOrder&m=IYYB_Order";
		String jsonData = payInfoBean.toJsonStr();

		Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url="+url);
		Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData="+jsonData);

		//判断前面的任务是否完成了
		if(httpTask!=null){
			httpTask.cancel(true); //仅仅标记为要取消
		}
		// A fresh HttpTask is made for each request, and the field keeps it so that doCanel can
		// reach it.
		httpTask = new HttpTask(context);

        Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,jsonData=" + jsonData.toString());

        httpTask.doPost(url, jsonData, new HttpListener() {
			@Override
			public void onResponse(String response) {
				//关闭提示
				ProgressUtil.dismiss(mProgress);

				if (response != null) {
					try {
						// The reply must carry state.code and state.msg, plus data.order_number
						// when the code is 1; any other code is passed to onGotFail with the
						// server's msg.
						JSONObject resultJson = new JSONObject(response);
						JSONObject stateJson = resultJson.getJSONObject("state");
						int code = stateJson.getInt("code");

						if (code == 1) {
							String orderNumber = resultJson.getJSONObject("data").getString("order_number");
							listener.onGotOrderNumber(orderNumber);
						} else {
							listener.onGotFail(code, stateJson.getString("msg"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing key or a malformed reply is reported as code -1000.
						listener.onGotFail(-1000, "JSON解析异常");
					}
				} else {
					// A null response from HttpTask is reported as code 503, with a message asking
					// the user to check the network and retry.
					listener.onGotFail(503,"请求超时，请检查联网状态后重试！");
				}
				
				httpTask = null; //取消标记
			}

			@Override
			public void onCancelled() {
				//关闭提示
				ProgressUtil.dismiss(mProgress);
				// Cancellation reaches the listener as a null order number, not through onGotFail,
				// so callers must check for null.
				listener.onGotOrderNumber(null);
				httpTask = null; //取消标记
			}
		});
	}


    /*
    uc下单
     */
    public void doRequestUC(final Context context , ConfigInfo configInfo,
                          PayInfo payInfo,String  callbackInfo,String amount,String notifyUrl,String accountId,
                          final PayInfoListenerUC listener) {
        mProgress = ProgressUtil.show(context, 0,
                ResUtil.getStringId(context, "go_tip_pay_msg"),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {  //取消
                        //通知Task取消
                        doCanel();
                    }
                });

        payInfoBean = new PayInfoBean(configInfo.getGoAppid(),configInfo.getChannelId(),String.valueOf(configInfo.getUsesdk()));
        payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));

        payInfoBean.setOrder_sign(payInfo.getParamStr());

        payInfoBean.MD5("GetOrder", configInfo.getGoAppKey()); // 签名

        String url="https://api.example/interface_v2.php?c=IOtherOrder&m=IUC";
        String jsonData = payInfoBean.toJsonStr();

        // The UC request reuses the signed base JSON, parses it back into an object and adds
        // callbackInfo, amount, notifyUrl and accountId before posting.
        JSONObject dataJson= null;
        try {
            dataJson = new JSONObject(jsonData);
            dataJson.put("callbackInfo",callbackInfo);
            dataJson.put("amount",amount);
            dataJson.put("notifyUrl",notifyUrl);
            dataJson.put("accountId",accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utils.showLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,url="+url);
        Utils.showPriLog(Utils.DEBUG, TAG, "PayInfoTask||doRequest,dataJson=" + dataJson.toString());

        //判断前面的任务是否完成了
        if(httpTask!=null){
            httpTask.cancel(true); //仅仅标记为要取消
        }
        httpTask = new HttpTask(context);

        httpTask.doPost(url, dataJson.toString() , new HttpListener() {
            @Override
            public void onResponse(String response) {
                //关闭提示
                ProgressUtil.dismiss(mProgress);

                if (response != null) {
                    try {
                        JSONObject resultJson = new JSONObject(response);
                        JSONObject stateJson = resultJson.getJSONObject("state");
                        int code = stateJson.getInt("code");

                        // On code 1, all six fields of data are required, including the server's
                        // sign; if any one is missing, the request fails with the -1000 parse
                        // error.
                        if (code == 1) {
                            JSONObject dataJson = resultJson.getJSONObject("data");
                            String callbackInfo = dataJson.getString("callbackInfo");
                            String amount = dataJson.getString("amount");
                            String notifyUrl = dataJson.getString("notifyUrl");
                            String cpOrderId = dataJson.getString("cpOrderId");
                            String accountId = dataJson.getString("accountId");
                            String sign = dataJson.getString("sign");
                            listener.onGotOrderNumber(callbackInfo,amount,notifyUrl,cpOrderId,accountId,sign);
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

                httpTask = null; //取消标记
            }

            @Override
            public void onCancelled() {
                //关闭提示
                ProgressUtil.dismiss(mProgress);
                // As in doRequest, cancellation arrives with all six arguments null.
                listener.onGotOrderNumber(null,null,null,null,null,null);
                httpTask = null; //取消标记
            }
        });
    }


	/**取消请求
	 * @return true 取消了自己的请求
	 */
	public boolean doCanel(){
		if(httpTask!=null){
			// Returns the result of HttpTask.cancel, and false when no request is held, for
			// example after a callback has already cleared the field.
			return httpTask.cancel(true); //仅仅标记为要取消
		}
		return false;
	}

}
