/*
 * Adapts the Lenovo game SDK to the shared multi-SDK interfaces by filling in the CommonGame hooks
 * for init, login, pay and logout. onCreate must run first with an Activity, because it
 * initialises the SDK once and stores the Activity that doLogin and doSdkPay use. Login hands the
 * token from the Lenovo SDK to the inherited onGotUserInfoByToken. Pay builds a GamePayRequest
 * from the inherited payInfo and orderNumber and maps the result code onto callPaySuccess or
 * callPayFail. Most lifecycle hooks are empty, and logout reports through the listener given to
 * it.
 */
package cn.welleno.sdk.multisdk.lenovo;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

public class LenovoGame extends CommonGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface,
		MultiSDKCallBackInterface {
	public static final String TAG = LenovoGame.class.getSimpleName();

	public static LenovoGame newInstance(Context context,
			ConfigInfo configValue) {
		return new LenovoGame(context, configValue);
	}

	public LenovoGame(Context context, ConfigInfo configBean) {
		super(context, configBean);

	}

	@Override
	public void onCreate(Context context) {
		// A null or non-Activity context leaves the Activity unset and the SDK uninitialised, so a
		// later doLogin would pass a null activity.
		if (null == context || !(context instanceof Activity)) {
			return;
		}
		this.context = context;
		this.activity = (Activity) context;
		// The inherited isInitSucc flag means doInit runs once per instance, even though onCreate
		// may be called again with a new Activity.
		if (!isInitSucc) {
			Utils.debug(TAG,
					"LenovoGame sdk init-->appid:" + this.configInfo.getAppid());
			LenovoGameApi.doInit((Activity) context,
					this.configInfo.getAppid());
			isInitSucc = true;

		}
	}

	@Override
	protected void doLogin() {
		// A successful auto-login sends the SDK's data string as the token with an empty user id.
		// Any failure, whatever its cause, is reported to loginListener as a cancel.
		LenovoGameApi.doAutoLogin(activity, new IAuthResult() {

			@Override
			public void onFinished(boolean ret, String data) {
				if (ret) {
					Utils.debug(TAG, "登录成功,data:" + data);
					onGotUserInfoByToken(data, "");
				} else {
					Utils.debug(TAG, "登录失败,data:" + data);
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
					}

				}
			}
		});
	}

	@Override
	protected void doSdkPay() {
		// The amount is turned into whole cents and rounded to avoid float error: 6.0 gives 600
		// and 0.015 gives 2.
		final int price = (int) Math.round(payInfo.getAmount() * 100.0);
		Utils.debug(TAG, "productId-> = " + payInfo.getProductId());

		// The same configured product id is sent for every purchase, while payInfo.getProductId()
		// is only logged.
		String waresid = this.configInfo.getProducts();
		GamePayRequest payRequest = new GamePayRequest();
		payRequest.addParam("notifyurl", "");
		payRequest.addParam("appid", this.configInfo.getAppid());
		// 游戏商品ID
		payRequest.addParam("waresid", waresid);
		// 合作伙伴交易流水号
		payRequest.addParam("exorderno", orderNumber);
		// 支付金额,单位:分
		payRequest.addParam("price", price);
		payRequest.addParam("cpprivateinfo", payInfo.getParamStr());
		LenovoGameApi.doPay((Activity) context, configInfo.getAppkey(),
				payRequest, new IPayResult() {
					// Code 1001 takes the success path, 1003 is logged as a cancel and reported as
					// PAY_NOT_FINISH_CODE, and every other code becomes PAY_FAIL_CODE with the
					// SDK's resultInfo.
					@Override
					public void onPayResult(int resultCode, String signValue,
							String resultInfo) {
						// 处理返回信息
						if (1001 == resultCode) {
							callPaySuccess();
						} else if (1003 == resultCode) {
							Utils.showLog(Utils.DEBUG, TAG, "取消支付");
							callPayFail(Contants.PAY_NOT_FINISH_CODE, resultInfo);
						} else {
							Utils.showLog(Utils.DEBUG, TAG, "支付失败");
							callPayFail(Contants.PAY_FAIL_CODE, resultInfo);
						}

					}
				});
	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onStop(Context context) {

	}

	@Override
	public void onDestroy(Context context) {
	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			final SDKCallBackListener listener) {
		this.context = context;
		// The listener is only called when the quit succeeds, and a failed quit reports nothing.
		LenovoGameApi.doQuit((Activity) context, new IAuthResult() {

			@Override
			public void onFinished(boolean result, String data) {
				if (result) {
					if (listener != null) {

						listener.onCallBack(Contants.GAME_LOGOUT_CODE,
								"用户退出账号");
					}
				}
			}
		});

	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener = listener;
	}

	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void onRestart(Context context) {

	}

	@Override
	public void onResume(Context context) {

	}

}
