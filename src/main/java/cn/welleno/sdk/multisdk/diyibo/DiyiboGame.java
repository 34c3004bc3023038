/*
 * Connects the game to the DybSdkMatrix SDK, implementing the shared SDK interfaces directly. The
 * first login runs the vendor init once, and later logins go straight to the vendor login; both
 * run on the UI thread. The vendor token and user id are exchanged through GotUserInfoTask for a
 * GO account reported to loginListener. Pay first fetches a GO order number through
 * GotPayOrderTask, then starts the vendor payment with that order. That payment takes the zone id
 * and nickname from the UserInfo last passed to submitRoleData, so role data has to be submitted
 * before pay.
 */
package cn.welleno.sdk.multisdk.diyibo;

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

import com.dyb.gamecenter.sdk.listener.DybSdkExitListener;
import com.dyb.gamecenter.sdk.listener.DybSdkUserListener;
import com.dyb.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dyb.gamecenter.sdk.pay.DybSdkPayListener;

public class DiyiboGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKCallBackInterface,
		MultiSDKDataInterface {

	public static final String TAG = "GoGameSDK";
	/**
	 * Set once the vendor init has run; login checks it to decide whether to init first.
	 */
	private boolean initSdk = false;
	private boolean isLogin = false;
	/**
	 * Set only by submitRoleData; pay reads its zone id and nickname.
	 */
	private UserInfo mUserInfo;
	private ResultListener loginListener;
	private ResultListener payListener;
	private PayInfo payInfo;
	private SDKCallBackListener cbListener;
	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;
	/**
	 * Replaced on every login and pay, so callbacks and later vendor calls use the most recent
	 * context.
	 */
	private Context context;
	private ConfigInfo configInfo;

	public DiyiboGame(Context context, ConfigInfo configBean) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configBean;
		this.context = context;
	}

	public static DiyiboGame newInstance(Context context, ConfigInfo configBean) {
		return new DiyiboGame(context, configBean);
	}

	@Override
	public void login(Context context, ResultListener resultListener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		loginListener = resultListener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On the first call this takes the init branch, which itself ends by calling
				// Login.
				if (initSdk) {
					Login();
				} else {
					initSdk();
				}
			}
		});

	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.context = context;
		this.payInfo = payInfo;
		payListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkPay();
			}
		});
	}

	@Override
	public void onResume(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}

	@Override
	public void onDestroy(Context context) {

	}

	/* ******************* 各自SDK代码****************************************** */

	private void initSdk() {
		// The flag is set right after init, so a second login skips straight to Login.
		DybSdkMatrix.init((Activity) context, 1);
		initSdk = true;
		Login();
	}

	/**
	 * 登陆
	 */
	public synchronized void Login() {
		// Only success is handled here. The numeric user id becomes the account string, e.g. 12345
		// becomes "12345".
		DybSdkMatrix.executeLogin((Activity) context, new DybSdkUserListener() {

			@Override
			public void onSuccess(long userId, String userToken, boolean isFirstLogin) {
				onGotUserInfoByToken(userToken, userId + "");
			}
		});
	}

	private void onGotUserInfoByToken(String token, String Account) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		// The vendor token and user id are exchanged with the GO server for the game's own user
		// record.
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, token, Account,
				new UserInfoListener() {

					@Override
					public void onGotUserInfo(SdkUserInfo sdkUserInfo) {
						// Only a non-null, valid record counts as a login. Its login time is saved
						// under INSTALLATION / LogTime before the game is told.
						if (sdkUserInfo != null && sdkUserInfo.isValid()) {
							Utils.showLog(
									Utils.DEBUG,
									TAG,
									"登录成功！返回,UserID:"
											+ sdkUserInfo.getUserId()
											+ ",GoUserID:"
											+ sdkUserInfo.getGoUserId());
							// 保存用户登录时间
							SPUtil.saveSysMap(context, "INSTALLATION",
									"LogTime",
									sdkUserInfo.getLoginTime());
							// The game receives the GO account and GO user id, not the vendor ids.
							Bundle dataInfo = new Bundle();
							dataInfo.putString("Account",
									sdkUserInfo.getGoUserAccount());
							dataInfo.putString("UserId",
									sdkUserInfo.getGoUserId());
							if (loginListener != null) {
								loginListener.onSuccess(dataInfo);
							}
						} else {// 获取用户信息接口调用失败
							// An invalid record and a failed request (onGotFail below) both give
							// LOGIN_FAIL_CODE with the same resource message.
							if (loginListener != null) {
								loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
										ResUtil.getResStr(context,
												"get_user_fail"));
							}
						}
					}

					@Override
					public void onGotFail(int code, String msg) {
						if (loginListener != null) {
							loginListener.onFailture(Contants.LOGIN_FAIL_CODE,
									ResUtil.getResStr(context, "get_user_fail"));
						}
					}
				});
	}

	/**
	 * 支付
	 */
	private synchronized void SdkPay() {
		// A GO order number is fetched first. payListener gets onSuccess with Key 2001 and
		// UserOrder before the vendor pay opens, then Key 2002 with the same order on vendor
		// success.
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo,
				new PayInfoListener() {

					@Override
					public void onGotOrderNumber(String orderNumber) {
						// A null order number (the order request was cancelled) reaches payListener as 2003.
						if (orderNumber != null) {
							final Bundle dataInfo = new Bundle();
							dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
							dataInfo.putString("UserOrder", orderNumber);
							if (payListener != null) {
								payListener.onSuccess(dataInfo);
							}

							// The amount is rounded to fen: 6.0 gives 600 and 19.99 gives 1999.
							int price = (int) Math.round(payInfo.getAmount() * 100.0); // 金额（单位分）
							// The product id must be a decimal integer string, e.g. "1001" gives
							// 1001; otherwise parseInt throws NumberFormatException.
							int waresid = Integer.parseInt(payInfo
									.getProductId()); // 计费代码
							// Seconds since the epoch, cast from long to int.
							int game_create_time = (int) (System
									.currentTimeMillis() / 1000); // 游戏创建订单时间（秒）

							String game_notify = "http://callback.example/icallback.php/icallback/ICallback14"; // 游戏服务器回调地址
							// Server id and role name come from the UserInfo last given to
							// submitRoleData.
							String server_id = "" + mUserInfo.getZoneId(); // 游戏服务器的SERVER_ID
							String role = mUserInfo.getNickName(); // 游戏角色名

							// The GO order number goes in both as the order number and as the
							// passthrough value.
							DybSdkMatrix.executePay((Activity) context, // activity
									waresid, // 计费代码
									price, // 金额（单位分）
									orderNumber, // 订单号
									game_create_time, // 游戏创建订单时间
									orderNumber, // 透传参数
									game_notify, // 游戏服务器回调地址
									server_id, // 游戏服务器SERVER_ID
									role, // 游戏角色名
									new DybSdkPayListener() { // 支付回调

										// 支付请求成功
										@Override
										public void onSuccess() {
											if (payListener != null) {
												Bundle paid = new Bundle();
												paid.putInt("Key", Contants.PAY_FINISH_CODE);
												paid.putString("UserOrder", orderNumber);
												payListener.onSuccess(paid);
											}
										}

										// 支付请求失败
										@Override
										public void onFailed(int Status,
												String Message) {
											if (payListener != null) {
												// A vendor failure maps to code 1 with the vendor
												// message; the vendor status is not passed on.
												payListener.onFailture(1,
														Message);
											}
										}
									});
						} else if (payListener != null) {
							payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
						}
					}

					@Override
					public void onGotFail(int code, String msg) {
						// A failed order request gives PAY_FAIL_CODE, unlike the null-order case
						// above, which gives PAY_NOT_FINISH_CODE.
						Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg="
								+ msg);
						if (payListener != null) {
							payListener
									.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
						}
					}
				});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	}

	// 保存提交的角色数据
	@Override
	public void submitRoleData(Context context, UserInfo userinfo) {
		// Only the reference is kept; pay reads it later.
		mUserInfo = userinfo;
	}

	@Override
	public void logout(Context context, UserInfo userinfo,
			final SDKCallBackListener listener) {
		// The exit callback uses the listener passed here, which also replaces cbListener.
		cbListener = listener;
		DybSdkMatrix.executeExit((Activity) context, new DybSdkExitListener() {

			@Override
			public void exit() {
				listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
			}
		});
	}
}
