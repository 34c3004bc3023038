/*
 * Connects the Moge SDK (MGSDKManager) to the shared multi-SDK interfaces without a common base
 * class. The SDK instance is created lazily on the first login, so the lifecycle hooks do nothing
 * until then, and pay and logout rely on an earlier login. Login gets a memkey from the SDK and
 * exchanges it for a user record through GotUserInfoTask. Pay first asks GotPayOrderTask for an
 * order number, reports it to the pay listener, and only then opens the SDK payment. Logout and
 * account-switch events raised by the SDK are forwarded to cbListener, which setCallBackListener
 * stores.
 */
package cn.welleno.sdk.multisdk.leyou;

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
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.moge.sdk.MGSDKManager;
import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;

public class LeyouGame implements MultiSDKInterface, MultiSDKLifeMangeInterface ,MultiSDKCallBackInterface{
	public static final String TAG = "GoGameSDK";
	/**
	 * Stays null until initSdk runs from login, so every method that dereferences it assumes a
	 * login has happened.
	 */
	private MGSDKManager sdk;
	private Context context;
	private ResultListener loginListener;
	private ResultListener payListener;
	private PayInfo payInfo;
	private boolean initSdk = false;
	private ConfigInfo configInfo;
	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;
	Bundle dataInfo;
	private  SDKCallBackListener cbListener;

	public static LeyouGame newInstance(Context context, ConfigInfo info) {
		return new LeyouGame(context, info);
	}

	public LeyouGame(Context context, ConfigInfo info) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = info;
		this.context = context;

	}

	@Override
	public void onResume(Context context) {
		// Until login has created the SDK, lifecycle calls are silently ignored.
		if (sdk != null) {
			sdk.onResume();
		}
	}

	@Override
	public void onPause(Context context) {
		if (sdk != null) {
			sdk.onPause();
		}

	}

	@Override
	public void onDestroy(Context context) {
		if (sdk != null) {
			sdk.onDestroy();
		}

	}

	@Override
	public void login(Context context, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		// The context must be an Activity, because the work is posted with runOnUiThread.
		this.context = context;
		this.loginListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The SDK is set up on the UI thread during the first login. initSdk sets the
				// flag, so later logins go straight to Login().
				if (!initSdk) {
					initSdk();
				}
				Login();

			}
		});

	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// SdkPay calls sdk.pay, so pay needs login to have created sdk first.
				SdkPay();
			}
		});

	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			final SDKCallBackListener listener) {
		// The listener is called only when the exit succeeds, and onFailure reports nothing.
		sdk.exit(context, new OnExitListener() {

			@Override
			public void onSuccess() {
				listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");

			}

			@Override
			public void onFailure() {

			}
		});

	}

	/**
	 * Creates, initialises and starts the SDK, then registers the logout and account-switch
	 * listeners. Both forward to cbListener at the time of the event, so setCallBackListener may
	 * be called before or after this.
	 */
	private void initSdk() {
		sdk = MGSDKManager.getInstance(context);
		sdk.init(context);
		sdk.onCreate();
		initSdk = true;
		sdk.setUserLogoutListener(new OnUserLogoutListener() {

			@Override
			public void onLogoutSuccess(int resultCode, String msg) {
				// 退出成功以后的回调函数
				if (cbListener != null) {
					cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				}
			}

			@Override
			public void onLogoutFailure(int resultCode, String msg) {
				// 退出失败以后的回调函数
			}
		});
		
		sdk.setSwitchAccountListener(new OnSwitchAccountListener() {

			@Override
			public void onSuccess(LoginResult result) {
				//切换账号成功回调
				if (cbListener != null) {
					cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
				}
			}

			@Override
			public void onFailure(int resultCode, String msg) {
			}

			@Override
			public void onCancel() {
			}
		});
	}
	/**
	 * Takes this object's lock, but the SDK callback may arrive after the method returns, so the
	 * lock does not cover the token exchange.
	 */
	public synchronized void Login() {

		this.sdk.login(context, true, new OnLoginListener() {

			@Override
			public void onLoginSuccess(LoginResult result) {

				// The SDK's memkey is used as the session token and its username as the uin for
				// the server lookup.
				onGotUserInfoByToken(result.memkey, result.username);
			}

			@Override
			public void onLoginFailure(int resultCode, String msg) {
				if (loginListener != null) {
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE, msg);
				}
			}
		});
	}

	/**
	 * Sends the token to the server and reports the result through loginListener. A missing or
	 * invalid user, or a request failure, becomes LOGIN_FAIL_CODE with the localized get_user_fail
	 * text. On success the Bundle carries Account and UserId.
	 */
	private void onGotUserInfoByToken(String sid, String uin) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, sid, uin,
				new UserInfoListener() {

					@Override
					public void onGotUserInfo(SdkUserInfo userInfo) {

						if (userInfo != null && userInfo.isValid()) {
							// 处理返回的信息
							Utils.showLog(Utils.DEBUG, TAG,
									"登录成功！返回,UserID:"
											+ userInfo.getUserId() + ",GoUserID:"
											+ userInfo.getGoUserId());

							// Saves the server login time under the INSTALLATION preferences
							// before the caller is told the login succeeded.
							SPUtil.saveSysMap(context,
									"INSTALLATION",
									"LogTime", userInfo.getLoginTime());

							Bundle dataInfo = new Bundle();
							dataInfo.putString("Account",
									userInfo.getGoUserAccount());
							dataInfo.putString("UserId", userInfo.getGoUserId());
							if (loginListener != null) {
								loginListener.onSuccess(dataInfo);
							}

						} else {

							if (loginListener != null) {
								loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil
										.getResStr(context, "get_user_fail"));
							}

						}
					}

					@Override
					public void onGotFail(int code, String msg) {
						if (loginListener != null) {
							loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(
									context, "get_user_fail"));
						}
					}
				});
	}

	/**
	 * Two stages: the server order number is reported with Key PAY_GOT_ORDER_CODE before the SDK
	 * payment screen opens. A null order number is treated as an unfinished payment and no SDK
	 * call is made.
	 */
	private synchronized void SdkPay() {
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

			@Override
			public void onGotOrderNumber(String order_number) {
				// 处理返回的信息
				if (order_number != null) {
					Bundle dataInfo = new Bundle();
					dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
					dataInfo.putString("UserOrder", order_number);
					if (payListener != null) {
						payListener.onSuccess(dataInfo);
					}
					// 支付信息
					int money = (int) payInfo.getAmount().floatValue();// 商品金额
					String productName = payInfo.getProductName();// 商品名称
					String productDesc = payInfo.getProductMsg();// 商品描述
					String transNo = order_number;// 交易号
					// The order number from the server is passed as the SDK transaction number,
					// which links the two records.
					sdk.pay(context, "roleid", "rolename", "1", money + "", "1",
							productName, productDesc, transNo,
							new OnPaymentListener() {

								@Override
								public void onPayFailure(int resultCode,
										String title, String msg) {
									if (payListener != null) {
										payListener
												.onFailture(
														1,
														title);
									}
								}

								@Override
								public void onPaySuccess(PaymentResult result) {
									if (payListener != null) {
										// Copies the order Bundle, so the UserOrder entry is kept
										// while Key is overwritten with PAY_FINISH_CODE.
										Bundle paid = new Bundle(dataInfo);
										paid.putInt("Key", Contants.PAY_FINISH_CODE);
										payListener.onSuccess(paid);
									}
								}
							});
				} else if (payListener != null) {
					// Reached only when the order number is null.
					payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg="
						+ msg);
				if (payListener != null) {
					payListener.onFailture(Contants.PAY_FAIL_CODE,
							"用户未完成支付操作");
				}
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener = listener;
	}
}
