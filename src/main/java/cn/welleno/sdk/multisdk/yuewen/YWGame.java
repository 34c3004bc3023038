/*
 * Connects the game's multi-SDK interfaces to the YWGameSDK bridge for login, payment, logout,
 * role reporting and lifecycle events. login records its listener and, on the UI thread, either
 * logs in directly or first initializes the bridge and logs in from the init callback. The session
 * id from the bridge login is exchanged through GotUserInfoTask for a backend account, which is
 * reported as an Account/UserId bundle. pay first obtains an order number through GotPayOrderTask,
 * reports it, then starts the bridge charge using the server id stored by submitRoleData. The
 * context, listeners, payInfo, Sid and initSdk are fields shared between these calls.
 */
package cn.welleno.sdk.multisdk.yuewen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.yw.game.bridge.IInitCallback;
import com.yw.game.bridge.YWGameLoginCallback;
import com.yw.game.bridge.YWGameLogoutCallback;
import com.yw.game.bridge.YWGameOnlineChargeCallback;
import com.yw.game.bridge.YWGameSDK;

public class YWGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface, MultiSDKDataInterface {

	public static final String TAG = "GoGameSDK";

	/**
	 * Each login or pay call replaces the stored listener, so a callback reaches whichever
	 * listener was passed most recently.
	 */
	private ResultListener loginListener;
	private ResultListener payListener;
	private SDKCallBackListener cbListener;
	private Context context;
	private ConfigInfo configInfo;
	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;
	private PayInfo payInfo;
	/**
	 * Set only from the init callback's result; it gates lifecycle forwarding and decides whether
	 * login must initialize first.
	 */
	private boolean initSdk = false;
	/**
	 * Zone id as a string, set by submitRoleData and passed as the server id to the bridge charge.
	 */
	private String Sid;

	public YWGame(Context context, ConfigInfo configBean) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configBean;
		this.context = context;
	}

	public static YWGame newInstance(Context context, ConfigInfo configBean) {
		return new YWGame(context, configBean);

	}

	@Override
	public void login(Context con, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		// The field is replaced because initSdk and the user-info request read context later; the
		// cast below requires an Activity.
		this.context = con;
		Activity activity = ((Activity) con);
		loginListener = listener;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initSdk) {
					Login();
				}else{
					initSdk();
				}
			}
		});
	}

	@Override
	public void pay(Context con, final PayInfo pinfo, final ResultListener listener) {
		this.context = con;
		this.payInfo = pinfo;
		Activity activity = (Activity) con;
		payListener = listener;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkPay();
			}
		});
	}

	@Override
	public void logout(Context con, UserInfo info, final SDKCallBackListener listener) {
		// Only a successful logout reaches the listener; errors and cancels produce no callback.
		YWGameSDK.logout(new YWGameLogoutCallback() {
			@Override
			public void logoutSuccessed() {
				listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
			}

			@Override
			public void logoutError(String msg) {
			}

			@Override
			public void logoutCanceled() {
			}
		});
	}

	@Override
	public void onResume(Context con) {
		// Lifecycle events are forwarded only after init has reported success.
		if (initSdk) {
			YWGameSDK.onResume();
		}
	}

	@Override
	public void onPause(Context con) {
		if (initSdk) {
			YWGameSDK.onPause();
		}
	}

	@Override
	public void onDestroy(Context con) {
		if (initSdk) {
			YWGameSDK.onDestroy();
		}
	}

	/**
	 * 初始化
	 */
	private void initSdk() {
		YWGameSDK.init((Activity)context, configInfo.getAppid(), false, true, new IInitCallback() {
			@Override
			public void initCompleted(boolean success) {
				// Records the init result and then starts login in either case.
				initSdk = success;
				Login();
			}
		});
	}

	/**
	 * 登陆。
	 */
	public synchronized void Login() {
		YWGameSDK.login(new YWGameLoginCallback() {
			@Override
			public void loginResultCallBack(String sid) {
				// The bridge session id serves as the token, with an empty platform uid.
				onGotUserInfoByToken(sid, "");
			}
		});
	}

	private void onGotUserInfoByToken(String token, String platformUid) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, token, platformUid, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo sdkUserInfo) {
				// A null or invalid user is reported like a request failure, as LOGIN_FAIL_CODE
				// with the get_user_fail resource string.
				if (sdkUserInfo != null && sdkUserInfo.isValid()) {
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + sdkUserInfo.getUserId() + ",GoUserID:" + sdkUserInfo.getGoUserId());
					// Persists the server login time under the INSTALLATION map, key LogTime.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", sdkUserInfo.getLoginTime());
					Bundle loginInfo = new Bundle();
					loginInfo.putString("Account", sdkUserInfo.getGoUserAccount());
					loginInfo.putString("UserId", sdkUserInfo.getGoUserId());
					if (loginListener != null) {
						loginListener.onSuccess(loginInfo);
					}
				} else {
					if (loginListener != null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
					}
				}

			}

			@Override
			public void onGotFail(int code, String msg) {
				if (loginListener != null) {
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
				}
			}
		});
	}

	private synchronized void SdkPay() {
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

			@Override
			public void onGotOrderNumber(String order_number) {
				if (order_number != null) {
					final Bundle dataInfo = new Bundle();
					// On the success path payListener gets onSuccess twice: first with Key
					// PAY_GOT_ORDER_CODE, then, after charging, a copy with Key PAY_FINISH_CODE.
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					if (payListener != null) {
						payListener.onSuccess(dataInfo);
					}
					// The amount is narrowed to float for the bridge, and the backend order number
					// links the charge to the order.
					YWGameSDK.charge(Sid, payInfo.getAmount().floatValue(), payInfo.getProductId(), payInfo.getProductName(), order_number, new YWGameOnlineChargeCallback() {
						@Override
						public void rechargeCallBack(int resultCode) {
							switch (resultCode) {
							// Results -1 and 0 are failures reported with code 1 and an empty
							// message, 1 is success, and any other code is ignored.
							case -1:
							case 0:
								//充值失败
								if (payListener != null) {
									payListener.onFailture(1, "");
								}
								break;
							case 1:
								//充值成功
								if (payListener != null) {
									// Copies the bundle so the UserOrder value carries over while
									// the first bundle's Key stays unchanged.
									Bundle paid = new Bundle(dataInfo);
									paid.putInt("Key", Contants.PAY_FINISH_CODE);
									payListener.onSuccess(paid);
								}
								break;
							}
						}
					});
				} else if (payListener != null) {
					// A null order number is reported as PAY_NOT_FINISH_CODE.
					payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				// A failed order request is logged and reported as PAY_FAIL_CODE.
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
				if (payListener != null) {
					payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// Concatenating with an empty string turns the zone id into text, for example zone 12
		// becomes "12".
		Sid = userInfo.getZoneId() + "";
		Utils.showLog(Utils.DEBUG, TAG, "ServerId:" + Sid);
		YWGameSDK.setServerId(Sid, userInfo.getUserId());
	}
}
