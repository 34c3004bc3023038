/*
 * Connects CommonGame to the AnzhiSDK singleton. Every SDK result arrives through the single
 * GameCallBack mCallback, whose integer tag selects the init, login, account-switch, payment or
 * exit branch; each branch updates inherited state or notifies the inherited listeners. onCreate
 * stores the Activity and starts init, and doLogin defers through isTryAgain until the init branch
 * fires. Payment sends 3DES-encrypted order JSON, and the lifecycle and new-intent events are
 * passed on to the SDK. Role data is sent at most once per instance, guarded by hassubmitRoleInfo.
 */
package cn.welleno.sdk.multisdk.anzhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.welleno.sdk.multisdk.nz.util.Des3Util;

import com.anzhi.sdk.middle.manage.AnzhiSDK;
import com.anzhi.sdk.middle.manage.GameCallBack;
import com.anzhi.sdk.middle.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class AnZhiGame extends CommonGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKCallBackInterface,
		MultiSDKMoreLifeManageInterface, MultiSDKRoleInfoInterface,
		MultiSDKDataInterface, MultiSDKOnIntentInterface {

	public static final String TAG = AnZhiGame.class.getSimpleName();
	private AnzhiSDK mAnzhiCenter;
	/**
	 * Shared by submitRoleData and submitRoleInfo, so only whichever of them runs first reaches
	 * subGameInfo. It is never reset.
	 */
	private boolean hassubmitRoleInfo;
	
	private GameCallBack mCallback = new GameCallBack() {
		@Override
		public void callBack(int tag, String result) {
			Log.i("Anzhi_SDK_TEST", "code: " + tag + ", result: " + result);
			switch (tag) {
			case 3:
				// init success
				isInitSucc = true;
				// context was set to an Activity in onCreate before init was called, which makes
				// this cast valid; the floating pop is attached only once init has succeeded.
				mAnzhiCenter.addPop((Activity) context);
				// The flag is cleared before the call, and because isInitSucc is now true, doLogin
				// goes straight to login.
				if (isTryAgain) {
					isTryAgain = false;
					doLogin();
				}
				break;
			case 0:
				// login result
				try {
					JSONObject json = new JSONObject(result);
					// optInt returns 0 when "code" is missing, so a reply without it takes the
					// failure path.
					int code = json.optInt("code");
					if (code == 200) {
						String sid = json.optString("cptoken");
						// The cptoken value serves as the token, with an empty second argument.
						onGotUserInfoByToken(sid, "");
					} else {
						if (loginListener != null) {
							loginListener
									.onFailture(
											Contants.LOGIN_FAIL_CODE,
											ResUtil.getResStr(
													AnZhiGame.this.context,
													"get_user_fail"));
						}
					}
				} catch (Exception e) {
					// Malformed login JSON is only printed; no listener is notified.
					e.printStackTrace();
				}
				break;
		
		case 1:
			// account switched
			if (cbListener != null) {
			cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
			}

			 break;
		case 2:
			// payment result
			try {
				JSONObject json = new JSONObject(result);
				int payStatus = json.optInt("payStatus");
				// payStatus 1 is success, 2 produces no callback, and any other value, including 0
				// when the field is missing, is reported as PAY_ERROR_CODE.
				if (payStatus == 1) {
					//支付成功
				String	anzhiOrderId = json.optString("orderId");
				String	cpOrderId = json.optString("cpOrderId");
				String	cpCustomInfo = json.optString("cpCustomInfo");
					Utils.debug(TAG, "anzhiOrderId=" +anzhiOrderId + "; cpOrderId=" + cpOrderId +"; cpCustomInfo=" +cpCustomInfo);
					Bundle extras = new Bundle();
					extras.putInt("Key", Contants.PAY_FINISH_CODE);
					// Uses the local orderNumber, not the cpOrderId read back from the result.
					extras.putString("UserOrder", orderNumber);
					payListener.onSuccess(extras);
				} else if (payStatus != 2) {
					payListener.onFailture(Contants.PAY_ERROR_CODE , "支付异常");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
				break;
		case 4:
			// exit game
			if (logoutListener != null) {
				logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
			}
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					boolean killSelf = json.optBoolean("killSelf");
					// Only an explicit true ends the process; a missing or false killSelf leaves
					// the app running.
					if (killSelf) {
						mAnzhiCenter.closeSDKActivity();
						System.exit(0);
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		}
	};

	public AnZhiGame(Context mContext, ConfigInfo configInfo) {
		super(mContext, configInfo);
		mAnzhiCenter = AnzhiSDK.getInstance();
	}

	@Override
	public void onCreate(Context mContext) {
		if (mContext == null || !(mContext instanceof Activity)) {
			return;
		}
		this.context = mContext;
		activity = (Activity) mContext;
		initAnzhiSdk();
	}

	private void initAnzhiSdk() {
		// Once the init branch has fired, later onCreate calls do not initialise again.
		if (isInitSucc) {
			return;
		}
		// If any of these is null, init never runs, so isInitSucc stays false and every login
		// keeps being deferred.
		if (mAnzhiCenter != null && activity != null && configInfo != null) {
			mAnzhiCenter.init(activity, configInfo.getAppkey(),
					configInfo.getAppSecret(), mCallback);
		} else {
			Utils.debug(TAG, "initInfo() \ufffd\ufffd\u0221 mAnzhiCenter \u03aanull");
		}
	}

	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void logout(Context mContext, UserInfo userObj,
			SDKCallBackListener cbListener) {
		// Requires an Activity and a non-null listener; otherwise nothing happens and no callback
		// fires.
		if (mContext == null || !(mContext instanceof Activity)
				|| cbListener == null) {
			return;
		}
		this.context = mContext;
		this.logoutListener = cbListener;
		if (mAnzhiCenter != null) {
			// The outcome comes back as the exit branch of mCallback.
			mAnzhiCenter.exitGame((Activity) context);
		}
	}

	@Override
	protected void doLogin() {
		if (isInitSucc) {
			if (mAnzhiCenter != null) {
				// Uses the context field, which a later onCreate or logout may have replaced; the
				// result arrives in the login branch of mCallback.
				mAnzhiCenter.login((Activity) context);
			}
		} else {
			// Init is not started here; the deferred login runs only when the init branch of
			// mCallback fires.
			isTryAgain = true;
		}
	}

	@Override
	protected void doSdkPay() {
		// Converts to hundredths by rounding; for example, 6.00 becomes 600 and 0.995 becomes 100
		// (99.5 rounded up).
		float price = Math.round(payInfo.getAmount() * 100);
		JSONObject data = new JSONObject();
		try {
			data.put("cpOrderId", orderNumber);
			// Order time is sent as epoch milliseconds.
			data.put("cpOrderTime", System.currentTimeMillis());
			data.put("amount", price);
			// orderNumber is sent again as custom info, which the payment result returns as
			// cpCustomInfo.
			data.put("cpCustomInfo", orderNumber);
			data.put("productCount", payInfo.getCount());
			data.put("productName", payInfo.getProductName());
			data.put("productCode", payInfo.getProductId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mAnzhiCenter != null) {
			// order data is 3DES-encrypted with the app secret
			mAnzhiCenter.pay(Des3Util.encrypt(data.toString(), configInfo.getAppSecret()),MD5.encodeToString(configInfo.getAppSecret()));
		}
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	}

	@Override
	public void onStop(Context mContext) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.onStopInvoked();
		}
	}

	@Override
	public void onStart(Context mContext) {
		if (mAnzhiCenter != null)
			mAnzhiCenter.onStartInvoked();
	}

	@Override
	public void onRestart(Context mContext) {

	}

	@Override
	public void onResume(Context mContext) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.onResumeInvoked();
			// The pop is shown on resume and hidden before the pause is passed on; mContext must
			// be an Activity for these casts.
			mAnzhiCenter.setPopVisible((Activity) mContext, true);
		}
	}

	@Override
	public void onPause(Context mContext) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.setPopVisible((Activity) mContext, false);
			mAnzhiCenter.onPauseInvoked();
		}
	}

	@Override
	public void onDestroy(Context mContext) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.onDestoryInvoked();
		}
	}

	@Override
	public void onIntent(Intent intent) {
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (mAnzhiCenter != null) {
			mAnzhiCenter.onNewIntentInvoked(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void submitRoleData(Context context, UserInfo userObj) {
		// role info is submitted only once
		if (context == null || userObj == null || hassubmitRoleInfo) {
			return;
		}
		// The flag is set before the JSON is built, so even a failed attempt blocks later
		// submissions.
		hassubmitRoleInfo = true;
		Utils.debug(TAG, "submitRoleData-->userInfo=" + userObj.toString());
		JSONObject role = new JSONObject();
		try {
			role.put("gameArea", userObj.getZoneName());
			role.put("gameAreaId", userObj.getZoneId());
			role.put("gameLevel", userObj.getGame_grade());
			role.put("roleId", userObj.getUserId());
			role.put("userRole", userObj.getNickName());
			if (mAnzhiCenter != null) {
				mAnzhiCenter.subGameInfo(role.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void submitRoleInfo(Context mContext, RoleInfo roleInfo,int submitType) {
		// role info is submitted only once
		if (mContext == null || roleInfo == null || hassubmitRoleInfo) {
			return;
		}
		hassubmitRoleInfo = true;
		Utils.debug(TAG, "submitRoleInfo-->roleInfo=" + roleInfo.toString());
		JSONObject role = new JSONObject();
		try {
			// These are the same JSON keys as submitRoleData, filled from RoleInfo instead of
			// UserInfo; submitType is not used.
			role.put("gameArea", roleInfo.getZoneName());
			role.put("gameAreaId", roleInfo.getZoneId());
			role.put("gameLevel", roleInfo.getRolelevel());
			role.put("roleId", roleInfo.getRoleId());
			role.put("userRole", roleInfo.getRoleName());
			if (mAnzhiCenter != null) {
				mAnzhiCenter.subGameInfo(role.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
