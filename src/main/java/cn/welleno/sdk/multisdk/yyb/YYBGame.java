/*
 * Adapts the Tencent YSDK login and payment flow to the multi-SDK game interfaces. onCreate must
 * receive an Activity first: it hands creation and the launch intent to YSDK and, once, installs a
 * YSDKCallback and a login-retry handler. doLogin reuses the stored YSDK login record when it
 * holds both an open id and a token, and otherwise shows a login dialog. SdkPay gets an order
 * number from the server, reports it, then opens YSDK buyGoods or recharge; callPaySuccess and
 * callPayFail pass the outcome to payListener. Context, payInfo, orderNumber and the listeners
 * come from CommonGame and are shared by these steps.
 */
package cn.welleno.sdk.multisdk.yyb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.dialog.ShowSelectLogin;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListenerNew;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.welleno.sdk.multisdk.yyb.task.GotPayOrderTask;
import cn.welleno.sdk.multisdk.yyb.task.YSDKPayFinishTask;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;

import java.io.ByteArrayOutputStream;

public class YYBGame extends CommonGame implements MultiSDKInterface, MultiSDKLifeMangeInterface,
		MultiSDKCallBackInterface, MultiSDKDataInterface, MultiSDKMoreLifeManageInterface, MultiSDKOnIntentInterface, MultiSDKSwitchAccountInterface {

	private static final String TAG = YYBGame.class.getSimpleName();
	/**
	 * Not assigned in this class; sendResult and onDestroy skip their work while lbm is null.
	 */
	public LocalBroadcastManager lbm;

	public BroadcastReceiver mReceiver;
	/**
	 * Guards initYybSDK so the callback and handler are built once, even if onCreate runs again.
	 */
	private boolean isInit;
	/**
	 * Set by switchAccount and cleared by the next doLogin, which then goes straight to the login
	 * dialog instead of reusing the stored record.
	 */
	private boolean isSwitchAccount;
	private boolean isLogin = true;
	/**
	 * Stays null until onCreate gets an Activity; doLogin and SdkPay do nothing while it is null.
	 * It also receives payment results from buyGoods and recharge.
	 */
	private YSDKCallback ysdk_callback;
	
	private GotPayOrderTask payTask;

	/**
	 * Captured by doLogin and used by showLoginDialog as the host for the dialog.
	 */
	private Activity loginActivity;
	
	private int logintype = 0;
	
	/**
	 * Only delegates to CommonGame; YSDK setup waits for onCreate.
	 */
	public YYBGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.debug(TAG, "new YYBGame");

	}

	@Override
	public void onCreate(Context context) {
		Utils.debug(TAG, "ysdk onCreate");

		// A null or non-Activity context returns before any state changes, so YSDK is never
		// created for it.
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		this.context = context;
		activity = (Activity) context;
		YSDKApi.onCreate(activity);
		YSDKApi.handleIntent(activity.getIntent());
		if (!isInit)
			initYybSDK();
	}

	private void initYybSDK() {
		Utils.debug(TAG, "ysdk Callback");
		// One callback object serves as the user, Bugly and payment listener.
		ysdk_callback = new YSDKCallback();
		ysdk_callback.setYybGame(this);
		YSDKApi.setUserListener(ysdk_callback);
		YSDKApi.setBuglyListener(ysdk_callback);

		// Retries the login once on the last used platform (1 = QQ, otherwise WeChat)
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The counter grows on every message and is never reset here, so only the first
				// message can trigger a retry: the first 10001 makes failLogin 1 and logs in
				// again; a second makes it 2 and is ignored.
				failLogin++;
				if (msg.what == 10001 && failLogin == 1) {
					if (platform == 1) {
						YSDKApi.login(ePlatform.QQ);
					} else {
						YSDKApi.login(ePlatform.WX);
					}
				}
			}
		};
		isInit = true;

	}
	
	public static YYBGame newInstance(Context context,
			ConfigInfo configBean) {
		return new YYBGame(context, configBean);
	}

	public Context getContext() {
		return context;
	}
	
	/**
	 * Counts messages handled by the retry handler.
	 */
	private int failLogin = 0;
	/**
	 * Defaults to 2, so the retry uses WeChat unless doLogin read a login record of 1.
	 */
	private int platform = 2;

	/** 游戏登陆**/
	@Override
	protected void doLogin() {
		
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		loginActivity = (Activity)context;
		
		// Without the callback (onCreate not yet run) or a loginListener, login does nothing and
		// reports nothing.
		if (ysdk_callback == null || loginListener == null) {
			return;
		}
			
		// Set on every call so the latest loginListener receives results.
		ysdk_callback.setLoginListener(loginListener);
		if(!isSwitchAccount){
			
			// Fills ysdk_callback.loginRet from the stored record and keeps the returned platform
			// for the retry handler.
			platform = YSDKApi.getLoginRecord(ysdk_callback.loginRet);
			String uid = ysdk_callback.loginRet.open_id;
			String token = ysdk_callback.loginRet.getAccessToken();
			Utils.debug(TAG, "YSDK_OnLogin check userInfo --> uid=" + uid + ",hasToken=" + !Utils.isEmpty(token));
			
			// Both the open id and the token must be present; if either is empty, control falls
			// through to the dialog.
			if (!Utils.isEmpty(uid) && ! Utils.isEmpty(token)) {
				
				onGotUserInfoByToken(token, uid);
				return;
			}
			
		} else {
			// Clearing here means only the first login after a switch skips the stored record.
			isSwitchAccount = false;
		}
		
		showLoginDialog();
		
	}
	
/**弹出登陆框**/
	public void showLoginDialog(){
		// Does nothing until doLogin has captured an Activity.
		if (loginActivity != null) {
			new ShowSelectLogin(loginActivity).show();
		}
	}


	/**
	 * 支付
	 */
	@Override
	public synchronized void SdkPay() {
		// Without a login result, no order is requested and payListener hears nothing.
		if (ysdk_callback != null
				&& ysdk_callback.getLoginRet() != null) {
			// A new task replaces payTask on each call; the method is synchronized so two calls
			// cannot run this at once.
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo,
					ysdk_callback.getLoginRet(), new PayInfoListener() {

						@Override
						public void onGotOrderNumber(String order_number) {

							// An empty order number (the order request was cancelled) reaches
							// payListener as 2003.
							if (!Utils.isEmpty(order_number)) {
								// Stored in the shared field that doSdkPay, callPaySuccess and
								// callBackToQueryOrder read.
								orderNumber = order_number;
								Utils.debug(TAG, "\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7!\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8f7f\ufffd " + order_number);

								Bundle dataInfo = new Bundle();
								dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
								dataInfo.putString("UserOrder", order_number);
								// Key 2001 with the order number is reported before the SDK
								// payment UI is opened. callPaySuccess reports 2002 when payment
								// completes.
								if (payListener != null) {
									payListener.onSuccess(dataInfo);
								}

								doSdkPay();
							} else {
								callPayFail(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
							}

						}

						@Override
						public void onGotFail(int code, String msg) {
							Utils.debug(TAG, "\u652f\u951f\u65a4\u62f7\u5931\u951f\u6770\uff4f\u62f7code= " + code + ",msg=" + msg);
							if(payListener != null){
								// The server's code and message are only logged; the listener
								// always gets PAY_FAIL_CODE with the fixed message.
								payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
							}
						}
					});
		}
	}
	@Override
	protected void doSdkPay() {
		
			
		// Only the exact value "callBuyGoods" selects item purchase; a null configInfo or any
		// other value uses recharge.
		if (configInfo != null && "callBuyGoods".equals(configInfo.getYsdkPayMethod())) {
			callBuyGoods(orderNumber);
		} else {
			callRecharge(orderNumber);
		}
	}
	
	
	/*************************** 腾讯 平台相关调用 ********************************/
	
	private void callBuyGoods(String orderNum) {
		
		// Returns silently when there is no payInfo.
		if (null != payInfo) {
			String saveValue = "1";
			String zoneId = String.valueOf(payInfo.getUserInfo().getZoneId());

			PayItem item = new PayItem();
			item.id = payInfo.getProductId();
			item.name = payInfo.getProductName();
			item.desc = payInfo.getProductMsg();
			// Price times ten, truncated to int: 6.0 gives 60, and 0.99 gives 9.
			item.price = (int) (payInfo.getProductPrice() * 10.0);
			item.num = payInfo.getCount();

			// The logo is decoded and PNG-encoded again on each payment to form appResData.
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
					 ResUtil.getDrawableId(context, "gogame_logo"));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] appResData = baos.toByteArray();

			// Both extras are the order number, an asterisk and the price, for example "A123*6.0".
			String ysdkExt = orderNum + "*" + payInfo.getProductPrice();
			String midasExt = orderNum + "*" + payInfo.getProductPrice();
			Utils.debug(
					TAG,
					"ysdk buyGoods-->" + "ysdkExt=" + ysdkExt + ",midasExt="
							+ midasExt + ",zoneId=" + zoneId
							+ "|zoneId \u5199\u951f\u65a4\u62f7\u4e3a1");
			String key = configInfo.getGameAppKey();
			YSDKApi.buyGoods(true, saveValue, item, key, appResData, midasExt,
					ysdkExt, ysdk_callback);
		}
	}

	private void callRecharge(String orderNum) {
		// Amount times ten, truncated: an amount of 6 gives "60".
		String saveValue = String.valueOf((int) (payInfo.getAmount().doubleValue() * 10.0));
		String zoneId = String.valueOf(payInfo.getUserInfo().getZoneId());
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				 ResUtil.getDrawableId(context, "gogame_logo"));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();

		// Carries the order number and the amount so the payment can be matched to its order.
		String ysdkExt = orderNum + "*" + payInfo.getAmount();
		Utils.debug(
				TAG,
				"ysdk callRecharge-->" + "ysdkExt=" + ysdkExt + ",zoneId="
						+ zoneId + ",saveValue=" + saveValue
						+ "|zoneId \u5199\u951f\u65a4\u62f7\u4e3a1");
		// The zone passed is the literal "1"; the computed zoneId is only logged.
		YSDKApi.recharge("1", saveValue, false, appResData, ysdkExt, ysdk_callback);
	}

	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void submitRoleData(Context mContext, final UserInfo userInfo) {
		// A null userInfo is ignored.
		if (userInfo != null) {
			submitRoleDataToGo(mContext, userInfo);
		}
	}

	/**
	 * Each lifecycle hook passes an Activity to YSDK and ignores any other context.
	 */
	@Override
	public void onResume(Context mContext) {
		if (mContext instanceof Activity) {
			YSDKApi.onResume((Activity) mContext);
		}
	}

	@Override
	public void onPause(Context mContext) {
		if (mContext instanceof Activity) {
			YSDKApi.onPause((Activity) mContext);
		}
	}

	@Override
	public void onStop(Context mContext) {
		if (mContext instanceof Activity) {
			YSDKApi.onStop((Activity) mContext);
		}
	}

	@Override
	public void onDestroy(Context mContext) {
		if (mContext instanceof Activity) {
			YSDKApi.onDestroy((Activity) mContext);
		}
		// Unregisters only if a broadcast manager was set.
		if (lbm != null) {
			lbm.unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onStart(Context mContext) {

	}

	@Override
	public void onRestart(Context mContext) {
		if (mContext instanceof Activity) {
			YSDKApi.onRestart((Activity) mContext);
		}
	}

	/**
	 * Does nothing while lbm is null; local broadcasts stay within the app process.
	 */
	public void sendResult(String result) {
		if (lbm != null) {
			Intent sendResult = new Intent();
			sendResult.putExtra("Result", result);
			Utils.debug(TAG, "send: " + result);
			lbm.sendBroadcast(sendResult);
		}
	}

	@Override
	public void onIntent(Intent intent) {

	}

	/**
	 * Later intents go to YSDK, as the launch intent did in onCreate.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes activity results to YSDK for the screens it starts.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		
	}

	public ResultListener getLoginListener() {
		return loginListener;
	}

	public ResultListener getPayListener() {
		return payListener;
	}
	/**
	 * 支付成功回调
	 */

	@Override
	public void callPaySuccess() {
		// Reports the orderNumber from the latest SdkPay, then asks the server to check that
		// order.
		Bundle dataInfo = new Bundle();
		dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
		dataInfo.putString("UserOrder", orderNumber);
		if (payListener != null) {
			payListener.onSuccess(dataInfo);
		}
		callBackToQueryOrder();
	}


	@Override
	public void callPayFail(int code ,String msg) {
		Utils.debug(TAG, "\u652f\u951f\u65a4\u62f7\u5931\u951f\u6770\uff4f\u62f7code= " + code + ",msg=" + msg);
		if (payListener != null) {
			payListener.onFailture(code, msg);
		}	
	}

	public void callBackToQueryOrder() {
		// Runs only when payInfo is set; both listener methods are empty, so the query result is
		// not used.
		if (null != payInfo) {
			YSDKPayFinishTask.newInstance().doRequest(context, orderNumber,
					new PayInfoListenerNew() {
						@Override
						public void onGotOrderNumber(String order, String info) {
						}

						@Override
						public void onGotFail(int code, String msg) {
						}
					});
		}
	}
	
	@Override
	public void switchAccount(Context context, UserInfo userInfo, ResultListener listener) {
		Utils.debug(TAG, "switchAccount");
		// The context, userInfo and listener are unused; logging out sets the flag so the next
		// doLogin shows the dialog directly.
		isSwitchAccount = true;
		YSDKApi.logout();
	}
	
	public SDKCallBackListener getCbListener() {
		return cbListener;
	}

	@Override
	public void setCallBackListener(SDKCallBackListener cbListener) {
		// A null listener is ignored and the current one is kept.
		if (cbListener != null) {
			this.cbListener = cbListener;
		}
	}
}
