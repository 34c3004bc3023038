/*
 * Adapts the OperateCenter SDK to the CommonGame flow: the constructor fetches the SDK singleton,
 * onCreate stores the context and configures and initializes it, and onDestroy releases it. Login,
 * pay and logout reach the SDK through doLogin, doSdkPay and logout, and the SDK callbacks become
 * CommonGame results such as onGotUserInfoByToken, callPaySuccess and callPayFail. Account logout
 * and switch events from the SDK are forwarded to the listener given to setCallBackListener.
 * onCreate has to run before login or pay, since it sets the context and SDK configuration they
 * use.
 */
package cn.welleno.sdk.multisdk._4399;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

public class M4399Game extends CommonGame implements MultiSDKCallBackInterface, MultiSDKLifeMangeInterface,
		MultiSDKMoreLifeManageInterface {
	public static final String TAG = M4399Game.class.getSimpleName();
	/**
	 * 4399 SDK的实例
	 */
	private OperateCenter mOpeCenter;
	private OperateCenterConfig mOpeConfig;
	private String appKey;

	public static M4399Game newInstance(Context ctx, ConfigInfo configBean) {
		return new M4399Game(ctx, configBean);
	}

	public M4399Game(Context ctx, ConfigInfo configBean) {
		super(ctx, configBean);

		Utils.showLog(Utils.DEBUG, TAG, "4399sdk init");
		appKey = configInfo.getAppkey();
		
		// 获取单实例。
		mOpeCenter = OperateCenter.getInstance();
	}

	@Override
	public void onCreate(Context ctx) {
		this.context = ctx;
		// The context saved here is what doLogin casts to Activity and what the pay, bind-phone
		// and login-retry calls pass to the SDK.
		initSdk(ctx);
	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onStop(Context context) {

	}

	@Override
	public void onDestroy(Context context) {
		// Releases the SDK singleton obtained in the constructor.
		mOpeCenter.destroy();
	}

	/**
	 * 初始化4399 SDK的配置。
	 */
	private void initSdk(Context ctx) {
		// ----------------- 在初始化前，配置 OperateCenterConfig 信息。---------------
		// 配置 OperateCenterConfig 信息。
		mOpeConfig = new OperateCenterConfig.Builder(ctx)
				// 设置游戏key。
				.setGameKey(appKey)
				// 设置是否开启 debug 调试。
				.setDebugEnabled(ConfigInfo.isDebug())
				// 设置屏幕方向：横屏为 0，竖屏为 1。
				.setOrientation(
						configInfo.isLand() ? 0
								: 1)
				// 设置充值界面是否允许横竖屏切换。
				.setSupportExcess(true)
				// 设置浮窗 LOGO 样式。
				.setPopLogoStyle(
						OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
				// 设置 logo 在屏幕上的位置。
				.setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
				// 创建 OperateCenterConfig 对象。
				.build();

		// 配置 OperateCenter 对象 SDK
		mOpeCenter.setConfig(mOpeConfig);
		// ----------------- 配置 OperateCenterConfig 信息完毕。---------------

		mOpeCenter.init(ctx, new OperateCenter.OnInitGloabListener() {
			@Override
			// 初始化结果回调函数。
			public void onInitFinished(boolean isLogined, User userInfo) {
				assert isLogined == mOpeCenter.isLogin();
			}

			@Override
			// 账号中心退出账号状态回调。
			public void onUserAccountLogout(boolean isLogined, int stateCode) {
				// Only a change that leaves a user logged in is reported, and only when a callback
				// listener has been set; otherwise the event is dropped.
				if (cbListener != null && isLogined) {
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}

			@Override
			// 账号中心切换账号状态回调。
			public void onSwitchUserAccountFinished(boolean isLogined,
					User userInfo) {
				if (cbListener != null && isLogined) {
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}
		});
	}

	/**
	 * Shared by doLogin and by its own retry: on success the SDK user's state value is passed as
	 * the token and its uid as the user id; on a failure while isTryAgain is false it sets the
	 * flag and opens switchAccount with this same listener, so later failures are only logged.
	 */
	private OperateCenter.OnLoginFinishedListener onLoginListener = new OperateCenter.OnLoginFinishedListener() {

		@Override
		public void onLoginFinished(boolean isSuccess, int stateCode,
				User userInfo) {
			Utils.debug(TAG, "4399 SDK Login result-->success=" + isSuccess + ",resultCode=" + stateCode);
			if (isSuccess) {
				Utils.debug(TAG, "登录成功" + userInfo.toString());
				onGotUserInfoByToken(userInfo.getState(), userInfo.getUid());
			} else {
				if (!isTryAgain) {
					isTryAgain = true;
					mOpeCenter.switchAccount(context,
							M4399Game.this.onLoginListener);
				}
			}
		}
	};

	/**
	 * The SDK login is started on the UI thread, which needs the stored context to be an Activity;
	 * any other Context makes the cast throw.
	 */
	@Override
	protected void doLogin() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mOpeCenter.login(context, onLoginListener);
			}
		});
	}

	@Override
	protected void doSdkPay() {
		String mark = orderNumber;
		// intValue drops any fraction, so an amount of 6.5 is sent as 6.
		int amount = payInfo.getAmount().intValue();
		Utils.debug(TAG, "4399 SDK Pay-->amount=" + amount);
		// The order number travels as the recharge mark, and the SDK result maps directly to
		// callPaySuccess or to callPayFail with the SDK state code and description.
		mOpeCenter.recharge(context, amount, mark, payInfo.getProductName(),
				new OperateCenter.OnRechargeFinishedListener() {
					@Override
					public void onRechargeFinished(boolean isSuccess,
							int stateCode, String desc) {
						Utils.debug(TAG, "4399 SDK Pay result-->success=" + isSuccess + ",resultCode=" + stateCode
								+ ",msg=" + desc);
						if (isSuccess) {
							callPaySuccess();
						} else {
							callPayFail(stateCode, desc);
						}
					}
				});
	}

	@Override
	protected void doSdkLogout() {
	}

	@Override
	public void logout(Context ctx, UserInfo ui, final SDKCallBackListener listener) {
		// The SDK decides whether the game quits; only when it reports isQuited and a listener was
		// given does it log the SDK account out and report GAME_LOGOUT_CODE, so with a null
		// listener the SDK logout is skipped.
		context = ctx;
		// 由 4399 SDK 确认是否退出游戏，确认后注销账号并通知回调
		mOpeCenter.shouldQuitGame(ctx, new OperateCenter.OnQuitGameListener() {			
			@Override
			public void onQuitGame(boolean isQuited) {
				if(isQuited) {
					if (listener != null) {
						mOpeCenter.logout();
						listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
					}
				} 
			}
		});
	}

	/**
	 * 打开绑定手机界面。
	 */
	public void onBindPhoneClicked(View v) {
		// The result is logged and its description shown as a toast; the switch has no cases, so
		// no state code changes the outcome.
		mOpeCenter.bindPhone(context, new OperateCenter.OnPhoneBindResultListener() {
			@Override
			public void onPhoneBindResult(int stateCode, String desc) {
				Log.v(TAG, "bindPhone resultCode=" + stateCode + ",msg=" + desc);
				Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
				switch (stateCode) {
				default:
					break;
				}
			}
		});
	}

	/**
	 * 检查绑定手机状态接口
	 */
	public void onCheckBindPhoneClicked(View v) {
		// Same handling as the bind flow: the state code is logged and the SDK's description is
		// shown as a toast.
		mOpeCenter
				.checkBindPhoneState(new OperateCenter.OnCheckPhoneBindStateListener() {
					@Override
					public void onCheckPhoneBindState(int stateCode, String desc) {
						Log.v(TAG, "check bindPhone resultCode=" + stateCode
								+ ",msg=" + desc);
						Toast.makeText(context, desc, Toast.LENGTH_SHORT)
								.show();
						switch (stateCode) {
						default:
							break;
						}
					}
				});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener cb) {
		// Stored in the inherited cbListener that the account logout and switch callbacks set up
		// in initSdk read.
		cbListener = cb;
	}

}
