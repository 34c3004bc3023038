/*
 * Runs the TuanZi platform SDK on its own, keeping its listeners, pay data and login state in
 * fields instead of a shared base class. Login initializes the SDK lazily on the UI thread, logs
 * in, then asks the game server for a user through GotUserInfoTask and reports the account to the
 * login listener. Pay first fetches an order number through GotPayOrderTask, then starts the SDK
 * payment and reports finish, cancel or failure. A successful SDK login turns on the floating
 * window, which is shown on resume and hidden on pause, while logout only reports back to its
 * listener.
 */
package cn.welleno.sdk.multisdk.tuanzi;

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

import com.tuanzi.pay.main.TZPlatformManager;
import com.tuanzi.pay.main.TZUserInfo;

/**
 * TuanZi游戏平台SDK功能管理类
 *
 * @Description
 * - 1.多终端多接口SDK适配
 * - 2.初始化SDK并进行相关操作
 */
public class TuanZiGame implements MultiSDKInterface,MultiSDKLifeMangeInterface,MultiSDKCallBackInterface {
	public static final String TAG = "GoGameSDK";
	//由外部传入
	private ConfigInfo configInfo;
	private Context context;
	private ResultListener payListener;
	private PayInfo payInfo;
	private ResultListener loginListener;
	private SDKCallBackListener cbListener;
	/**
	 * Set only after TZPlatformManager.init succeeds; login uses it to choose between running init
	 * and calling Login directly.
	 */
	private boolean initSdk=false;
	/**
	 * Set true on SDK login success, and logout here does not reset it; it decides whether the
	 * float is shown on resume and hidden on pause.
	 */
	private boolean isLogin=false;
	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;

	/**
	 * 生成游戏SDK-Game对象
	 * @param context 游戏上下文Context对象
	 * @param configInfo 第三方游戏配置信息
	 * @return 游戏SDK-Game对象
	 */
	public static TuanZiGame newInstance(Context context, ConfigInfo configInfo) {
		return new TuanZiGame(context, configInfo);
	}

	/**
	 * 构造函数
	 * @param context 游戏上下文Context对象
	 * @param configInfo 第三方游戏配置信息
	 */
	public TuanZiGame(Context context, ConfigInfo configInfo) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configInfo;
		this.context = context;
	}
	
	@Override
	public void login(Context context, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first call initializes the SDK, and its success callback then starts Login;
				// later calls go straight to Login.
				if(initSdk) Login();
				else 
					initSdk();
			}});
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkPay();
			}});
	}
	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		// No SDK logout call is made here; the game hears the logout (2007) at once.
		this.cbListener = listener;
		if (listener != null) listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
	}
	@Override
	public void onResume(Context context) {
		if(isLogin) TZPlatformManager.getInstance().Float((Activity) context);
	}

	@Override
	public void onPause(Context context) {
		if(isLogin) TZPlatformManager.getInstance().HideFloat();
	}

	@Override
	public void onDestroy(Context context) {
	}
	private void initSdk(){
		// Init uses the app key from configInfo; on failure the login listener gets the SDK
		// message and initSdk stays false, so the next login tries init again.
		TZPlatformManager.getInstance().init((Activity) context, configInfo.getAppkey(), new TZPlatformManager.TZInitListener() {
			@Override
			public void onSuccess() {
				initSdk = true;
				Login();
			}

			@Override
			public void onFail(String msg) {
				if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_FAIL_CODE, msg);
			}
			
		});
	}
	public synchronized void Login(){
		TZPlatformManager.getInstance().Login((Activity) context, new TZPlatformManager.TZLoginListener() {
			@Override
			public void onLoginSuccess(TZUserInfo tzUserInfo) {
				// Only the SDK openId is passed on; the game-server lookup in onGotUserInfoByToken
				// decides the final login result.
				onGotUserInfoByToken("", tzUserInfo.openId);
				isLogin = true;
			}

			@Override
			public void onLoginFailed(String msg) {
				if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_FAIL_CODE, msg);
			}
		});
	}
	
   private void onGotUserInfoByToken(String AccessToken,String OpenId ){
       Utils.showLog(Utils.DEBUG, TAG,"登录GO服务器" );
       // A new task is created on each call, replacing any earlier one held in the field.
       userInfoTask = GotUserInfoTask.newInstance();
       userInfoTask.doRequest(context,configInfo,AccessToken,OpenId, new UserInfoListener() {
           @Override
           public void onGotUserInfo(SdkUserInfo user) {
               // Only a non-null, valid user counts. Its login time is saved under
               // INSTALLATION/LogTime, and the game gets a Bundle with Account and UserId taken
               // from the GO account.
               if(user!=null&& user.isValid()){
                   Utils.showLog(Utils.DEBUG, TAG,"登录成功！返回,UserID:"+user.getUserId()+",GoUserID:"+user.getGoUserId());
                   SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", user.getLoginTime());
                   Bundle userInfo = new Bundle();
                   userInfo.putString("Account", user.getGoUserAccount());
                   userInfo.putString("UserId", user.getGoUserId());
                   if(loginListener!=null) loginListener.onSuccess(userInfo);
               }else{
                   if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_FAIL_CODE,  ResUtil.getResStr(context, "get_user_fail"));
               }
               
           }

           @Override
           public void onGotFail(int code, String message) {
			   // Server errors become the same login failure code and resource message, so the
			   // server's own code and message are dropped.
			   if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
           }
       });
   	}
	private synchronized void SdkPay() {
		// The order number is requested from the game server with configInfo and payInfo, and the
		// SDK payment starts only when it arrives.
		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo,new PayInfoListener() {
			@Override			
			public void onGotOrderNumber(String order_number) {
				// When the order number is null, payListener gets 2003.
				if (order_number != null) {
					final Bundle dataInfo = new Bundle();
		       		dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
		       		dataInfo.putString("UserOrder", order_number);
		       		// Success with key 2001 is reported as soon as the order exists and before
		       		// payment. On pay success the same order is reported again with key 2002.
		       		if(payListener!=null)payListener.onSuccess(dataInfo);
					//拼接pay参数
					final int money = (int)payInfo.getAmount().floatValue();
					final String productName = payInfo.getProductName();
					com.tuanzi.pay.main.PayInfo info = new com.tuanzi.pay.main.PayInfo();
					info.price = money;
					info.prop_name = productName;
					// The CP order id and the extend data both carry the server order number.
					info.cp_order_id = order_number;
					info.extend_data = order_number;
					info.notify_url = "http://callback.example/icallback.php/icallback/ICallback13";
					TZPlatformManager.getInstance().Pay((Activity)context, info, new TZPlatformManager.TZPayListener() {
						@Override
						public void onPayCancell() {
							// A cancel maps to the unfinished code, while an SDK failure below
							// reports the literal code 1 with the SDK's reason.
							if(payListener!=null)payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
						}
						@Override
						public void onPaySuccess() {
							// The copy keeps UserOrder from the order bundle and overrides only
							// Key.
							Bundle paid = new Bundle(dataInfo);
							paid.putInt("Key", Contants.PAY_FINISH_CODE);
							if(payListener!=null)payListener.onSuccess(paid);
						}
						@Override
						public void onPayFailed(String reason) {
							if(payListener!=null)payListener.onFailture(1, reason);
						}
					});
			} else if (payListener != null) {
				payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
			}
			}	
			@Override
			public void onGotFail(int errCode, String msg) {
				// A failed order request reports the fail code with a fixed message; the server's
				// code and message reach only the log.
				Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "+errCode+",msg="+msg);
				if (payListener != null) {
					payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
				}
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener=listener;
	}
}
