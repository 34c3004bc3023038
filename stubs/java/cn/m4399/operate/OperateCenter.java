// Stand-in for the 4399 operate SDK (cn.m4399.operate): plain local behaviour, no network.
package cn.m4399.operate;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Login answers success with a user made from the game key and package name; recharge answers
 * cancelled unless {@link #paid}; the quit question answers "quit". {@link #initListener} is the game's
 * receiver of the account centre's notices (account logged out or switched there); {@link #calls} lists
 * the lifecycle calls the SDK got.
 */
public class OperateCenter {
	public static boolean paid = false;
	public static OnInitGloabListener initListener;
	public static final List<String> calls = new ArrayList<>();
	private static OperateCenter instance;
	private OperateCenterConfig config;
	private boolean login;

	public interface OnInitGloabListener {
		void onInitFinished(boolean isLogined, User userInfo);

		void onUserAccountLogout(boolean isLogined, int stateCode);

		void onSwitchUserAccountFinished(boolean isLogined, User userInfo);
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(boolean isSuccess, int stateCode, User userInfo);
	}

	public interface OnRechargeFinishedListener {
		void onRechargeFinished(boolean isSuccess, int stateCode, String desc);
	}

	public interface OnQuitGameListener {
		void onQuitGame(boolean isQuited);
	}

	public interface OnPhoneBindResultListener {
		void onPhoneBindResult(int stateCode, String desc);
	}

	public interface OnCheckPhoneBindStateListener {
		void onCheckPhoneBindState(int stateCode, String desc);
	}

	public static synchronized OperateCenter getInstance() {
		if (instance == null) {
			instance = new OperateCenter();
		}
		return instance;
	}

	public void setConfig(OperateCenterConfig config) {
		this.config = config;
	}

	public void init(Context context, OnInitGloabListener listener) {
		initListener = listener;
		if (listener != null) {
			listener.onInitFinished(login, null);
		}
	}

	public boolean isLogin() {
		return login;
	}

	public void login(Context context, OnLoginFinishedListener listener) {
		String key = config == null ? null : config.gameKey;
		String uid = Integer.toHexString((key + "|" + context.getPackageName()).hashCode());
		login = true;
		listener.onLoginFinished(true, 0, new User(uid, "st" + uid));
	}

	public void switchAccount(Context context, OnLoginFinishedListener listener) {
		login(context, listener);
	}

	public void recharge(Context context, int amount, String mark, String productName,
			OnRechargeFinishedListener listener) {
		if (paid) {
			listener.onRechargeFinished(true, 0, "充值成功");
		} else {
			listener.onRechargeFinished(false, 1, "用户取消充值");
		}
	}

	public void shouldQuitGame(Context context, OnQuitGameListener listener) {
		listener.onQuitGame(true);
	}

	public void logout() {
		login = false;
	}

	public void bindPhone(Context context, OnPhoneBindResultListener listener) {
		listener.onPhoneBindResult(1, "取消绑定手机");
	}

	public void checkBindPhoneState(OnCheckPhoneBindStateListener listener) {
		listener.onCheckPhoneBindState(0, "未绑定手机");
	}

	public void destroy() {
		calls.add("destroy");
	}
}
