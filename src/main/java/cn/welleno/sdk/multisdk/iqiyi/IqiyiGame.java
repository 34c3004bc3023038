/*
 * Connects the iQIYI GamePlatform SDK to the CommonGame flow. onCreate with an Activity runs
 * init_sdk, and its success callback sets isInitSucc and registers the login and payment
 * listeners; login, pay and logout do nothing before that. Login results reach
 * onGotUserInfoByToken with the user's sign and uid, and payment codes become callPaySuccess or
 * callPayFail. Role submissions store roleId and serverId, which later payments reuse, and report
 * entering the game or creating a role under a server id prefixed with "ppsmobile_s".
 */
package cn.welleno.sdk.multisdk.iqiyi;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.iqiyi.sdk.listener.GamePlatformInitListener;
import com.iqiyi.sdk.listener.LoginListener;
import com.iqiyi.sdk.listener.PayListener;
import com.iqiyi.sdk.platform.GamePlatform;
import com.iqiyi.sdk.platform.GameUser;

public class IqiyiGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKCallBackInterface, 
	MultiSDKMoreLifeManageInterface, MultiSDKRoleInfoInterface, MultiSDKDataInterface, MultiSDKSwitchAccountInterface {
	private static final String TAG = IqiyiGame.class.getSimpleName();
    /**
     * Null until init_sdk runs, which is why every lifecycle hook checks it first.
     */
    private GamePlatform platform;
    /**
     * Set by the latest role submission; a payment before any submission sends "ppsmobile_snull"
     * and a null roleId.
     */
    private String serverId;
	private String roleId;

	public static IqiyiGame newInstance(Context mContext, ConfigInfo gai) {
		return new IqiyiGame(mContext, gai);
	}

	public IqiyiGame(Context mContext, ConfigInfo gai) {
		super(mContext, gai);
	}

	@Override
	public void onCreate(Context mContext) {
		Utils.debug(TAG, "IqiyiGame onCreate");
		if (null != mContext && mContext instanceof Activity) {
			context = mContext;
			activity = (Activity) mContext;
			// A failed init leaves isInitSucc false, so the next onCreate tries again.
			if (!isInitSucc) {
				init_sdk();
			}
		}
	}

	@Override
	public void onStart(Context mContext) {
	}

	@Override
	public void onResume(Context mContext) {
		if (platform != null) {
			platform.onActivityResume();
		}
	}

	@Override
	public void onPause(Context mContext) {
		if (platform != null) {
			platform.onActivityPause();
		}
	}

	@Override
	public void onStop(Context mContext) {
	}

	@Override
	public void onRestart(Context mContext) {
	}

	@Override
	public void onDestroy(Context mContext) {
		if (platform != null) {
			platform.onActivityDestroy();
		}
	}

	/**
	 * 爱奇艺游戏sdk初始化
	 */
    public void init_sdk() {
        Utils.debug(TAG, "IqiyiGame sdk init-->gameId=" + configInfo.getGameId());
    	// 初始化SDK并设置初始化监听器
        platform = GamePlatform.getInstance();
        // The listeners are added only in onSuccess, so a failed init leaves no login or payment
        // callbacks registered.
        platform.initPlatform(activity, configInfo.getGameId(), new GamePlatformInitListener() {
			@Override
			public void onFail(String message) {
				isInitSucc = false;
				Utils.debug(TAG, "iqiyi SDK init onFail !msg=" + message);
			}

			@Override
			public void onSuccess() {
				isInitSucc = true;
				add_loginListener();
				add_paymentListener();
				Utils.debug(TAG, "iqiyi SDK init onSuccess !");
			}
		});
    }

    /**
     * 调用爱奇艺SDK登录
     */
	@Override
	protected void doLogin() {
		// Before a successful init this returns without logging in and without any callback.
		if (isInitSucc && platform != null) {
			platform.iqiyiUserLogin(activity);
		}
	}

	/**
	 * 调用爱奇艺SDK支付
	 */
	@Override
	protected void doSdkPay() {
		if (isInitSucc && payInfo != null && platform != null && activity != null) {
			// The fraction is dropped, so 6.5 becomes 6; the order number fills both trailing
			// order fields.
			int amount = (int) payInfo.getAmount().floatValue();
	        platform.iqiyiPayment(activity, amount, roleId, "ppsmobile_s" + serverId, orderNumber, orderNumber);
		}
	}

	@Override
	public void logout(Context mContext, UserInfo user, SDKCallBackListener sdkCallBackListener) {
		// Unless every condition holds, nothing happens and logoutListener is not replaced.
		if (isInitSucc && mContext != null && mContext instanceof Activity && sdkCallBackListener != null) {
			this.context = mContext;
			this.activity = (Activity) mContext;
			logoutListener = sdkCallBackListener;
			doSdkLogout();
		}
	}

    /**
     * 调用爱奇艺SDK注销
     */
	@Override
	protected void doSdkLogout() {
		if (platform != null) {
			platform.iqiyiUserLogout(activity);
		}
	}

    /**
     * 监听登录
     */
    public void add_loginListener() {
    	if (platform != null) {
    		platform.addLoginListener(new LoginListener() {
    			@Override
    			public void loginResult(int code, GameUser user) {
    				Utils.debug(TAG, "loginResult-->resultCode=" + code);
    				// Only code 1 with a user counts as success; the slider bar is set up before
    				// user info is requested.
    				if (code == 1 && user != null) { // 登录成功
    					Utils.debug(TAG, "loginResult-->user=" + user.toString());
    	                platform.initSliderBar(activity);
    	                
    	                // The user's sign serves as the token and uid as the account id.
    	                onGotUserInfoByToken(user.sign, user.uid);
    				} else { // 登录失败
    					Utils.showMsg(activity, "登录失败，请重试!");
    				}
    			}
				
				@Override
				public void logout() {
					// 通知切换账号并重新登录
					if (null != cbListener) {
						// The game is told first, then the SDK re-login starts; with no listener
						// set, neither happens.
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
						platform.iqiyiChangeAccount(activity);
					}
				}
				
				@Override
				public void exitGame() {
					if (null != logoutListener) {
						// logoutListener is only set by logout, so an exit before any logout call
						// notifies no one.
						logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
					}
				}
			});
    	}
    }

    /**
     * 监听支付
     */
    public void add_paymentListener() {
    	if (platform != null) {
    		platform.addPaymentListener(new PayListener() {
    			public void paymentResult(int pcode) {
    				// 这里是充值的回调
    				if (2 == pcode) {
    					Utils.debug(TAG, "充值成功啦,通知后台吧");
    					callPaySuccess();
    				} else {
    					callPayFail(Contants.PAY_FAIL_CODE, "pay_result = " + pcode + "  支付失败！");
    				}
    			}
    			// Leaving the pay screen only logs and reports neither success nor failure.
    			public void leavePlatform() {
    				// 这里是用户离开 SDK 支付平台的回调
    				Utils.debug(TAG, "用户离开 SDK 支付平台");
    			}
    		});
    	}
    }

	@Override
	public void setCallBackListener(SDKCallBackListener sdkCallBackListener) {
		this.cbListener = sdkCallBackListener;
	}

	@Override
	public void submitRoleData(Context mContext, UserInfo roleInfo) {
		if (null != mContext && null != roleInfo) {
			Utils.debug(TAG, "submitRoleInfo-->userInfo=" + roleInfo.toString());
			// The user id stands in as the role id here, while submitRoleInfo uses the real role
			// id; the submission type is fixed at 1.
			roleId = String.valueOf(roleInfo.getUserId());
			serverId = String.valueOf(roleInfo.getZoneId());
			// 提交角色数据到爱奇艺
			submitRoleDataToIqiyi(1, serverId);
			// 提交角色数据到游戏服务器
			submitRoleDataToGo(mContext, roleInfo);
		}
	}

	@Override
	public void submitRoleInfo(Context mContext, RoleInfo roleInfo, int mType) {
		if (null != mContext && null != roleInfo) {
			Utils.debug(TAG, "submitRoleInfo-->submitType=" + mType + ",roleInfo=" + roleInfo.toString());
			// The caller's type decides whether entering the game or creating a role is reported.
			roleId = String.valueOf(roleInfo.getRoleId());
			serverId = String.valueOf(roleInfo.getZoneId());
			// 提交角色数据到爱奇艺
			submitRoleDataToIqiyi(mType, serverId);
		}
	}

	/**
	 * 完成角色数据提交到爱奇艺
	 * @param mType 提交类型，1代表进入游戏，2代表创建角色
	 * @param zoneId	区服ID
	 */
	private void submitRoleDataToIqiyi(int mType, String zoneId) {
		if (platform != null) {
			// Types other than the two GoGameSDK constants are ignored; the literal 1 from
			// submitRoleData reaches enterGame only if SUBMIT_TYPE_LOGIN equals 1.
			switch (mType) {
			case GoGameSDK.SUBMIT_TYPE_LOGIN: // 进入游戏
				Utils.debug(TAG, "submitRoleInfo-->enterGame");
				// Zone 12 becomes "ppsmobile_s12", the same server id form that payments send.
				platform.enterGame(context, "ppsmobile_s" + zoneId);
				break;
			case GoGameSDK.SUBMIT_TYPE_CREATE_ROLE: // 创建角色
				Utils.debug(TAG, "submitRoleInfo-->createRole");
				platform.createRole(context, "ppsmobile_s" + zoneId);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void switchAccount(Context mContext, UserInfo info, ResultListener l) {
		if (null != mContext && mContext instanceof Activity && platform != null) {
			// The stored activity is used rather than mContext, and the ResultListener is never
			// called.
			platform.iqiyiChangeAccount(activity);
		}
	}

}
