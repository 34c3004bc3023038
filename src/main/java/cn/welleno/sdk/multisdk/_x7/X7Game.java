/*
 * Connects CommonGame's login, pay and logout flow to the platform SDK reached through
 * SMPlatformManager. onCreate stores the Activity and starts sdk_init. doLogin either logs in at
 * once or sets the inherited isTryAgain flag so that the init listener runs login after init
 * succeeds. A successful login passes the platform token to onGotUserInfoByToken. doSdkPay builds
 * a signed PayInfo from the inherited payInfo and orderNumber and reports the outcome through
 * callPaySuccess or callPayFail. logout calls exitApp only when isLoginSucc shows a login has
 * succeeded, and the lifecycle hooks after onCreate do nothing.
 */
package cn.welleno.sdk.multisdk._x7;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

public class X7Game extends CommonGame implements MultiSDKMoreLifeManageInterface,MultiSDKLifeMangeInterface,MultiSDKCallBackInterface  {
	
	
	protected static final String TAG = X7Game.class.getSimpleName();
	/**
	 * Set to true or false by the login listener, and read by logout. onLogoutSuccess does not
	 * clear it, so it stays true after a platform-side logout.
	 */
	private boolean isLoginSucc = false;
	public X7Game(Context mContext, ConfigInfo configBean) {
		super(mContext, configBean);
		Utils.showLog(Utils.DEBUG,TAG,"X7Game init");	
		
	}

	@Override
	protected void doLogin() {
		// isInitSucc is inherited and only the listener in sdk_init sets it, so a login requested
		// before init finishes takes the deferred branch.
		if (isInitSucc ) {
			callSdkLogin();
		}else {
			// initialise first; login is retried once init succeeds
			isTryAgain = true;
			sdk_init();
		}
	}
	/**
	 * The activity field must already be set by onCreate. The platform also reports logout to this
	 * same listener, which turns it into an account change on cbListener.
	 */
	public void callSdkLogin() {
		SMPlatformManager.getInstance().login(activity, new SMLoginListener() {

			@Override
			public void onLoginSuccess(SMUserInfo smUserinfo) {
				// A null user info is ignored, so nothing is reported upward in that case.
				if (smUserinfo != null) {
					Utils.debug(TAG, "登陆成功："+smUserinfo.toString());
					isLoginSucc = true;
					X7Game.this.onGotUserInfoByToken(smUserinfo.getTokenkey(), null);
				}
			}
			
			@Override
			public void onLoginFailed(String msg) {
				Utils.debug(TAG, "登陆失败："+msg);
				// A failure is only logged and the flag cleared; no listener is told.
				isLoginSucc = false;
			}
			
			@Override
			public void onLoginCancell(String msg) {
				Utils.debug(TAG, "登陆取消："+msg);
				
			}
			
			@Override
			public void onLogoutSuccess() {
				Utils.debug(TAG, "注销登陆成功");	
				cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
			}

		});
	}

	@Override
	protected void doSdkPay() {
		double price= this.payInfo.getAmount();
		PayInfo mPayInfo = new PayInfo();
		// The same orderNumber is sent both as the extension data and as the game order id.
		mPayInfo.setExtends_info_data(orderNumber);
		
		mPayInfo.setGame_level(String.valueOf(payInfo.getUserInfo().getGame_grade()));
		// When myuserInfo is null, the role id is left unset on the PayInfo.
		if (myuserInfo != null) {
			mPayInfo.setGame_role_id(myuserInfo.getUserId());
		}
		mPayInfo.setGame_role_name(this.payInfo.getUserInfo().getNickName());
		
		mPayInfo.setGame_area(this.payInfo.getUserInfo().getZoneName());
		mPayInfo.setGame_orderid(orderNumber);
		
		// The amount is formatted to two decimals; for example, 6.0 becomes "6.00".
		mPayInfo.setGame_price(String.format("%.2f", price));
		
		mPayInfo.setNotify_id("-1");
		mPayInfo.setSubject(this.payInfo.getProductName());
		
		// sign = MD5 of the ordered order fields followed by the app secret
		String QueryString = "game_area=" + mPayInfo.getGame_area() + "&game_orderid=" 
                			+ mPayInfo.getGame_orderid() + "&game_price=" 
                + mPayInfo.getGame_price() + "&subject=" + mPayInfo.getSubject() + configInfo.getAppSecret();
		// Field order and separators must match exactly: with area S1, order A9, price 6.00 and
		// subject Gem, the hashed text is
		// "game_area=S1&game_orderid=A9&game_price=6.00&subject=Gem" followed directly by the
		// secret. Changing any of these four fields after this line would make the sign no longer
		// match them.
		mPayInfo.setGame_sign(Utils.getMD5(QueryString));
		SMPlatformManager.getInstance().Pay(activity, mPayInfo, new SMPayListener() {

			@Override
			public void onPaySuccess(Object msg) {

				X7Game.this.callPaySuccess();
				
			}

			@Override
			public void onPayFailed(Object msg) {
				// Every kind of platform failure is mapped to the single code PAY_FAIL_CODE.
				X7Game.this.callPayFail(Contants.PAY_FAIL_CODE, "创建订单失败或者支付失败");
				Utils.showLog(Utils.DEBUG,TAG,"创建订单失败或者支付失败:"+msg.toString());
				
			}

			// A cancelled payment reports nothing upward.
			@Override
			public void onPayCancell(Object msg) {
				
			}
		});
		
	}

	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void onCreate(Context mContext) {
		// Non-Activity contexts are ignored completely, so activity stays unset and init does not
		// start.
		if (mContext==null||!(mContext instanceof Activity)) {
			return;
		}
		this.context = mContext;
		activity = (Activity)mContext;
		if (!isInitSucc) {
			sdk_init();
			
		}	
	}
	
	/**
	 * The init result arrives asynchronously. On success it sets isInitSucc and, if doLogin was
	 * deferred, runs it once.
	 */
	public void sdk_init() {
		SMPlatformManager.getInstance().init(activity, configInfo.getAppkey(), new SMInitListener() {
			
			@Override
			public void onSuccess() {
				Utils.debug(TAG, "x7SDK init Success");
				isInitSucc = true;
				if (isTryAgain) {
					Utils.debug(TAG, "x7SDK doLogin isTryAgain");
					// isInitSucc is already true here, so doLogin goes straight to callSdkLogin
					// and does not set isTryAgain again before it is cleared.
					doLogin();
					isTryAgain = false;
				}
			}
			
			@Override
			public void onFail(String msg) {
				Utils.debug(TAG, "x7SDK init Fail ："+msg);
				// isTryAgain is left as it was, so a deferred login still runs after a later init
				// succeeds.
				isInitSucc = false;
				
			}
		});
	}

	@Override
	public void logout(final Context mContext, UserInfo userObj, final SDKCallBackListener cbListener) {
		// Without a successful login, logout does nothing and the given listener is never called.
		if (isLoginSucc) {
			SMPlatformManager.getInstance().exitApp(new SMLoginOutListener() {
				
				@Override
				public void loginOutSuccess() {
					Utils.debug(TAG, "退出游戏");
					// This is the method parameter, which hides the cbListener field.
					if (cbListener != null) {
						cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
					}
					
				}
				
				@Override
				public void loginOutFail(String msg) {
					
					Utils.debug(TAG, "退出游戏失败");	
				}
				
				@Override
				public void loginOutCancel() {
					Utils.debug(TAG, "取消退出游戏");
				}
			});
		}
		
	}
	

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// The login listener uses this field to report an account change.
		cbListener = listener;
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

	@Override
	public void onResume(Context mContext) {

	}

	@Override
	public void onPause(Context mContext) {

	}

	@Override
	public void onDestroy(Context mContext) {

	}

}
