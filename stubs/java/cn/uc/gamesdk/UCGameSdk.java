// Stand-in for the UC (Ali) game SDK (cn.uc.gamesdk, cn.gundam.sdk.shell): plain local behaviour, no network.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
	/** Set by a test to make pay answer paid (event 7); otherwise it answers event 8 (user left the pay screen). */
	public static boolean paid;
	/** The last role data the game submitted (for tests). */
	public static SDKParams roleData;
	private static UCGameSdk sdk;
	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	private boolean init;
	private int gameId;

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) sdk = new UCGameSdk();
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) throw new AliLackActivityException();
		Object gp = params != null ? params.get("gameParams") : null;
		if (gp instanceof ParamInfo) gameId = ((ParamInfo) gp).getGameId();
		init = true;
		post(1);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(4, "sid-" + gameId + "-" + activity.getPackageName());
	}

	public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		OrderInfo order = new OrderInfo();
		order.setOrderId(String.valueOf(params.get("cpOrderId")));
		order.setOrderAmount(String.valueOf(params.get("amount")));
		post(paid ? 7 : 8, order);
	}

	public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		post(15, "退出游戏");
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		roleData = params;
	}

	/** The user logs out or switches account in the SDK's own window (no project caller; for tests): event 13. */
	public void userSwitchAccount() {
		post(13);
	}

	private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
		if (!init) throw new AliNotInitException();
		if (activity == null) throw new AliLackActivityException();
	}

	/** Calls every method of the registered receivers annotated with @Subscribe for this event, private ones too. */
	private void post(int event, Object... args) {
		for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
			for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					Subscribe s = m.getAnnotation(Subscribe.class);
					if (s == null || !has(s.event(), event)) continue;
					Object[] a = new Object[m.getParameterTypes().length];
					for (int i = 0; i < a.length && i < args.length; i++) a[i] = args[i];
					try {
						m.setAccessible(true);
						m.invoke(receiver, a);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	private static boolean has(int[] events, int event) {
		for (int e : events) {
			if (e == event) return true;
		}
		return false;
	}
}
