/*
 * Connects the CommonGame flow to the PPayCenter SDK for login, payment, logout, role reporting
 * and Activity lifecycle forwarding. onCreate stores the context and initializes PPayCenter for an
 * Activity. A successful login saves the open uid and token in fields, and the open uid is then
 * reused by doSdkPay in the payment arguments and by doSdkLogout. Numeric result codes from each
 * SDK callback are translated into login, pay or listener callbacks. Codes that have no mapping
 * are only logged or ignored.
 */
package cn.welleno.sdk.multisdk.papasdk;

import android.app.Activity;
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
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.papa91.pay.callback.PPLoginCallBack;
import com.papa91.pay.callback.PPayCallback;
import com.papa91.pay.callback.PpaLogoutCallback;
import com.papa91.pay.pa.business.LoginResult;
import com.papa91.pay.pa.business.PPayCenter;
import com.papa91.pay.pa.business.PaayArg;
import com.papa91.pay.pa.dto.LogoutResult;

public class PapaGame extends CommonGame implements MultiSDKInterface,MultiSDKLifeMangeInterface,MultiSDKDataInterface,MultiSDKCallBackInterface,MultiSDKMoreLifeManageInterface{

	private static final String TAG = "PapaGame";
	private int openUid;
	private String token;
	
	public PapaGame(Context context, ConfigInfo bean) {
		// 调用父类构造函数，完成数据初始化
		super(context, bean);
		Utils.showLog(Utils.DEBUG, TAG, "papasdk init");
	}

	/**
	 * activity生命周期执行方法
	 *  onCreate
	 */
	@Override
	public void onCreate(Context context) {
		// The context is stored even when it is not an Activity, but PPayCenter is initialized
		// only for an Activity.
		this.context = context;
		if(context != null && context instanceof Activity) {
			PPayCenter.init((Activity)context);
		}
	}
	
	/**
	 * 创建实例的方法
	 */
	public static PapaGame newInstance(Context context, ConfigInfo configBean) {
		return new PapaGame(  context,   configBean);
	}
	
	@Override
	public void doLogin() {
		
		PPayCenter.login(context, new PPLoginCallBack() {
			@Override
			public void onLoginFinish(LoginResult result) {
				//  登录结果处理
				Utils.debug(TAG, result.toString());
				// Codes 1003, 1002, 1000 and 8888 each report through loginListener when it is
				// set. Any other code falls to default and produces no callback.
				switch (result.getCode()) {
				  // 登录成功
				  case 1001:
								// openUid is an int, so it stays 0 until a login succeeds. Here it
								// is turned into a string for onGotUserInfoByToken, and
								// loginFinish follows only on this success path.
								openUid = result.getOpenUid();
								token = result.getToken();
								onGotUserInfoByToken(token, String.valueOf(openUid));
								
								/**
								 * 通知SDK登录完成
								 */
								PPayCenter.loginFinish(context);
					  break;
				  // 登录取消  
				  case 1003:
								if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_CANCEL_CODE, "登录取消!");	
					  break;
				  // 登录失败  
				  case 1002:
								if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_FAIL_CODE, result.getMessage());
					  break;
				  // 没有appid  
				  case 1000:
							  if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "appid为空");
					  break;
				  // 没有初始化  
				  case 8888:
							  if(loginListener!=null) loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "登录失败！没有初始化！");
					  break;
				  default:
					  break;
				}
			}
		});
	}
	
	
	/**
	 * The arguments are filled only when payInfo is set; otherwise pay is still called, with a
	 * fresh PaayArg whose fields are unset. The order number goes into both APP_ORDER_ID and
	 * APP_EXT1.
	 */
	@Override
	protected void doSdkPay() {
		/**
		 * 支付参数
		 */
		PaayArg paayArg = new PaayArg();
		// 你申请的游戏名称
		if(payInfo!=null){
			paayArg.APP_NAME = configInfo.getGameName();	
			// 订单号
			paayArg.APP_ORDER_ID = orderNumber;
			// 支付金额，没有总金额时按单价乘数量计算
			if(payInfo.getAmount()>0){
				paayArg.MONEY_AMOUNT = String.valueOf(payInfo.getAmount());
			}else{
				// Example: an amount of 0 with price 3 and count 2 sends their product, 6; any
				// positive amount is sent unchanged.
				paayArg.MONEY_AMOUNT = String.valueOf(payInfo.getProductPrice()*payInfo.getCount());
			}
			// 支付成功通知的回调地址
			paayArg.NOTIFY_URI = "http://pay.example/icallback.php/icallback/ICallback31";
			// 产品的id
			paayArg.PRODUCT_ID = payInfo.getProductId();
			// 产品名称
			paayArg.PRODUCT_NAME = payInfo.getProductName();
			if(payInfo.getUserInfo()!=null){
				// The district is always 0. Server, user id and nickname are set only when the
				// order carries user info.
				paayArg.APP_DISTRICT = 0;
				// 所属服务器的标识
				paayArg.APP_SERVER = payInfo.getUserInfo().getZoneId();
				// 游戏中用户的ID
				paayArg.APP_USER_ID = payInfo.getUserInfo().getUserId();
				// 游戏中用户的昵称
				paayArg.APP_USER_NAME = payInfo.getUserInfo().getNickName();
			}

			// 登录后得到的id
			paayArg.PA_OPEN_UID = openUid;
			// 附加数据，存放订单号
			paayArg.APP_EXT1 = orderNumber;
		}
		// 开始调支付
		PPayCenter.pay(paayArg, new PPayCallback() {
			@Override
			// status为回调结果
			public void onPayFinished(int status) {
				Utils.showLog(Utils.DEBUG, TAG, "支付结果:" + status);
			
				// Only 5000 reports success. 5001 and 5002 both report PAY_FAIL_CODE with
				// different messages. 5003 and the 10xx parameter errors are only logged, so
				// neither callPaySuccess nor callPayFail runs for them.
				switch (status) {

				// 第三方支付回调:成功	
				case 5000:
						callPaySuccess();
					break;

				// 第三方支付回调:支付失败
				case 5001:
									callPayFail(Contants.PAY_FAIL_CODE, "支付失败");
					break;
				   
			    // 第三方支付回调:支付取消
				case 5002:
									callPayFail(Contants.PAY_FAIL_CODE, "支付取消");
					break;

				// 第三方支付回调:等待支付结果	    
				case 5003:
									Utils.debug(TAG, "支付等待");
					break;	

					/**
					 * 
					 * 下面几项是请求参数错误
					 * 
					 */
				// 回调函数未配置
				case 1001:
								Utils.debug(TAG, "参数错误:回调函数未配置");
					break;
				// 金额无效
				case 1002:
							Utils.debug(TAG, "参数错误:金额无效");
					break;
				// 游戏名称无效
				case 1004:
							Utils.debug(TAG, "参数错误:游戏名称无效");
					break;
				// APP_APP_ORDER_ID无效
				case 1005:
							Utils.debug(TAG, "参数错误:APP_APP_ORDER_ID无效");
					break;
				// APP_USER_ID无效
				case 1006:
							Utils.debug(TAG, "参数错误:APP_USER_ID无效");
					break;
				// APP_USER_NAME无效
				case 1007:
							Utils.debug(TAG, "参数错误:APP_USER_NAME无效");
					break;
				// NOTIFY_URI无效
				case 1008:
							Utils.debug(TAG, "参数错误:NOTIFY_URI无效");
					break;
				// OPEN_UID无效
				case 1009:
							Utils.debug(TAG, "参数错误:OPEN_UID无效");
					break;
				// PRODUCT_ID无效
				case 1010:
							Utils.debug(TAG, "参数错误:PRODUCT_ID无效");
					break;
				// PRODUCT_NAME无效
				case 1011:
							Utils.debug(TAG, "参数错误:PRODUCT_NAME无效");
					break;
				// APP_KEY无效
				case 1012:
							Utils.debug(TAG, "参数错误:APP_KEY无效");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Pause, resume and destroy are forwarded to PPayCenter; start, restart and stop do nothing.
	 */
	@Override
	public void onDestroy(Context context) {
		PPayCenter.destroy();
	}

	@Override
	public void onPause(Context context) {
		PPayCenter.onPause(context);
	}

	@Override
	public void onResume(Context context) {
		PPayCenter.onResume(context);
	}
	
	@Override
	public void onRestart(Context context) {

	}
	
	@Override
	public void onStart(Context context) {
		
	}
	@Override
	public void onStop(Context context) {
		
	}
	@Override
	public void logout(Context context, UserInfo userinfo, SDKCallBackListener listener) {
		// The given context and listener replace the stored ones, so doSdkLogout and its callback
		// use them.
		this.context = context;
		this.cbListener = listener;
		doSdkLogout();

	}
	
	@Override
	protected void doSdkLogout() { 
		
		// The SDK logout runs only for an Activity context, using the openUid from the last login.
		// Otherwise nothing happens and no listener is called.
		if(context != null && context instanceof Activity) {
				PPayCenter.loginOut((Activity)context,openUid, new PpaLogoutCallback() {
					@Override
					public void onLoginOut(LogoutResult result) {
						// Only 1001 notifies cbListener with GAME_LOGOUT_CODE; 1000 and every
						// other code are ignored.
						switch(result.getCode()){
						   case 1001:
									if(cbListener!=null) cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");	 
								    break;
						   	
						   case 1000:
									break;
						   default : 
									break;
						}
					}
				});
		}

	}
	 
	@Override
	public void setCallBackListener(SDKCallBackListener cbListener) {
		// A null listener is ignored, so any earlier one stays in place.
		if(cbListener != null){
			this.cbListener = cbListener;
		}
	}
	
	@Override
	public void submitRoleData(Context context, UserInfo UInfo) {
		this.context = context;
		// The context is stored even when UInfo is null. With role info, the data goes first to
		// submitRoleDataToGo, then to createRole and enterGame, each given the same nickname, a
		// fixed 0 and the zone id.
		if(UInfo!=null){
			submitRoleDataToGo(context, UInfo);
			/**
			 * 创建角色
			 */
			PPayCenter.createRole(UInfo.getNickName(), 0, UInfo.getZoneId());
			/**
			 * 
			 * 进入游戏
			 * 
			 */
			PPayCenter.enterGame(UInfo.getNickName(), 0, UInfo.getZoneId());
		}

	}
	 
}
