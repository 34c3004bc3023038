/*
 * Connects a JOSdk store SDK to the shared CommonGame flow. The constructor initializes JOSdk
 * once, and only when it is given an Application context. onCreate records the Activity that
 * doLogin and doSdkPay both need; until it runs, login and payment do nothing. Login results go to
 * onGotUserInfoByToken or onLoginFail. Payment results come back later through onActivityResult
 * and end in callPaySuccess or callPayFail.
 */
package cn.welleno.sdk.multisdk.gg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.iplay.josdk.JOSdk;
import com.iplay.josdk.interfaces.LoginListener;
import com.iplay.josdk.pay.PayScreenOrientation;

public class GGGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKCallBackInterface,
		MultiSDKMoreLifeManageInterface, MultiSDKOnIntentInterface {

	protected static final String TAG = GGGame.class.getSimpleName();

	public static GGGame newInstance(Context context, ConfigInfo configBean) {
		return new GGGame(context, configBean);
	}

	public GGGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		// Init runs only while the inherited isInitSucc flag is false and the context is an
		// Application. An Activity context skips init and leaves the flag false.
		if (!isInitSucc && context instanceof Application) {
			Utils.debug(TAG, "sdk init");
			JOSdk.getInstance();
			JOSdk.init((Application) context, configBean.getGameId(), "debug");
			isInitSucc = true;
		}
	}

	@Override
	protected void doLogin() {
		// When onCreate has not stored an activity, no login starts and no callback of any kind is
		// fired.
		if (activity != null) {
			JOSdk.getInstance().login(activity, new LoginListener() {

				@Override
				public void onSuccess(int responseCode, String token) {
					Utils.debug(TAG, "gg sdk login success");
					// The SDK token is forwarded with an empty second argument; the response code
					// is not read.
					onGotUserInfoByToken(token, "");
				}

				@Override
				public void onFail(int responseCode, String errorMsg) {
					Utils.debug(TAG, "gg sdk login fail");
					// The SDK's own error message is dropped and replaced by the "get_user_fail"
					// string resource under LOGIN_FAIL_CODE.
					onLoginFail(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}

			});
		}
	}

	@Override
	protected void doSdkPay() {

		if (activity != null && !activity.isFinishing()) {

			// Price and amount are turned into strings with String.valueOf, orderNumber fills two
			// argument positions, and orientation is fixed to landscape. The pay result is not
			// returned here; it arrives in onActivityResult.
			JOSdk.getInstance().pay(activity, payInfo.getProductMsg(), payInfo.getProductName(),
					String.valueOf(payInfo.getProductPrice()), String.valueOf(payInfo.getAmount()), orderNumber,
					orderNumber, payInfo.getCount(), PayScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE);

		}
	}

	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	}

	@Override
	public void onCreate(Context context) {
		// This is the only method in this class that sets activity, which doLogin and doSdkPay
		// check before doing anything.
		if (context != null && context instanceof Activity) {
			this.context = context;
			this.activity = (Activity) context;
			JOSdk.getInstance().onActivityCreate(activity, null);
		}
	}

	@Override
	public void onResume(Context context) {
		if (context != null && context instanceof Activity) {
			JOSdk.getInstance().onActivityResume((Activity) context);
		}
	}

	@Override
	public void onNewIntent(Intent newIntent) {

	}

	@Override
	public void onPause(Context context) {
		if (context != null && context instanceof Activity) {
			JOSdk.getInstance().onActivityPaused((Activity) context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		if (context != null && context instanceof Activity) {
			JOSdk.getInstance().onActivityDestroy((Activity) context);
		}
	}

	@Override
	public void onStop(Context context) {

	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Utils.debug(TAG, "Pay onActivityResult-->requestCode=" + requestCode + ",resultCode=" + resultCode);
		// Only request code 10000 is handled. Result code 9 reports failure and 0 reports success,
		// for example (10000, 0) leads to callPaySuccess. Any other result code for that request
		// produces no callback.
		if (requestCode == 10000) {
			if (resultCode == 9) {
				// The "params" extra is read only to build the debug log line; the failure
				// callback uses a fixed message.
				String payResul = String.format("pay_result: %s params: %s", "payError",
						data.getStringExtra("params"));
				Utils.debug(TAG, "pay_resul=" + payResul);
				callPayFail(Contants.PAY_FAIL_CODE, "支付异常");
			} else if (resultCode == 0) {
				callPaySuccess();
			}
		}

	}

	@Override
	public void onIntent(Intent intent) {

	}

}
