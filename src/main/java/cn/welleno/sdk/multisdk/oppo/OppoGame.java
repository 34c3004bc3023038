/*
 * Adapts the OPPO game center SDK to the shared multi-SDK flow built on CommonGame. The
 * constructor initializes GameCenterSDK with the configured app secret, doLogin and doSdkPay
 * override CommonGame's protected hooks, and results go back through inherited methods such as
 * onLoginFail, callPaySuccess and callPayFail. Login is a chain of async callbacks: OPPO login,
 * then fetching token and ssoid, which feed both an OPPO user info request and the inherited
 * backend lookup. Role data goes to OPPO and to the backend, and logout defers to OPPO's onExit.
 */
package cn.welleno.sdk.multisdk.oppo;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoGame extends CommonGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKDataInterface {
	public static final String TAG = OppoGame.class.getSimpleName();

	/**
	 * Filled from the token/ssoid JSON; when parsing fails they keep their earlier values.
	 */
	private String myssoid;
	private String channel;
	private String adId;
	private String mytoken;

	public OppoGame(Context context, ConfigInfo configBean) {
		super(context, configBean);

		// A null context skips GameCenterSDK initialization altogether.
		if (context != null) {
			String key = configBean.getAppSecret();
			GameCenterSDK.init(key, context);
			Utils.debug(TAG, "OPPO SDK init ok");
		}
	}

	/**
	 * OPPO login success moves on to fetching token and ssoid; failure goes straight to
	 * onLoginFail with OPPO's message.
	 */
	@Override
	protected void doLogin() {
		GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {

			public void onSuccess(String resultMsg) {
				Utils.debug(TAG, "Oppo doLogin onSuccess-->resultMsg="
						+ resultMsg);
				doGetTokenAndSsoid();
			}

			public void onFailure(String resultMsg, int resultCode) {
				Utils.debug(TAG, "Oppo doLogin onFailure-->resultMsg="
						+ resultMsg + ",resultCode=" + resultCode);
				onLoginFail(Contants.LOGIN_FAIL_CODE, resultMsg);
			}

		});
	}

	public void doGetTokenAndSsoid() {
		// Failure here is only logged, so no login failure reaches the game on this path.
		GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
			public void onSuccess(String resultMsg) {
				Utils.debug(TAG, "Oppo doGetTokenAndSsoid onSuccess-->resultMsg="
						+ resultMsg);

				try {
					// A JSONException (bad text or a missing key) skips the remaining assignments,
					// but both requests below still run with whatever the fields hold.
					JSONObject json = new JSONObject(resultMsg);
					mytoken = json.getString("token");
					myssoid = json.getString("ssoid");
					channel = json.getString("channel");
					adId = json.getString("adId");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Its result is only logged and does not hold up the backend lookup below.
				doGetUserInfoByCpClient(mytoken, myssoid);

				Utils.debug(TAG, "Oppo onGotUserInfoByToken-->channel=" + channel + ",adId=" + adId);

				onGotUserInfoByToken(mytoken, myssoid, channel, adId);
			}

			public void onFailure(String content, int resultCode) {
				Utils.debug(TAG, "Oppo doGetTokenAndSsoid onFailure-->content="
						+ content + ",resultCode=" + resultCode);
			}
		});
	}

	private void doGetUserInfoByCpClient(String token, String ssoid) {
		GameCenterSDK.getInstance().doGetUserInfo(
				new ReqUserInfoParam(token, ssoid), new ApiCallback() {
					public void onSuccess(String resultMsg) {
						Utils.debug(TAG,
								"Oppo doGetUserInfoByCpClient onSuccess-->resultMsg="
										+ resultMsg);
					}

					public void onFailure(String resultMsg, int resultCode) {
						Utils.debug(TAG,
								"Oppo doGetUserInfoByCpClient onFailure-->resultMsg="
										+ resultMsg + ",resultCode="
										+ resultCode);
					}
				});
	}

	@Override
	protected void doSdkPay() {

		// The order number is both order id and attach; the amount becomes cents, so 6.0 gives 600
		// and 12.34 gives 1234 after rounding.
		PayInfo myPayInfo = new PayInfo(orderNumber, orderNumber,
				(int) Math.round(payInfo.getAmount() * 100));
		myPayInfo.setProductDesc(payInfo.getProductMsg());
		myPayInfo.setProductName(payInfo.getProductName());
		myPayInfo.setShowCpSmsChannel(false);
		myPayInfo.setCallbackUrl(OppoContants.PAY_URL);

		GameCenterSDK.getInstance().doPay(context, myPayInfo, new SinglePayCallback() {

					public void onSuccess(String resultMsg) {

						Utils.debug(TAG, "Oppo pay onSuccess --> resultMsg=" + resultMsg);
						callPaySuccess();
					}

					public void onFailure(String resultMsg, int resultCode) {

						Utils.debug(TAG, "Oppo pay onFailure --> resultMsg=" + resultMsg
										+ ",resultCode=" + resultCode);
						callPayFail(Contants.PAY_FAIL_CODE, resultMsg);
					}

					// Carrier (SMS) payment reaches the game as success, just like onSuccess.
					public void onCallCarrierPay(PayInfo payInfo,
												 boolean bySelectSMSPay) {
						Utils.debug(TAG, "Oppo pay onCallCarrierPay --> bySelectSMSPay="
										+ bySelectSMSPay);
						if (payInfo != null) {
							Utils.debug(TAG, "Oppo pay onCallCarrierPay --> bySelectSMSPay="
											+ payInfo.toString());
						}
						callPaySuccess();
					}
				});
	}
	@Override
	protected void doSdkLogout() {

	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {

		// A null context or user returns without reporting anything.
		if (context == null || userInfo == null)
			return;

		String roleId = userInfo.getUserId();
		String roleName = userInfo.getNickName();
		int roleLevel = userInfo.getGame_grade();
		String realmId = String.valueOf(userInfo.getZoneId());
		String realmName = userInfo.getZoneName();
		// OPPO's report needs a chapter, so a fixed placeholder is sent.
		String chapter = "default";

		ReportUserGameInfoParam param = new ReportUserGameInfoParam(roleId,
				roleName, roleLevel, realmId, realmName, chapter, null);

		// Asynchronous and only logged; the backend submission below runs without waiting for it.
		GameCenterSDK.getInstance().doReportUserGameInfoData(param,
				new ApiCallback() {
					public void onSuccess(String resultMsg) {
						Utils.debug(TAG,
								"Oppo doReportUserGameInfoData onSuccess-->resultMsg="
										+ resultMsg);
					}

					public void onFailure(String resultMsg, int resultCode) {
						Utils.debug(TAG,
								"Oppo doReportUserGameInfoData onFailure-->resultMsg="
										+ resultMsg + ",resultCode="
										+ resultCode);
					}
				});

		submitRoleDataToGo(context, userInfo);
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

	/**
	 * Stores the context and listener in the inherited fields, then lets OPPO's onExit decide;
	 * only when it calls exitGame is the Activity finished and GAME_LOGOUT_CODE sent.
	 */
	@Override
	public void logout(Context context, UserInfo userinfo, final SDKCallBackListener cbListener) {

		this.context = context;
		this.cbListener = cbListener;

		GameCenterSDK.getInstance().onExit((Activity) context,
				new GameExitCallback() {

					@Override
					public void exitGame() {
						((Activity) context).finish();
						if (cbListener != null) {
							cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
						}
					}
			    });
		}
}
