/*
 * Connects the Guopan GPApi SDK to the shared CommonGame flow. The first onCreate with an Activity
 * initializes the SDK. That registers mInitObsv and an inner-event observer, which reports SDK
 * logout and account switch to cbListener. doLogin logs in directly when init has succeeded;
 * otherwise it starts one more init marked by isTryAgain, so mInitObsv logs in once init reports
 * success. Login, payment, exit and role upload each finish in an observer field that turns the
 * SDK result into CommonGame callbacks. hassubmitRoleInfo lets only one role upload be outstanding
 * at a time.
 */
package cn.welleno.sdk.multisdk.guopan;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

public class GuopanGame extends CommonGame implements MultiSDKDataInterface, MultiSDKCallBackInterface,
		MultiSDKMoreLifeManageInterface, MultiSDKRoleInfoInterface {
	private static final String TAG = GuopanGame.class.getSimpleName();

	public GuopanGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.debug(TAG, "guopan sdk init");
	}

	public static GuopanGame newInstance(Context context, ConfigInfo configBean) {
		return new GuopanGame(context, configBean);
	}

	@Override
	public void onCreate(Context context) {
		// Only an Activity is stored as context, and mGPUploadPlayerInfoObsv later casts context
		// to Activity.
		if (context != null && context instanceof Activity) {
			this.context = context;
			this.activity = (Activity) context;
			if (isInitSucc == false) {
				initGhuopanSdk();
			}
		}
	}

	private void initGhuopanSdk() {
		// mInitObsv is a field initialized during construction, so it is already set when onCreate
		// or doLogin reaches this call.
		GPApiFactory.getGPApi().initSdk(context, configInfo.getAppid(), configInfo.getAppkey(), mInitObsv);
		// SDK logout and account switch both produce the same ACCOUNT_CHANGE_CODE callback, and
		// both are skipped while no listener is set.
		GPApiFactory.getGPApi().setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
			@Override
			public void onSdkLogout() {
				if (cbListener != null) {
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}

			@Override
			public void onSdkSwitchAccount() {
				if (cbListener != null) {
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}
		});
	}

	/**
	 * Set when a role upload starts and cleared in onUploadFinish; while it is true,
	 * submitRoleData and submitRoleInfo drop their input without any callback.
	 */
	private boolean hassubmitRoleInfo;
	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

		@Override
		public void onInitFinish(GPSDKInitResult initResult) {
			Utils.debug(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
			Utils.debug(TAG, "loginToken"+GPApiFactory.getGPApi().getLoginToken());
			// Only code 0 sets isInitSucc. Codes 1, 2 and 3 are just logged, so a later doLogin
			// takes the retry path.
			switch (initResult.mInitErrCode) {

			case 0:
				Utils.debug(TAG, "初始化回调:初始化成功");
				isInitSucc = true;
				// a login request that arrived before init finished is retried here
				if (isTryAgain) {
					GuopanLogin();
				}
				break;
			case 3:
				Utils.debug(TAG, "初始化回调:游戏需要更新");
				break;
			case 1:
				Utils.debug(TAG, "初始化回调:初始化网络错误");
				break;
			case 2:
				Utils.debug(TAG, "初始化回调:初始化配置错误");

				break;

			}

		}

	};

	private IGPUserObsv mUserObsv = new IGPUserObsv() {

		@Override
		public void onFinish(GPUserResult result) {
			if (result == null) {
				Utils.debug(TAG, "showLoginResult-->result is null!");
				return;
			}
			Utils.debug(TAG, "showLoginResult--> payResult.mErrCode=" + result.mErrCode + ",result=" + result.mExt);
			switch (result.mErrCode) {
			case 0:
				Utils.showLog(Utils.DEBUG, TAG, "登录回调:登录成功");
				// Token and uin are read from GPApi rather than from the result. Code 1 and any
				// other code only log, so the caller gets no login-failure callback.
				onGotUserInfoByToken(GPApiFactory.getGPApi().getLoginToken(), GPApiFactory.getGPApi().getLoginUin());
				break;
			case 1:
				Utils.showLog(Utils.DEBUG, TAG, "登录回调:登录失败");

				break;
			default:
				break;
			}
		}
	};

	private IGPPayObsv mPayObsv = new IGPPayObsv() {

		@Override
		public void onPayFinish(GPPayResult payResult) {
			if (payResult == null) {
				Utils.debug(TAG, "showPayResult-->result is null!");
				return;
			}
			Utils.debug(TAG, "guopan onPayFinish--> payResult.mErrCode=" + payResult.mErrCode);
			showPayResult(payResult);
		}

	};

	private IGPExitObsv mExitObsv = new IGPExitObsv() {

		@Override
		public void onExitFinish(GPExitResult exitResult) {
			// Only result code 1 notifies logoutListener, with GAME_LOGOUT_CODE; codes 6 and 7 are
			// only logged.
			switch (exitResult.mResultCode) {

			case 7:
				Utils.debug(TAG, "退出回调:调用退出弹框关闭");
				break;
			case 1:
				Utils.debug(TAG, "退出回调:调用退出游戏，请执行退出逻辑");
				if (logoutListener != null) {
					logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
				break;
			case 6:
				Utils.debug(TAG, "退出回调:调用退出弹框失败");
				break;
			}

		}
	};

	private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

		@Override
		public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
			// The flag is cleared before the result is checked, so a failed upload also lets the
			// next submission through.
			hassubmitRoleInfo = false;

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (gpUploadPlayerInfoResult.mResultCode == 0) {
						Utils.debug(TAG, "上报数据回调:成功");
					} else {
						Utils.debug(TAG, "上报数据回调:失败");
					}
				}
			});
		}
	};

	@Override
	protected void doLogin() {
		Utils.debug(TAG, "sdk login");
		// Trace: on the first doLogin before init succeeds, isTryAgain is false, so it becomes
		// true and init runs again; when mInitObsv then sees code 0, it calls GuopanLogin. A
		// second doLogin before that success only logs.
		if (isInitSucc) {
			GuopanLogin();
		} else {
			if (isTryAgain == false) {
				isTryAgain = true;
				initGhuopanSdk();
			} else {
				Utils.debug(TAG, "果盘SDK初始化失败！");
			}
		}
	}

	/**
	 * Synchronized because it can be reached both from doLogin and from the init observer.
	 */
	public synchronized void GuopanLogin() {
		GPApiFactory.getGPApi().login(context, mUserObsv);
	}

	@Override
	protected void doSdkPay() {
		GuopanSdkPay();
	}

	private void GuopanSdkPay() {
		GPSDKGamePayment payParam = new GPSDKGamePayment();
		payParam.mItemName = payInfo.getProductName();
		payParam.mPaymentDes = payInfo.getProductMsg();
		// The item price comes from the amount, not the product price, converted to float; for
		// example an amount of 6 becomes 6.0f.
		payParam.mItemPrice = payInfo.getAmount().floatValue();
		payParam.mCurrentActivity = activity;
		payParam.mSerialNumber = orderNumber;
		payParam.mItemId = payInfo.getProductId();
		// The product's parameter string travels in the SDK's reserved field.
		payParam.mReserved = payInfo.getParamStr();
		GPApiFactory.getGPApi().buy(payParam, mPayObsv);
	}

	private void showPayResult(GPPayResult result) {
		// Codes 0 and 7 count as success; -1, 2, 4 and 9 fail with the same message. Every other
		// code is only logged, and the caller receives no pay result for it.
		switch (result.mErrCode) {
		case 0:// 支付成功
			callPaySuccess();
			break;
		case -1:
			callPayFail(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			break;
		case -2:// 参数错误
			Utils.debug(TAG, "支付回调:参数错误");
			break;
		case 7:
			callPaySuccess();
			break;

		case 2:
			callPayFail(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			break;
		case 5:// 服务器错误
			Utils.debug(TAG, "支付回调:服务器错误");
			break;
		case 1:// 用户被限制
			Utils.debug(TAG, "支付回调:用户被限制");
			break;
		case 4:
			callPayFail(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			break;
		case 3:// 该订单已经完成
			Utils.debug(TAG, "支付回调:该订单已经完成");
			break;
		case 6:// 后台正在轮循购买
			Utils.debug(TAG, "支付回调:后台正在轮循购买");
			break;

		case 8:// 后台购买超时
			Utils.debug(TAG, "支付回调:后台购买超时");
			break;
		case 9:
			callPayFail(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
			break;
		case 1000:// 其他错误
			Utils.debug(TAG, "支付回调:其他错误");
			break;

		default:
			Utils.debug(TAG, "支付回调:未知错误 " + result.toString());
			break;
		}
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		// All three checks must pass; otherwise neither context nor listener is stored and no exit
		// dialog is shown.
		if (context != null && context instanceof Activity && listener != null) {
			this.context = context;
			this.logoutListener = listener;
			doSdkLogout();
		}
	}

	@Override
	protected void doSdkLogout() {
		// The exit result is delivered to mExitObsv, which decides whether logoutListener is told.
		GPApiFactory.getGPApi().exit(mExitObsv);
	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// Unlike submitRoleInfo, this also forwards the role through submitRoleDataToGo, but only
		// while no upload is pending.
		if (context != null && userInfo != null && !hassubmitRoleInfo) {
			hassubmitRoleInfo = true;
			Utils.debug(TAG, "submitRoleData-->userInfo=" + userInfo.toString());
			final GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
			// Game grade and zone id become strings by concatenation with an empty string; user id
			// and nickname pass through unchanged.
			gpsdkPlayerInfo.mGameLevel = userInfo.getGame_grade() + "";
			gpsdkPlayerInfo.mPlayerId = userInfo.getUserId();
			gpsdkPlayerInfo.mPlayerNickName = userInfo.getNickName();
			gpsdkPlayerInfo.mServerId = userInfo.getZoneId() + "";
			gpsdkPlayerInfo.mServerName = userInfo.getZoneName();
			GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
			// Runs right after the upload starts, without waiting for mGPUploadPlayerInfoObsv to
			// report a result.
			submitRoleDataToGo(context, userInfo);
		}
	}

	@Override
	public void submitRoleInfo(Context context, RoleInfo roleInfo, int type) {
		// Shares the hassubmitRoleInfo gate with submitRoleData, so a pending upload from either
		// method blocks both.
		if (context != null && roleInfo != null && !hassubmitRoleInfo) {
			hassubmitRoleInfo = true;
			Utils.debug(TAG, "submitRoleInfo-->roleInfo=" + roleInfo.toString());
			final GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
			// Role level and role id are converted with String.valueOf; the zone id is converted
			// by concatenation.
			gpsdkPlayerInfo.mGameLevel = String.valueOf(roleInfo.getRolelevel());
			gpsdkPlayerInfo.mPlayerId = String.valueOf(roleInfo.getRoleId());
			gpsdkPlayerInfo.mPlayerNickName = roleInfo.getRoleName();
			gpsdkPlayerInfo.mServerId = roleInfo.getZoneId() + "";
			gpsdkPlayerInfo.mServerName = roleInfo.getZoneName();
			GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
		}
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// cbListener is the listener that the inner-event observer set up in initGhuopanSdk reads.
		cbListener = listener;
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

}
