/*
 * Connects the HMS game and pay agent to the CommonGame flow. The constructor initializes HMSAgent
 * when given the Application, onCreate connects with the Activity, and login runs only after the
 * connection reports success. A login requested before that sets isTryAgain, so the connect
 * callback starts the login itself. Payment builds and signs a PayReq and maps its result code to
 * callPaySuccess or callPayFail, and the resume and pause hooks show or hide the float window once
 * initSdk is set.
 */
package cn.welleno.sdk.multisdk.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Locale;
import cn.welleno.sdk.multisdk.CommonGame;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HuaweiGame extends CommonGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface, MultiSDKCallBackInterface, MultiSDKDataInterface {
	public static final String TAG = HuaweiGame.class.getSimpleName();
	/**
	 * Set only in the connect callback when rst is 0; it gates login and the float window calls.
	 */
	private boolean initSdk = false;
	/**
	 * Set when checkUpdate reports back, so later successful connects skip the update check.
	 */
	private boolean hasCheckUpdate = false;
	private static final String payCallbackUrl = "http://callback.example/icallback.php/icallback/ICallback19";

	public HuaweiGame(Context mContext, ConfigInfo gai) {
		super(mContext, gai);
		// HMSAgent.init needs the Application, so any other context skips it.
		if (null != mContext && mContext instanceof Application) {
			HMSAgent.init((Application) mContext);
		}
	}

	@Override
	public void onCreate(Context mContext) {
		// huaweiInit casts this to Activity; a non-Activity context means no connect happens and
		// initSdk stays false.
		this.context = mContext;
		huaweiInit();
	}

	@Override
	protected void doLogin() {
		if (initSdk) {
			huaweiLogin();
		} else {
			// Marks a pending login that the connect callback runs once rst is 0.
			isTryAgain = true;
			huaweiInit();
		}
	}

	public synchronized void huaweiInit() {
		if (null != context && context instanceof Activity) {
			activity = (Activity) context;
			HMSAgent.connect(activity, new ConnectHandler() {
				public void onConnect(int rst) {
					Utils.debug(TAG, "onConnect to huawei rst:" + rst);
					// On rst 0 the pending login is started after the update check is launched.
					if (rst == 0) {
						initSdk = true;
						Utils.debug(TAG, "init huawei SDK SUCCESS!");
						if (!hasCheckUpdate) {
							HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
								public void onResult(int rst) {
									Utils.debug(TAG, "check app update rst:"+ rst);
									hasCheckUpdate = true;
								}
							});
						}
						if (isTryAgain) {
							// Cleared before logging in, so a later reconnect does not start a
							// second login.
							isTryAgain = false;
							huaweiLogin();
						}
					} else if (rst == 13) {
						// Code 13 retries the whole connect; any other nonzero code leaves initSdk
						// false and isTryAgain set, so the next doLogin connects again.
						huaweiInit();
					}
				}
			});
		}
	}

	public synchronized void huaweiLogin() {
		Utils.debug(TAG, "huaweiLogin");
		int flag = 1;
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onChange() {
				if (null != cbListener) {
					// The account change is forwarded only when a listener is set.
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}

			@Override
			public void onResult(int retCode, GameUserData gameUserData) {
				Utils.debug(TAG, "huaweiLogin result --> retCode=" + retCode);
				switch (retCode) {
				// 登录成功
				case 0:
					if (null != gameUserData) {
						Utils.debug(TAG, "huaweiLogin Success! userData=" + gameUserData.toString());
						HMSAgent.Game.showFloatWindow(activity);
						// No token is passed, only the player id; a success code with null user
						// data produces no callback.
						onGotUserInfoByToken("", gameUserData.getPlayerId());
					}
					break;
				// 再次调用登录接口
				case 7003:
				case 7004:
					// Codes 7003 and 7004 start a fresh login with a new handler; other failures
					// are dropped silently.
					huaweiLogin();
					break;
				default:
					break;
				}
			}
		}, flag);
	}

	@Override
	protected void doSdkPay() {
		// Locale.US keeps a dot as the decimal separator, so an amount of 6 becomes "6.00".
		String money = String.format(Locale.US, "%.2f", payInfo.getAmount());
		PayReq payReq = new PayReq();
		payReq.productName = payInfo.getProductName();
		payReq.productDesc = payInfo.getProductMsg();
		payReq.applicationID = configInfo.getAppid();
		payReq.merchantId = configInfo.getCpId();
		// The order number is the request id, tying the payment result to this order.
		payReq.requestId = orderNumber;
		payReq.amount = money;
		payReq.merchantName = ResUtil.getResStr(context, "company");
		payReq.country = "CN";
		payReq.currency = "CNY";
		payReq.sdkChannel = 3;
		payReq.serviceCatalog = "X6";
		payReq.url = payCallbackUrl;
		Utils.debug(TAG, "HuaweiPay doSdkPay-->params=" + payReq.toString());
		// The signature covers the fields set above, so it must be computed after them and before
		// pay; the app secret is the signing key.
		String sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), configInfo.getAppSecret());
		payReq.sign = sign;
		Utils.debug(TAG, "HuaweiPay doSdkPay-->params.sign=" + payReq.sign);
		
		HMSAgent.Pay.pay(payReq, new PayHandler() {
			@Override
			public void onResult(int rstCode, PayResultInfo rst) {
				String msg = "PayInfo is Null";
				if (null != rst) {
					msg = rst.getErrMsg();
					Utils.debug(TAG, "HuaweiPay result-->payInfo=" + rst.toString());
				}
				Utils.debug(TAG, "HuaweiPay result-->retCode=" + rstCode + ",ErrMsg=" + msg);
				// Only 0 counts as success; the three excluded codes trigger neither callback, and
				// any other code fails with the SDK message or "PayInfo is Null".
				if (rstCode == 0) {
					callPaySuccess();
				} else if (rstCode != -1005
					&& rstCode != 30002
					&& rstCode != 30005) {
					callPayFail(rstCode, msg);
				}
			}
		});
	}

	@Override
	protected void doSdkLogout() {
		
	}

	@Override
	public void setCallBackListener(SDKCallBackListener sdkCallBackListener) {
		this.cbListener = sdkCallBackListener;
	}

	@Override
	public void submitRoleData(Context mContext, UserInfo roleInfo) {
		// A null roleInfo is ignored entirely, and the game-server submission runs without waiting
		// for the HMS save result.
		if (null != roleInfo) {
			GamePlayerInfo playerInfo = new GamePlayerInfo();
			playerInfo.rank = String.valueOf(roleInfo.getGame_grade());
			playerInfo.role = roleInfo.getNickName();
			playerInfo.area = roleInfo.getZoneName();
			HMSAgent.Game.savePlayerInfo(playerInfo, new SaveInfoHandler() {
				@Override
				public void onResult(int retCode) {
					Utils.debug(TAG, "角色数据提交结果-->retCode=" + retCode);
				}
			});
			submitRoleDataToGo(mContext, roleInfo);
		}
	}

	@Override
	public void onDestroy(Context mContext) {
	}

	@Override
	public void onResume(Context mContext) {
		// 显示浮标
		if (initSdk) {
			// mContext must be an Activity here, or the cast throws.
			HMSAgent.Game.showFloatWindow((Activity) mContext);
		}
	}

	@Override
	public void onPause(Context mContext) {
		// 隐藏浮标
		if (initSdk) {
			HMSAgent.Game.hideFloatWindow((Activity) mContext);
		}
	}

	@Override
	public void onStop(Context mContext) {
	}

	@Override
	public void onStart(Context mContext) {
	}

	@Override
	public void onRestart(Context mContext) {
	}
}
