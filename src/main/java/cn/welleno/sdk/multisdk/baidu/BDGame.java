/*
 * Adapts the BDGameSDK library to the shared CommonGame flow, covering init, login, payment,
 * account switching, session expiry and exit. The static sdkInitOK flag is shared by all
 * instances: the init callback sets it on success, and onDestroy or a failed init clears it. While
 * it is false, onCreate may start init, and resume, pause and login do nothing. The login and
 * switch-account callbacks fill uid and token, and buildOrderInfo later reads uid as the order's
 * cpUid. Results reach the game through the listeners inherited from CommonGame.
 */
package cn.welleno.sdk.multisdk.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

public class BDGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface, MultiSDKCallBackInterface {
	public static final String TAG = BDGame.class.getSimpleName();
	private String token;
	private String uid;
	/**
	 * Set by the first successful switch-account callback and never cleared here, so later logins
	 * stop showing the float view.
	 */
	private boolean switchAcc = false;
	private int appId;  
	private String appKey;
	/**
	 * Static, so it tracks one SDK init per process rather than per instance.
	 */
	private static boolean sdkInitOK = false;
	public BDGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		try {
			// If the configured app id is not numeric, the exception is only printed and appId
			// stays 0, so onCreate never starts init.
			appId = Integer.parseInt(configInfo.getAppid());
			appKey = configInfo.getAppkey();
			Utils.debug(TAG, "new BDGame -- > appId = "+appId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Application-level setup runs only when the object is built with an Application context;
		// an Activity context skips it.
		if(context instanceof Application){
			BDGameSDK.initApplication((Application) context);
		}
	}

	public static BDGame newInstance(Context context, ConfigInfo configBean) {
		return new BDGame(context, configBean);
	}

	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		// A null listener is ignored, so the previously set listener stays in place.
		if (listener != null) {
			cbListener = listener;
		}
	}

	@Override
	public void onCreate(Context context) {
		Utils.debug(TAG, "BaiDu_sdk onCreate-->sdkInitOK"+sdkInitOK);
		if (!sdkInitOK) {
			// Init needs a positive app id and a non-empty key, and context must be an Activity
			// because of the cast.
			if(appId>0 && !Utils.isEmpty(appKey)){
				initBDGameSDK((Activity) context,appId, appKey);
			}
		}
	}

	@Override
	public void onResume(Context context) {
		if (sdkInitOK) {
			BDGameSDK.onResume((Activity) context);
		} 

	}

	@Override
	public void onStop(Context context) {
	}

	@Override
	public void onStart(Context context) {
	}
	@Override
	public void onPause(Context context) {
		if (sdkInitOK) {
			BDGameSDK.onPause((Activity) context);
		} 
	}

	@Override
	public void onDestroy(Context context) {
		if (sdkInitOK) {
			BDGameSDK.destroy();
			sdkInitOK = false;
		} 
	}

	@Override
	public void onRestart(Context context) {
	}

	public void initBDGameSDK(final Activity activity,int appId, String appKey) {
		Utils.debug(TAG, "BaiDu_sdk init-->appId="+appId);
		//设置属性
		BDGameSDKSetting mBDGameSDKSetting=new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(appId);
		mBDGameSDKSetting.setAppKey(appKey);
		// ConfigInfo.isDebug() selects the SDK's debug domain; otherwise the release domain is
		// used.
		mBDGameSDKSetting.setDomain(ConfigInfo.isDebug()?BDGameSDKSetting.Domain.DEBUG:BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(configInfo.isLand()?BDGameSDKSetting.Orientation.LANDSCAPE:BDGameSDKSetting.Orientation.PORTRAIT);
		

		BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					Utils.debug(TAG, "BDSDK init success!");
					// Listeners and the announcement request are set up only after a successful
					// init, inside this callback, because they need a ready SDK.
					sdkInitOK = true;
					setSuspendWindowChangeAccountListener(activity);
					setSessionInvalidListener();
					BDGameSDK.getAnnouncementInfo(activity);
					break;
				default:
					sdkInitOK = false;
					Utils.debug(TAG, "BDSDK init Fail --> "+resultDesc);
					break;
				}
			}
		});
	}

	@Override
	public void doLogin() {
		// If the context is not an Activity or init has not finished, login does nothing and the
		// game gets no callback.
		if (context instanceof Activity) {
			activity = (Activity) context;
			if (sdkInitOK) {
				Utils.debug(TAG, "Call Baidu Login!");
				BDGameSDK.login(activity, new IResponse<Void>() {
					public void onResponse(int resultCode, String resultDesc, Void extraData) {
						Log.d("login","this resultCode is "+resultCode);
						String msg = "";
						switch (resultCode) {
						case 0:
							// uid and token are read in the authentication-state callback whatever
							// that query returns, so a successful login always ends in
							// onGotUserInfoByToken.
							BDGameSDK.queryLoginUserAuthenticateState(activity.getApplicationContext(),
									new IResponse<Integer>() {
										@Override
										public void onResponse(int resultCode,
												String resultDesc,
												Integer extraData) {
											Log.i("queryLoginUserAuthenticateState","resultCode: " + resultCode+"=="+extraData);
											uid = BDGameSDK.getLoginUid();
											token = BDGameSDK.getLoginAccessToken();
											onGotUserInfoByToken(token, uid);
											if (!switchAcc) {
												BDGameSDK.showFloatView(activity);
											}
										}
									});
							break;
						// Cancel (-20) reaches the game as 1001, other failures as 1000.
						case -20:
							msg = "取消登录";
							Utils.debug(TAG, msg);
							onLoginFail(Contants.LOGIN_CANCEL_CODE, msg);
							break;
						default:
							msg = "登录失败";
							Utils.debug(TAG, msg);
							onLoginFail(Contants.LOGIN_FAIL_CODE, msg);
							break;
						}
					}
				});
			}
		}
	}

	private PayOrderInfo buildOrderInfo() {
		PayOrderInfo payOrderInfo = null;
		// Returns null when there is no pay info or order number, and doSdkPay then does nothing.
		if (payInfo != null && !Utils.isEmpty(orderNumber)) {
			payOrderInfo = new PayOrderInfo();
			payOrderInfo.setCooperatorOrderSerial(orderNumber);
			payOrderInfo.setProductName(payInfo.getProductName());
			// The amount is in yuan and the SDK wants cents; rounding corrects float error, e.g.
			// 0.99*100.0 gives 98.999… and rounds to 99.
			payOrderInfo.setTotalPriceCent(Math.round(payInfo.getAmount()*100.0));
			payOrderInfo.setRatio(1);
			payOrderInfo.setExtInfo(orderNumber);
			// uid comes from the last login or account switch, and is null if neither has
			// happened.
			payOrderInfo.setCpUid(uid);
		}
		return payOrderInfo;
	}

	@Override
	public void doSdkPay() {
		if (context instanceof Activity) {
			activity = (Activity) context;
			PayOrderInfo payOrderInfo = buildOrderInfo();
			if(payOrderInfo != null){
				// Codes -30 and -31 are passed to the game as failures with the SDK's own code and
				// description. -32 and any other non-zero code are only logged as "submitted,
				// result unknown", and the game gets no callback.
				BDGameSDK.pay(activity, payOrderInfo, null, new  IResponse<PayOrderInfo>() {
					 public void onResponse(int resultCode, String resultDesc,PayOrderInfo extraData) {
						String msg = "";
						switch (resultCode) {
						case 0:
							callPaySuccess();
							break;
						case -31:
							callPayFail(resultCode, resultDesc);
							break;
						case -30:
							callPayFail(resultCode, resultDesc);
							break;
						case -32:
							msg = "订单已经提交，支付结果未知";
							Utils.debug(TAG, msg);
							break;
						default:
							msg = "订单已经提交，支付结果未知";
							Utils.debug(TAG, msg);
							break;
						}
					}
				});
			}
		}
	}
	
	public void setSuspendWindowChangeAccountListener(final Activity activity) {
		BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				Utils.debug(TAG, "百度切换账号-->"+resultDesc);
				switch (resultCode) {
				// On a successful switch only uid is refreshed; token keeps the earlier login's
				// value. switchAcc is set only when a game listener exists.
				case 0:
					uid = BDGameSDK.getLoginUid();
					if (cbListener != null) {
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
						switchAcc = true;
					}
					break;
				case -20:
					Toast.makeText(context, "取消切换账号", Toast.LENGTH_LONG).show();
					Utils.debug(TAG, "取消切换账号");
					break;
				case -21:
					Toast.makeText(context, "切换账号失败", Toast.LENGTH_LONG).show();
					Utils.debug(TAG, "切换账号失败");
					break;
				default:
					Toast.makeText(context, "切换账号失败", Toast.LENGTH_LONG).show();
					Utils.debug(TAG, "切换账号失败");
					break;
				}
			}
		});
	}
	
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				// An expired session is reported with the same account-change code as a switch, so
				// the game handles both by logging in again.
				case 0:
					Toast.makeText(context, "会话失效，请重新登录", Toast.LENGTH_LONG).show();
					Utils.debug(TAG, "会话失效，请重新登录");
					if (cbListener != null) {
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public void logout(final Context context,UserInfo userInfo,final SDKCallBackListener listener) {
		// Logout replaces the stored context and logout listener; the game's callback listener is
		// kept. The 2007 callback fires only when the SDK's exit flow calls onGameExit.
		this.context = context;
		this.logoutListener = listener;
		// context must be an Activity here or the cast throws.
		BDGameSDK.gameExit((Activity) context, new OnGameExitListener() {
            public void onGameExit()
            {
            	if (logoutListener != null) {
    				logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
    			}
            }
        });
	}

}
