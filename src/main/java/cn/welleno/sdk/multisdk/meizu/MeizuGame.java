/*
 * Adapts the MzGameCenterPlatform SDK to the shared CommonGame flow. The constructor initialises
 * the platform with the configured app id and key. doLogin and doSdkPay hand off to the platform
 * and turn its result codes into the common login and pay callbacks, and doSdkLogout opens the
 * platform's exit screen. A successful login stores the platform uid in mUid, and createOrder
 * needs that uid before it will build a signed order. onCreate creates a floating game bar from an
 * Activity, and the later lifecycle callbacks drive it.
 */
package cn.welleno.sdk.multisdk.meizu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.model.model.MzBuyInfo;

/**
 * 魅族SDK
 *
 */
public class MeizuGame extends CommonGame implements MultiSDKLifeMangeInterface,MultiSDKMoreLifeManageInterface {
	private static final String TAG = "GameSDK_Meizu";
	/**
	 * Assigned only in onCreate, and only when that call receives an Activity; the resume, pause
	 * and destroy hooks check it for null.
	 */
	private MzGameBarPlatform mzGameBarPlatform;
	/**
	 * Platform uid from the last successful login; createOrder uses it both as a guard and as the
	 * uid field of the signed order.
	 */
	private String mUid;
	public MeizuGame(Context context, ConfigInfo configInfo) {
		super(context, configInfo);
		this.context = context;
		this.configInfo = configInfo;
		// Platform init runs once per instance, before any login or pay call made through this
		// class.
		MzGameCenterPlatform.init(context,this.configInfo.getAppid(),this.configInfo.getAppkey());
	}

	@Override
	protected void doLogin() {
		MzGameCenterPlatform.login(activity, new MzLoginListener() {
			
			@Override
			public void onLoginResult(int code, MzAccountInfo accountInfo, String errorMsg) {
				// Code 0 is success and 2 is a user cancel, reported with LOGIN_CANCEL_CODE; every
				// other code is logged with errorMsg and reported as LOGIN_FAIL_CODE.
				switch (code) {
				case 0:
					// 登录成功
					mUid = accountInfo.getUid();
					final String sessionId = accountInfo.getSession();
					String MsgStr = "登录成功！"+"\r\n 用户名：" + accountInfo.getName()
							+ "\r\n Uid：" + accountInfo.getUid();
					Utils.showLog(Utils.DEBUG, TAG, MsgStr);
					// Success is not reported to loginListener here; the session and uid go to the
					// inherited onGotUserInfoByToken, and the game bar is shown afterwards.
					onGotUserInfoByToken(sessionId, mUid);
					mzGameBarPlatform.showGameBar();
					
					break;
				case 2:
					if(loginListener != null){
						loginListener.onFailture(Contants.LOGIN_CANCEL_CODE,"用户取消登录！");
					}
					break;
				default:
					// 登录失败
					String failMsg = "登录失败 : " + errorMsg + " , code = " + code;
					Utils.showLog(Utils.ERROE, TAG, failMsg);
					if(loginListener != null){
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE,"用户登录失败！");
					}
					break;
				}
			}
		});
	}
	
	@Override
	protected void doSdkPay() {
		MzBuyInfo mzBuyInfo = createOrder(orderNumber,payInfo);
		Bundle bundle = mzBuyInfo.toBundle();
		
		MzGameCenterPlatform.payOnline(activity, bundle, new MzPayListener() {
			
			@Override
			public void onPayResult(int code, Bundle bundle, String errMsg) {
				Utils.debug(TAG, "MzGameCenterPlatform.payOnline-->onPayResult:code="+code+",errorMsg="+errMsg);
				// Mirrors the login mapping: 0 reports success, 2 reports PAY_NOT_FINISH_CODE so a
				// cancel stays distinct from a failure, and any other code reports PAY_FAIL_CODE
				// while the raw errMsg is only logged.
				switch (code) {
				case 0:
					callPaySuccess();
					Utils.debug(TAG, "支付成功");
					break;
				case 2: // 用户取消支付
					callPayFail(Contants.PAY_NOT_FINISH_CODE,"用户未完成支付操作");
					Utils.debug(TAG, "用户取消支付操作");
					break;
				default:
					String failMsg = "支付失败 : " + errMsg + " , code = " + code;
					Utils.debug(TAG, failMsg);
					callPayFail(Contants.PAY_FAIL_CODE,"支付异常");
					break;
				}
			}
		});
	}
	
	@Override
	protected void doSdkLogout() {
		// The Context given at construction is cast to Activity here, so it must be an Activity or
		// the cast throws ClassCastException.
		MzGameCenterPlatform.exitSDK((Activity)context, new MzExitListener() {

			@Override
			public void callback(int code, String message) {
				// CommonGame.logout has already reported 2007 before this exit screen
				Utils.debug(TAG, "exitSDK-->code=" + code + ",msg=" + message);
			}
		});
	}
	
	/**
	 * Builds the order and its MD5 signature, returning null when mUid is empty or any step
	 * throws. For example, a count of 2 and a product name of Gem give the subject "购买2个Gem".
	 */
	private MzBuyInfo createOrder(String order_number, PayInfo payInfo) {
		MzBuyInfo buyInfo	= null;

		if(!TextUtils.isEmpty(mUid)){
			try {
				String orderId	= order_number;
				String signType	= "md5";
				int buyCount	= payInfo.getCount();
				String cpUserInfo = "";
				String orderAmount = String.valueOf(payInfo.getAmount());
				String productId = payInfo.getProductId();
				String productSubject = "购买"+ buyCount +"个" + payInfo.getProductName();
				String productBody = payInfo.getProductMsg();
				String productUnit = "个";
				String appid = configInfo.getAppid();
				String userUid = mUid;
				String perPrice = String.valueOf(payInfo.getProductPrice());

				long createTime = System.currentTimeMillis();
				int payType	= 0;

				// Keys are joined with & in alphabetical order. Because cpUserInfo is empty,
				// user_info carries no value before ":" and the app secret are appended. pay_type
				// is written as literal 0 to match payType, and any field changed here must also
				// change in the builder below, or the signature no longer matches the values sent.
				String un_sign	= "app_id=" + appid 
						+ "&buy_amount=" + buyCount 
						+ "&cp_order_id=" + orderId 
						+ "&create_time=" + createTime 
						+ "&pay_type=0" 
						+ "&product_body=" + productBody 
						+ "&product_id=" + productId 
						+ "&product_per_price=" + perPrice 
						+ "&product_subject=" + productSubject 
						+ "&product_unit=" + productUnit 
						+ "&total_price=" + orderAmount 
						+ "&uid=" + userUid 
						+ "&user_info="+":"+configInfo.getAppSecret();

				String sign		= Utils.getMD5(un_sign);

				buyInfo = new MzBuyInfo()
				.setBuyCount(buyCount)
				.setCpUserInfo(cpUserInfo)
				.setOrderAmount(orderAmount)
				.setOrderId(orderId)
				.setPerPrice(perPrice)
				.setProductBody(productBody)
				.setProductId(productId)
				.setProductSubject(productSubject)
				.setProductUnit(productUnit)
				.setSign(sign)
				.setSignType(signType)
				.setCreateTime(createTime)
				.setAppid(appid)
				.setUserUid(userUid)
				.setPayType(payType);
			}catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return buyInfo;
	}
	
	private void initShowBar(Activity activity) {
		mzGameBarPlatform = new MzGameBarPlatform(activity, 4);
	}

	@Override
	public void onCreate(Context context) {
		// Only an Activity can host the bar, so a non-Activity context creates none here.
		if(context != null && context instanceof Activity){
			initShowBar((Activity) context);
		}
		mzGameBarPlatform.onActivityCreate();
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
	public void onResume(Context context) {
		if (mzGameBarPlatform != null) {
			mzGameBarPlatform.onActivityResume();
		}
	}

	@Override
	public void onPause(Context context) {
		if (mzGameBarPlatform != null) {
			mzGameBarPlatform.onActivityPause();
		}
	}

	@Override
	public void onDestroy(Context context) {
		// Logs out of the platform before the bar is torn down.
		MzGameCenterPlatform.logout(context);
		if (mzGameBarPlatform != null) {
			mzGameBarPlatform.onActivityDestroy();
		}
	}
}
