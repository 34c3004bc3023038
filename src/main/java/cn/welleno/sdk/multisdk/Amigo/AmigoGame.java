/*
 * Adapts the GamePlatform library to the shared CommonGame flow. The constructor initializes the
 * platform when given an Application. doLogin, doSdkPay and doSdkLogout forward to platform calls
 * using the inherited activity. Platform callbacks are routed back into inherited hooks such as
 * onGotUserInfoByToken, callPaySuccess and callPayFail. onCreate, when given an Activity, requests
 * the floating window permission and pins the floating box to the top left.
 */
package cn.welleno.sdk.multisdk.Amigo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Locale;
import cn.welleno.sdk.multisdk.CommonGame;

import com.gionee.gamesdk.floatwindow.AccountInfo;
import com.gionee.gamesdk.floatwindow.GameOrder;
import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gamesdk.floatwindow.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;

public class AmigoGame extends CommonGame implements MultiSDKMoreLifeManageInterface {
	public static final String TAG = "GoGameSDK";

	public static AmigoGame newInstance(Context context, ConfigInfo configBean) {
		return new AmigoGame(context, configBean);
	}

	/**
	 * Fetched again from the singleton on every doSdkPay call, so it holds only the latest
	 * manager.
	 */
	private GamePayManager mGamePayManager;

	public AmigoGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		if (null != context) {
			// Only an Application context initializes the platform with the configured app key;
			// any other context, or null, skips init here.
			if (context instanceof Application) {
				GamePlatform.init((Application) context, configInfo.getAppkey());
			}
		}
	}

	@Override
	protected void doLogin() {
		// Locks on the inherited activity, so activity must be non-null or entering the block
		// throws NullPointerException.
		synchronized (activity) {
			GamePlatform.loginAccount(activity, true, new GamePlatform.LoginListener() {

				@Override
				public void onSuccess(AccountInfo accountInfo) {
					String mPlayerId = accountInfo.mPlayerId;
					String mToken = accountInfo.mToken;
					// The token is passed first, then the player id.
					onGotUserInfoByToken(mToken, mPlayerId);
				}

				@Override
				public void onError(Object e) {
					// Errors and cancellation are only logged, so no failure result reaches the
					// caller.
					Utils.showLog(Utils.DEBUG, TAG, "登录失败:" + e);
				}

				@Override
				public void onCancel() {
					Utils.showLog(Utils.DEBUG, TAG, "取消登录。");

				}
			});
		}
	}

	@Override
	protected void doSdkPay() {
		// The order fee is the amount in yuan with two decimals: 6.99 becomes "6.99", 6 becomes "6.00".
		String price = String.format(Locale.US, "%.2f", payInfo.getAmount());
		mGamePayManager = GamePayManager.getInstance();
		GameOrder gameOrder = new GameOrder();
		// Reuses the inherited orderNumber so the platform order maps back to the game's own
		// order.
		gameOrder.mOutOrderNo = orderNumber;
		gameOrder.mSubject = payInfo.getProductName();
		gameOrder.mTotalFee = price;
		gameOrder.mSubmitTime = GameOrder.getSubmitTime();
		gameOrder.mGamePayCallback = new GamePayCallBack() {

			@Override
			public void onCreateOrderSuccess(String mOrderSerialNo) {
				Utils.showLog(Utils.DEBUG, TAG, "创建订单成功:" + mOrderSerialNo);
			}

			@Override
			public void onPaySuccess() {
				callPaySuccess();
			}

			@Override
			public void onPayFail(Exception e) {
				// One code covers both order creation failure and payment failure.
				callPayFail(Contants.PAY_FAIL_CODE, "创建订单失败或者支付失败");
				Utils.showLog(Utils.DEBUG, TAG, "创建订单失败或者支付失败:" + e);
			}

		};
		mGamePayManager.pay(activity, gameOrder, configInfo.getAppSecret());
	}


	@Override
	protected void doSdkLogout() {
		// Both quit outcomes only log; no inherited hook is called.
		GamePlatform.quitGame(activity, new QuitGameCallback() {

			@Override
			public void onQuit() {
				Utils.showLog(Utils.DEBUG, TAG, "登陆成功");

			}

			@Override
			public void onCancel() {
				Utils.showLog(Utils.DEBUG, TAG, "取消登陆");
			}
		});
	}

	@Override
	public void onCreate(Context context) {
		if (null != context) {
			// Non-Activity contexts do nothing here.
			if (context instanceof Activity) {
				GamePlatform.requestFloatWindowsPermission((Activity) context);

				GamePlatform.setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel.LEFT_TOP);
			}
		}

	}

	/**
	 * The remaining lifecycle hooks are required by the interface and left empty.
	 */
	@Override
	public void onRestart(Context context) {
	}

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}

}
