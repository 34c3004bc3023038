/*
 * Base for channel SDK adapters. login, pay and logout check their arguments, keep the context,
 * activity and listeners, and then hand off to the subclass hooks doLogin, doSdkPay and
 * doSdkLogout. After a channel login, onGotUserInfoByToken exchanges the token with the server and
 * reports the account through loginListener. pay first creates a server order, reports it, and
 * only then calls doSdkPay. Subclasses finish the payment through callPaySuccess or callPayFail.
 * The role sent through onSubmitRoleInfoToServer is kept and stamped onto later payments.
 */
package cn.welleno.sdk.multisdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.roleInfo.SubmitRoleInfoTask;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public abstract class CommonGame implements MultiSDKInterface {
	protected static final String TAG = "CommonGame";
	/**
	 * Time of the last logout press that showed the toast. logout compares against it to require a
	 * second press within 2000 ms.
	 */
	protected long mExitTime;

	/**
	 * Never assigned in this class. While it is null, error 10001 is handled like any other login
	 * failure.
	 */
	protected Handler handler;
	protected ConfigInfo configInfo;

	protected ResultListener loginListener;
	protected Bundle dataInfo;
	protected GotUserInfoTask userInfoTask;
	protected SdkUserInfo myuserInfo;

	protected PayInfo payInfo;
	protected Bundle mBundle;
	protected ResultListener payListener;
	protected GotPayOrderTask payTask;

	protected SDKCallBackListener cbListener;
	protected SDKCallBackListener logoutListener;

	protected String orderNumber;
	protected Activity activity;
	protected Context context;

	/**
	 * Created lazily on the first role submission and reused after that.
	 */
	private SubmitRoleInfoTask roleInfoTask;
	private RoleInfo roleInfo;
	protected boolean isInitSucc;

	protected boolean isTryAgain = false;

	public CommonGame(Context context, ConfigInfo bean) {
		this.configInfo = bean;
		this.context = context;
		mBundle = new Bundle();
	}

	@Override
	public void login(final Context context, final ResultListener listener) {
		// Bad arguments return silently, so no callback fires. The context must be an Activity
		// because it is cast and used for runOnUiThread.
		if (context == null || !(context instanceof Activity) || listener == null) {
			return;
		}
		loginListener = listener;
		this.context = context;
		this.activity = (Activity) context;
		isTryAgain = false;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doLogin();
			}
		});
	}

	protected abstract void doLogin();

	public void onGotUserInfoByToken(String accessToken, String sid) {
		// Short form that sends null for channel and adid.
		onGotUserInfoByToken(accessToken, sid, null, null);
	}

	/**
	 * 登录GO服务器，获取用户信息
	 */
	public void onGotUserInfoByToken(String accessToken, String userId,
			String channel, String adid) {
		Utils.debug(TAG, "登录GO服务器");
		// A new task is made for each call and stored, so the loading dialog's cancel listener can
		// abort the request that is in flight.
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, accessToken, userId,channel,adid,
				new UserInfoListener() {
					@Override
					public void onGotUserInfo(SdkUserInfo userInfo) {
						// The dialog is closed first on both outcomes, before any listener runs.
						cancekDialog();
						if (userInfo != null && userInfo.isValid()) {
							Utils.debug(TAG, "登录成功！返回,UserID:"
									+ userInfo.getUserId() + ",GoUserID:"
									+ userInfo.getGoUserId());
							// Stores the server login time under the INSTALLATION map, key
							// LogTime.
							SPUtil.saveSysMap(context, "INSTALLATION",
									"LogTime", userInfo
											.getLoginTime());
							// Kept so onSubmitRoleInfoToServer can send the logged-in user along
							// with the role.
							myuserInfo = userInfo;
								Bundle bundle = new Bundle();
								// Account and UserId hold the server-side identity, while
								// otherUserId holds the channel's own user id.
								bundle.putString("Account", userInfo.getGoUserAccount());
								bundle.putString("UserId", userInfo.getGoUserId());
								bundle.putString("otherUserId",userInfo.getUserId());
								if (loginListener != null) {
									loginListener.onSuccess(bundle);
								}
						} else {
							onLoginFail(Contants.LOGIN_FAIL_CODE,
									ResUtil.getResStr(context, "get_user_fail"));
						}
					}

					@Override
					public void onGotFail(int netErrorCode, String netErrorMsg) {
						cancekDialog();
						// Code 10001 is handed to the handler as an empty message with what=10001,
						// and loginListener is not called. Every other failure reports
						// LOGIN_FAIL_CODE.
						if (netErrorCode == 10001 && handler != null) {
							handler.sendEmptyMessage(10001);
						} else {
							onLoginFail(Contants.LOGIN_FAIL_CODE,
									ResUtil.getResStr(context, "get_user_fail"));
						}
					}
				});

	}

	private ProgressDialog mProgress;

	/**
	 * <p>
	 * Title: showDialog
	 * </p>
	 * <p>
	 * Description: 显示dialog 功能：显示加载弹窗，方便控制
	 * </p>
	 * 
	 * @param info
	 */
	public void showDialog(String info) {
		// Built on activity, which only login and pay set in this class.
		mProgress = new ProgressDialog(activity);
		ProgressUtil.setText(mProgress, "", info,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (userInfoTask != null) {
							userInfoTask.doCancel();//中断接口
						}
					}
				});
		mProgress.show();
	}

	/**
	 * <p>
	 * Title: cancekDialog
	 * </p>
	 * <p>
	 * Description: 取消dialog
	 * </p>
	 */
	public void cancekDialog() {
		// Does nothing when no dialog was shown or it is already closed.
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.cancel();
		}
	}

	protected void onLoginFail(int code, String msg) {
		// With no login listener the failure is neither logged nor reported.
		if (loginListener != null) {
			Utils.warn(TAG, msg);
			loginListener.onFailture(code, msg);
		}
	}

	@Override
	public void pay(final Context context, final PayInfo payInfo, final ResultListener listener) {
		if (context == null || !(context instanceof Activity) || payInfo == null|| listener == null) {
			return;
		}
		this.context = context;
		this.activity = (Activity) context;
		this.payInfo = payInfo;
		payListener = listener;
		isTryAgain = false;
		// The id and name of the role last passed to onSubmitRoleInfoToServer override those in
		// the caller's PayInfo.
		if(roleInfo != null){
			payInfo.setRoleId(roleInfo.getRoleId());
			payInfo.setRoleName(roleInfo.getRoleName());
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkPay();
			}
		});
	}

	protected abstract void doSdkPay();

	/**
	 * payListener can get onSuccess twice for one payment. It fires first with Key
	 * PAY_GOT_ORDER_CODE when the order exists, then with PAY_FINISH_CODE through callPaySuccess,
	 * so listeners must check "Key".
	 */
	protected synchronized void SdkPay() {
		if (context != null || payInfo != null) {
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo,
					new PayInfoListener() {

						@Override
						public void onGotOrderNumber(String ordernumber) {
							// An empty order number is reported as PAY_NOT_FINISH_CODE, and
							// doSdkPay is not called.
							if (!Utils.isEmpty(ordernumber)) {
								CommonGame.this.orderNumber = ordernumber;
								Utils.debug(TAG, "成功创建订单!订单编号为 "
										+ ordernumber);
								dataInfo = new Bundle();
								dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
								dataInfo.putString("UserOrder",
										ordernumber);
								if (payListener != null) {
									payListener.onSuccess(dataInfo);
								}
								// 调支付
								doSdkPay();
							} else {
								callPayFail(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
							}
						}

						@Override
						public void onGotFail(int netErrorCode,
								String netErrorMsg) {
							Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "
									+ netErrorCode + ",msg=" + netErrorMsg);
							// The network code and message are only logged. The listener always
							// gets PAY_FAIL_CODE with a fixed message.
							if (payListener != null) {
								payListener.onFailture(Contants.PAY_FAIL_CODE,
										"用户未完成支付操作");
							}
						}
					});
		}
	}

	@Override
	public void logout(final Context context, final UserInfo userInfo, final SDKCallBackListener listener) {
		if (context == null || !(context instanceof Activity) || listener == null) {
			return;
		}
		this.context = context;
		cbListener = listener;
		// Both fields hold the same listener.
		logoutListener = listener;
		// Presses more than 2000 ms apart only show the toast and reset the timer. With mExitTime
		// starting at 0, the first press always shows the toast. A press 1500 ms after it fires
		// GAME_LOGOUT_CODE and then doSdkLogout, while one 2500 ms after it shows the toast again.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
			doSdkLogout();
		}
	}

	protected abstract void doSdkLogout();

	/**
	 * 提交游戏扩展数据
	 */
	protected void submitRoleDataToGo(Context context, UserInfo userInfo) {
		// A fresh bundle replaces mBundle on every call, with the VIP level prefixed, so level 3
		// becomes "vip3". submitData receives userInfo, not this bundle, and the bundle stays in
		// mBundle.
		mBundle = new Bundle();
		mBundle.putString("balance",
				String.valueOf(userInfo.getBalance()));
		mBundle.putString(
				"vip", "vip" + userInfo.getVipLevel());
		mBundle.putString(
				"lv",
				 String.valueOf(userInfo.getGame_grade()));
		mBundle.putString("partyName", "");
		mBundle.putString("roleName", userInfo.getNickName());
		mBundle.putString("roleId", userInfo.getUserId());
		mBundle.putString("serverName",
				userInfo.getZoneName());
		 
		GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);
		Utils.debug(TAG, "提交游戏扩展数据功能调用成功-->userInfo=" + userInfo.toString());
	}

	/**
	 * 通知服务器上传角色信息
	 */
	public void onSubmitRoleInfoToServer(Context context,RoleInfo info) {
		if(roleInfoTask == null) {
			roleInfoTask = SubmitRoleInfoTask.newInstance();
		}
		// The role is stored before the request, so pay uses it even if the submission fails.
		this.roleInfo = info;
		roleInfoTask.doRequest(context, info, myuserInfo,configInfo,new SubmitDataListener() {

			@Override
			public void onSubmitFinish(GameCenterInfo info) {
				// The task is cancelled on both outcomes, but the same instance is kept for later
				// submissions.
				roleInfoTask.doCanel();
				if (info != null) {
					Utils.debug(TAG, "onSubmitRoleInfoToServer Success!info=" + info.toString());
				}
			}
			
			@Override
			public void onGotFail(int netErrorCode, String netErrorMsg) {
				roleInfoTask.doCanel();
				Utils.showLog(Utils.ERROE, TAG,	"onSubmitRoleInfoToServer fail -->netErrorCode=" 
									+ netErrorCode	+ ",netErrorMsg=" + netErrorMsg);
			}
		});
	}
	protected void callPaySuccess(){
		Bundle dataInfo = new Bundle();
		dataInfo.putInt("Key", Contants.PAY_FINISH_CODE);
		// Uses the order number from the most recent successful order creation.
		dataInfo.putString("UserOrder",orderNumber);
		if (payListener != null) {
			payListener.onSuccess(dataInfo);
		}
	}
	
	protected void callPayFail(int netErrorCode, String netErrorMsg){
		Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + netErrorCode + ",msg=" + netErrorMsg);
		// Unlike the order-failure path, the caller's code and message are passed through
		// unchanged.
		if (payListener != null) {
			payListener.onFailture(netErrorCode, netErrorMsg);
		}
	}

}
