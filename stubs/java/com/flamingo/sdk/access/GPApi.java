// Stand-in for the Guopan game SDK (com.flamingo.sdk.access): plain local behaviour, no network.
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApi {
	/** Set true by a test to make buy() answer paid. */
	public static boolean paid;
	/** The game's observer of the vendor's own logout/switch notices, and the last player info uploaded. */
	public static IGPSDKInnerEventObserver innerEventObserver;
	public static GPSDKPlayerInfo lastPlayerInfo;
	private String appId;
	private String appKey;
	private String loginToken;
	private String loginUin;

	public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
		this.appId = appId;
		this.appKey = appKey;
		GPSDKInitResult result = new GPSDKInitResult();
		result.mInitErrCode = 0;
		obsv.onInitFinish(result);
	}

	public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
		innerEventObserver = observer;
	}

	public void login(Context context, IGPUserObsv obsv) {
		loginUin = appId + "_" + context.getPackageName();
		loginToken = "gp_" + appKey + "_" + loginUin;
		GPUserResult result = new GPUserResult();
		result.mErrCode = 0;
		result.mExt = loginUin;
		obsv.onFinish(result);
	}

	public String getLoginToken() {
		return loginToken;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
		GPPayResult result = new GPPayResult();
		result.mErrCode = paid ? 0 : -1;
		obsv.onPayFinish(result);
	}

	public void exit(IGPExitObsv obsv) {
		GPExitResult result = new GPExitResult();
		result.mResultCode = 1;
		obsv.onExitFinish(result);
	}

	public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
		lastPlayerInfo = info;
		GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
		result.mResultCode = 0;
		obsv.onUploadFinish(result);
	}
}
