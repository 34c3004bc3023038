/*
 * Runs the built-in channel's login, pay, logout and role-submit steps for the multi-SDK layer.
 * Login and pay put the config and the caller's listener into the process-wide MySession, and for
 * pay also the PayInfo, then start a screen Activity. Submitting role data posts to the server,
 * and when game-center data comes back on an Activity, it replaces any floating window with a new
 * one; logout removes that window. The listener set through setCallBackListener is handed to each
 * floating window created afterwards.
 */
package cn.welleno.sdk.gosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.common.task.SubmitDataTask;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.GoFloatView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.NewPayView;

/**
 * The project's own channel (usesdk 1 and 8): its own login and pay screens, and the floating
 * game-center window shown after role data is submitted.
 */
public class GoGame implements MultiSDKInterface, MultiSDKCallBackInterface, MultiSDKDataInterface {
	private static final String TAG = "GoGameSDK";

	private ConfigInfo configInfo;
	private SDKCallBackListener cbListener;
	private SubmitDataTask sdTask;
	/**
	 * At most one floating window is kept; each new one removes the previous one before showing.
	 */
	private GoFloatView floatView;

	public GoGame(ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	@Override
	public void login(Context context, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame login");
		// Stored before startActivity, so the entries are already in the session when the screen
		// is created.
		MySession.getSession().put("ConfigBean", configInfo);
		MySession.getSession().put("Listener", listener);
		start(context, LoginView.class);
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame pay");
		MySession.getSession().put("ConfigBean", configInfo);
		MySession.getSession().put("Listener", listener);
		MySession.getSession().put("PayInfo", payInfo);
		start(context, NewPayView.class);
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame logout");
		if (floatView != null) {
			floatView.remove();
			floatView = null;
		}
		// Logout is answered locally with GAME_LOGOUT_CODE; no server request is made here and
		// userInfo is not read.
		listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
	}

	/** Submits the role data to the server; its game-center answer fills the floating window. */
	@Override
	public void submitRoleData(final Context context, UserInfo userInfo) {
		if (userInfo == null || !NetworkUtil.isNetworkConnected(context)) {
			Utils.showLog(Utils.ERROE, TAG, "submitRoleData fail! userInfo is null or network not connect!");
			return;
		}
		// Created once and reused, so every later submit goes through the same task object.
		if (sdTask == null) {
			sdTask = SubmitDataTask.newInstance();
		}
		sdTask.doRequest(context, userInfo, configInfo, new SubmitDataListener() {
			@Override
			public void onSubmitFinish(GameCenterInfo info) {
				Utils.debug(TAG, "SubmitData Success!");
				// GoFloatView needs an Activity to attach to, so a non-Activity context or null
				// info leaves the current window as it is.
				if (info != null && context instanceof Activity) {
					if (floatView != null) {
						floatView.remove();
					}
					floatView = new GoFloatView((Activity) context, info, cbListener);
					floatView.show();
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				Utils.showLog(Utils.ERROE, TAG, "SubmitData fail -->code=" + code + ",msg=" + msg);
			}
		});
	}

	private void start(Context context, Class<?> screen) {
		Intent intent = new Intent(context, screen);
		// Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
