// Stand-in for the Nox (夜神) game SDK (com.bignox.sdk): plain local behaviour, no network.
package com.bignox.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

public class NoxSDKPlatform {
	/** Set by a test to make noxConsume answer paid (0); otherwise it answers 1509 (cancelled). */
	public static boolean paid;
	/** The lifecycle and role calls the game made (for tests). */
	public static final List<String> calls = new ArrayList<String>();
	private static NoxSDKPlatform instance;
	private KSAppEntity app;
	private String packageName = "";
	private int accounts;
	private OnLogoutListener logoutListener;

	public static void init(KSAppEntity app, Context context, OnInitListener listener) {
		NoxSDKPlatform p = getInstance();
		p.app = app;
		if (context != null) p.packageName = context.getPackageName();
		listener.finish(new NoxEvent<KSAppEntity>(1005, "初始化成功", app));
	}

	public static synchronized NoxSDKPlatform getInstance() {
		if (instance == null) instance = new NoxSDKPlatform();
		return instance;
	}

	public void noxLogin(OnLoginListener listener) {
		listener.finish(new NoxEvent<KSUserEntity>(0, "登录成功", user(new KSUserEntity())));
	}

	public void noxSwitchAccount(KSUserEntity user, OnLoginListener listener) {
		accounts++;
		listener.finish(new NoxEvent<KSUserEntity>(0, "切换账号成功", user(user)));
	}

	/**
	 * Answers at once from the paid flag alone, with no pay screen shown; in the real SDK the
	 * result follows what the user does in its pay flow.
	 */
	public void noxConsume(KSConsumeEntity order, KSUserRoleEntity role, OnConsumeListener listener) {
		if (paid) {
			listener.finish(new NoxEvent<KSConsumeEntity>(0, "支付成功", order));
		} else {
			listener.finish(new NoxEvent<KSConsumeEntity>(1509, "用户取消支付", order));
		}
	}

	public void noxExit(OnExitListener listener) {
		listener.finish(new NoxEvent<KSAppEntity>(0, "退出成功", app));
	}

	public void noxLogout(OnLogoutListener listener) {
		listener.finish(new NoxEvent<KSUserEntity>(0, "注销成功", null));
	}

	public void registerLogoutListener(OnLogoutListener listener) {
		logoutListener = listener;
	}

	public void noxEntryGame(KSUserRoleEntity role, OnEntryListener listener) {
		calls.add("noxEntryGame " + role.getRoleId() + " " + role.getUserId());
		listener.finish(new NoxEvent<KSUserRoleEntity>(0, "", role));
	}

	public void noxCreateRole(KSUserRoleEntity role, OnCreateRoleListener listener) {
		calls.add("noxCreateRole " + role.getRoleId() + " " + role.getUserId());
		listener.finish(new NoxEvent<KSUserRoleEntity>(0, "", role));
	}

	public INoxLogAgent getLogAgent() {
		return new INoxLogAgent() {
			@Override
			public void roleInfoChanged(KSUserRoleEntity role) {
				calls.add("roleInfoChanged " + role.getRoleId() + " " + role.getUserId());
			}
		};
	}

	public void noxResume() {
		calls.add("noxResume");
	}

	public void noxPause() {
		calls.add("noxPause");
	}

	public void noxDestroy() {
		calls.add("noxDestroy");
	}

	/** The user logs out in the SDK's floating window (no project caller; for tests). */
	public void userLogout() {
		if (logoutListener != null) logoutListener.finish(new NoxEvent<KSUserEntity>(0, "注销成功", null));
	}

	/** Fills the user from the app id and package name; each account switch gives another user. */
	private KSUserEntity user(KSUserEntity user) {
		// The uid and access token are made locally from the app id and package name, where the
		// real SDK gets them from the vendor's login servers.
		String uid = "nox-" + (app != null ? app.getAppId() : null) + "-" + packageName + (accounts > 0 ? "-" + accounts : "");
		user.setUid(uid);
		user.setAccessToken("token-" + uid);
		return user;
	}
}
