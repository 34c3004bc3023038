/*
 * Connects the game to the Coolcloud account SDK and the CoolpayApi payment SDK on top of
 * CommonGame, which supplies the shared context, config, user, order and listener fields. The
 * CommonGame hooks doLogin, doSdkPay and doSdkLogout route to vendor calls. onCreate must run
 * first with an Activity, because it builds the Coolcloud client, the screen flag and the game
 * assistant that every later call uses. Login passes the vendor auth code to onGotUserInfoByToken.
 * Pay wraps the stored token and user id in an access object and reports the vendor status back
 * through callPaySuccess or callPayFail.
 */
package cn.welleno.sdk.multisdk.coolpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.OnResultListener;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.coolcloud.uac.android.gameassistplug.GameAssistConfig;
import com.yulong.android.paysdk.api.CoolpayApi;
import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;

public class CoolpadGame extends CommonGame implements
		MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface,
		MultiSDKOnIntentInterface, MultiSDKCallBackInterface {

	public static final String TAG = "GoGameSDK";

	/**
	 * Created only in onCreate. Login, logout and account switching dereference it, so they depend
	 * on onCreate having run with a non-null context.
	 */
	private Coolcloud mCoolcloud;
	/**
	 * 0 when Utils.isLand reports landscape, otherwise 1. It is passed to both login bundles and
	 * as the last argument of startPay.
	 */
	private int screen;
	private CoolYunAccessInfo mAccountBean;
	/**
	 * Rebuilt on every pay and kept so onActivityResult can hand activity results to the most
	 * recent payment.
	 */
	private CoolpayApi api;
	/**
	 * Holds the last auth code from either a login or an account switch.
	 */
	private String mAuthCode;
	// 游戏助手
	private GameAssistApi mGameAssistApi;
	private GameAssistConfig mGameAssistConfig;

	public static CoolpadGame newInstance(Context context,
			ConfigInfo configBean) {
		return new CoolpadGame(context, configBean);
	}

	public CoolpadGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
	}

	@Override
	public void onCreate(Context context) {
		// With a null context nothing is initialised, and mCoolcloud and the game assistant stay
		// null.
		if (context != null) {
			this.context = context;
			// activity must be set before initCoolpadSdk, because initGameAssist passes it to
			// getGameAssistApi.
			activity = (Activity) context;
			initCoolpadSdk();
		}
	}

	public void initCoolpadSdk() {
		// The order matters: the client is created first, since initGameAssist only builds the
		// assistant when mCoolcloud is non-null.
		mCoolcloud = Coolcloud.get(context, configInfo.getAppid());
		screenOrientation();
		initGameAssist();
	}

	@Override
	protected void doLogin() {
		CoolpadLogin();
	}

	@Override
	protected void doSdkPay() {
		CoolpadSdkPay();
	}

	@Override
	protected void doSdkLogout() {
		mCoolcloud.logout(context);
	}

	/*
	 * 酷派的登录
	 */
	public void CoolpadLogin() {
		Utils.showLog(Utils.DEBUG, TAG, "SDK login call");
		// The same orientation, scope and response-type keys are used by doSwitchAccount, which
		// calls loginNew.
		Bundle mInput = new Bundle();
		mInput.putInt("screenOrientation", screen);
		mInput.putString("scope", "get_basic_userinfo");
		mInput.putString("responseType", "code");
		// On success the auth code goes to the server as the token, with an empty account. An error
		// reaches the login listener as code 1000, a cancel as code 1001.
		mCoolcloud.login((Activity) context, mInput, new Handler(),
				new OnResultListener() {
					@Override
					public void onResult(Bundle result) {
						mAuthCode = result.getString("code");
						onGotUserInfoByToken(mAuthCode, "");
					}

					@Override
					public void onError(ErrInfo error) {
						Utils.showLog(Utils.DEBUG, TAG, "SDK login error:"
								+ error);
						onLoginFail(Contants.LOGIN_FAIL_CODE, "用户登录失败");
					}

					@Override
					public void onCancel() {
						Utils.showLog(Utils.DEBUG, TAG, "SDK login cancel.");
						if (null != loginListener) {
							loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
						}
					}
				});
	}

	/*
	 * 酷派的支付：创建CoolpayApi对象，准备计费信息和用户信息，然后开始计费。
	 */
	protected void CoolpadSdkPay() {

		// If any of the three is null, the method returns without calling the vendor or any pay
		// listener.
		if (payInfo != null && myuserInfo != null && configInfo != null) {
			// 收集用户登录对象
			mAccountBean = new CoolYunAccessInfo();
			mAccountBean.setAccessToken(myuserInfo.getToken());
			mAccountBean.setOpenId(myuserInfo.getUserId());

			// 第一步：创建CoolpayApi对象。
			api = CoolpayApi.createCoolpayApi(activity, configInfo.getAppid());

			// 第二步：准备待支付内容。
			PayInfo parms = new PayInfo();
			parms.setAppId(configInfo.getAppid());
			/* payKey, cpprivateinfo传入值为服务器请求回来的订单号. */
			parms.setPayKey(configInfo.getAppSecret());
			parms.setPoint(1);// 计费点
			parms.setCpPrivate(orderNumber);
			// Price is in fen, rounded: 6.0 becomes 600 and 19.99 becomes 1999.
			parms.setPrice((int) Math.round(payInfo.getAmount() * 100.0));// 支付单位为分
			parms.setName(payInfo.getProductName());
			// 商品数量
			parms.setQuantity(payInfo.getCount());
			// Cp 订单号
			parms.setCpOrder(orderNumber);
			Utils.debug(TAG, "PayInfo----->" + parms.toString());
			// 第三步：开始计费
			api.startPay(activity, parms, mAccountBean, new IPayResult() {

				@Override
				public void onResult(CoolPayResult result) {

					Utils.debug(TAG,
							"onResult----->Status=" + result.getResultStatus()
									+ ",result=" + result.getResult());

					// Status 0 is success, -1 is failure and -2 is cancel. Both failures use
					// PAY_FAIL_CODE and differ only by message, and any other status is only
					// logged.
					if (result.getResultStatus() == 0) {
						callPaySuccess();
					} else if (result.getResultStatus() == -1) {
						callPayFail(Contants.PAY_FAIL_CODE, "支付失败");
						Utils.debug(TAG, "CoolPayResult----->支付失败");
					} else if (result.getResultStatus() == -2) {
						callPayFail(Contants.PAY_FAIL_CODE, "取消支付");
						Utils.debug(TAG, "CoolPayResult----->取消支付");
					}
				}
			}, 0, screen);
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
	public void onResume(Context context) {
		// The assistant exists only if initGameAssist ran with a client, hence the null checks
		// here and in onPause.
		if (mGameAssistApi != null) {
			mGameAssistApi.onResume();
		}
	}

	@Override
	public void onPause(Context context) {
		if (mGameAssistApi != null) {
			mGameAssistApi.onPause();
		}
	}

	@Override
	public void onDestroy(Context context) {

	}

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// api is null until the first pay, so results arriving before then are dropped.
		if (api != null) {
			api.onPayResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	}

	/* *******************游戏助手****************************************** */
	protected void initGameAssist() {
		mGameAssistConfig = new GameAssistConfig();
		mGameAssistConfig.setHideGift(true);
		if (mCoolcloud != null) {
			mGameAssistApi = (GameAssistApi) mCoolcloud.getGameAssistApi(
					activity, mGameAssistConfig);
			// The switch-account button in the assistant leads to doSwitchAccount.
			mGameAssistApi
					.addOnSwitchingAccountListen(new GameAssistApi.SwitchingAccount() {
						@Override
						public void onSwitchingAccounts() {
							doSwitchAccount();
						}
					});
		}
	}

	// 点击游戏助手里的切换账号按钮后会回调到这里
	private void doSwitchAccount() {
		Bundle mInput = new Bundle();
		mInput.putInt("screenOrientation", screen);
		mInput.putString("responseType", "code");
		mInput.putString("scope", "get_basic_userinfo");
		mCoolcloud.loginNew(activity, mInput, new Handler(),
				new OnResultListener() {

					@Override
					public void onResult(Bundle result) {
						// The new code is stored but not sent to the server as login does; the
						// game only gets ACCOUNT_CHANGE_CODE through cbListener.
						mAuthCode = result.getString("code");
						Utils.debug(TAG, "loginNew onResult-->Authcode："
								+ mAuthCode);
						if (cbListener != null) {
							cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
						}
					}

					@Override
					public void onError(ErrInfo error) {
						// Errors and cancels during a switch are only logged, and the game is not
						// notified.
						Utils.debug(TAG, "loginNew onError...-->"
								+ error.getMessage());
					}

					@Override
					public void onCancel() {
						Utils.debug(TAG, "loginNew cancel...");
					}
				});
	}

	private void screenOrientation() {
		if (Utils.isLand(context)) {
			screen = 0;
		} else {
			screen = 1;
		}
	}
}
