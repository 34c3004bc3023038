/*
 * Connects BSSDK to the CommonGame flow through an event receiver: the SDK raises numbered events
 * that the annotated methods handle. onCreate registers the receiver and starts init. The init
 * event sets the inherited isInitSucc flag, which stops later onCreate calls from initialising
 * again. Login and payment are started by doLogin and doSdkPay, and their outcomes arrive only as
 * events. The role name given through submitRoleData or submitRoleInfo is sent with each payment.
 */
package cn.welleno.sdk.multisdk.bluestacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.bluestacks.sdk.BSSDK;
import com.bluestacks.sdk.even.SDKEventReceiver;
import com.bluestacks.sdk.even.Subscribe;
import com.bluestacks.sdk.exception.BSLackActivityException;
import com.bluestacks.sdk.exception.BSNotInitException;
import com.bluestacks.sdk.openbean.BaseResponse;
import com.bluestacks.sdk.openbean.CheckTokenEntity;
import com.bluestacks.sdk.openbean.PayBlueStacksEntity;

import java.util.HashMap;

public class BSGame extends CommonGame implements MultiSDKMoreLifeManageInterface,MultiSDKOnIntentInterface,MultiSDKCallBackInterface,MultiSDKDataInterface,MultiSDKRoleInfoInterface {
	protected static final String TAG = BSGame.class.getSimpleName();
	private String rolename;
	
	public BSGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
	}

	/**
	 * Built when the instance is created, after the super constructor runs, so every event handler
	 * can reach the inherited listeners and helpers.
	 */
	private SDKEventReceiver receiver = new SDKEventReceiver() {
		// 初始化回调方法
		@Subscribe(event = 1)
		private void onInitSucc(String response) {
			Utils.debug(TAG, "初始化成功");
			isInitSucc = true;
		}

		// 登陆成功回调方法（含游戏BS_token）
		@Subscribe(event = 4)
		private void onLoginSucc(BaseResponse<CheckTokenEntity> response) {
			Utils.debug(TAG, "登录成功");
			// The SDK token and guid serve as the token and user id for the shared token-based
			// user lookup.
			onGotUserInfoByToken(response.getData().bs_token, response.getData().bs_guid);
		}

		// 登陆失败回调方法
		// response是返回的失败信息
		@Subscribe(event = 5)
		private void onLoginFailed(String response) {
			// A failed login is only logged, and the game gets no failure callback.
			Utils.debug(TAG, "登录失败");
		}

		// 创建订单成功回调方法（含订单号）
		@Subscribe(event = 7)
		private void onCreateOrderSucc(BaseResponse<PayBlueStacksEntity> response) {
			if (response != null) {
				String orderNo = response.getData().orderNo;
				// Order creation only yields an order number; whether the payment succeeds comes
				// from event 10 or 11.
				Utils.debug(TAG, "订单创建成功，获取支付结果请留意服务端回调:"+orderNo);
			}
		}

		// 创建订单失败回调方法
		// response是返回的失败信息
		@Subscribe(event = 8)
		private void onCreateOrderFailed(String response) {
			Utils.debug(TAG, "订单创建失败:"+response);
		}

		// 支付成功回调方法
		@Subscribe(event = 10)
		private void onPayOrderSucc(String response) {
			Utils.debug(TAG, "支付成功"+response.toString());
			callPaySuccess();
		}

		// 支付失败回调方法
		// response是返回的失败信息
		@Subscribe(event = 11)
		private void onPayOrderFailed(String response) {
			Utils.debug(TAG, "支付失败:"+response);
			callPayFail(Contants.PAY_FAIL_CODE, response);
		}
		
		// 登出成功
		@Subscribe(event = 13)
		private void onLogoutSucc(){
			Utils.debug(TAG, "登出成功");
			if (cbListener != null) {
				// A logout, whether it follows doSdkLogout or comes from the SDK itself, reaches
				// the game as an account change.
				cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
			}
		}
	};

	@Override
	public void onCreate(Context context) {
		if (context != null && context instanceof Activity) {
			this.context = context;
			activity = (Activity) context;
			// Registration and init repeat on each onCreate until the init event arrives and sets
			// isInitSucc.
			if (!isInitSucc) {
				// 注册接受sdk回调事件
				BSSDK.getInstance().registerSDKEventReceiver(receiver);
				BSSDK.getInstance().init(activity);
			}
		}
	}


	@Override
	protected void doLogin() {
		// activity is set only by onCreate with an Activity, so login and pay do nothing until
		// that has happened.
		if (activity != null) {
			BSSDK.getInstance().login(activity,null);
		}
	}


	@Override
	protected void doSdkPay() {
		if (activity != null && payInfo != null) {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			/*
			 * 商品名称（商品)
			 */
			paramMap.put("goods_name", payInfo.getProductName());

			/*
			 * 商品个数
			 */
			paramMap.put("goods_nums","1");
			
			/*
			 * 商品货币总价
			 */
			paramMap.put("goods_price", String.valueOf(payInfo.getAmount()));
			/*
			 * 服务商自定义订单号
			 */
			paramMap.put("cp_order_no", orderNumber);
			
			// Null if no role has been submitted yet.
			paramMap.put("role_name", rolename);
			paramMap.put("cp_client_ip", "127.0.0.1");
			paramMap.put("extra", "");
			
			Utils.debug(TAG, "支付参数 paramMap:"+paramMap.toString());
			try {
				BSSDK.getInstance().pay(activity, paramMap);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.debug(TAG, "charge failed - Exception: " + e.toString());
				callPayFail(Contants.PAY_ERROR_CODE, "支付异常");
			}

		}
	}
	
	@Override
	protected void doSdkLogout() {
		if (context != null && context instanceof Activity) {
			try {
				// Both SDK exceptions are only printed and no callback is made; a successful
				// logout is reported through event 13.
				BSSDK.getInstance().logout((Activity)context, null);
			} catch (BSLackActivityException e) {
				e.printStackTrace();
			} catch (BSNotInitException e) {
				e.printStackTrace();
			}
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
	public void onIntent(Intent intent) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BSSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// Unlike the null check in other adapters, a null here clears the listener.
		cbListener = listener;
	}



	@Override
	public void submitRoleData(Context context, UserInfo uinfo) {
		// Null input or an empty name is ignored and the earlier role name is kept; otherwise the
		// latest call wins.
		if (uinfo != null && !Utils.isEmpty(uinfo.getNickName())) {
			this.rolename = uinfo.getNickName();
		}
	}

	@Override
	public void submitRoleInfo(Context context, RoleInfo roleInfo, int event) {
		// The event argument is not read; only a non-empty role name replaces the stored one.
		if (roleInfo != null && !Utils.isEmpty(roleInfo.getRoleName())) {
			this.rolename = roleInfo.getRoleName();
		}
	}


}
