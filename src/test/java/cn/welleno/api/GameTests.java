package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** What the tests share: the game server stand-in, a game that records its answers, and a bounded wait. */
public class GameTests {
	/** A good order: 宝石 for 6.0 by user 1001. */
	public static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':6.0,'count':1}";
	/** The same with the product's text. */
	public static final String GOOD_PAY_MSG = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'count':1}";
	/** The same with the product's text and unit price. */
	public static final String GOOD_PAY_PRICED = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'productPrice':6.0,'count':1}";

	/** A game's listener: keeps every answer it gets. */
	public static class Game implements ResultListener, SDKCallBackListener {
		public final List<Bundle> successes = new ArrayList<>();
		public final List<Integer> failures = new ArrayList<>();
		public final List<Integer> callbacks = new ArrayList<>();

		@Override
		public void onSuccess(Bundle dataInfo) {
			successes.add(dataInfo);
		}

		@Override
		public void onFailture(int code, String msg) {
			failures.add(code);
		}

		@Override
		public void onCallBack(int code, String msg) {
			callbacks.add(code);
		}
	}

	/** Builds a game Activity on a channel (usesdk) and initialises the SDK on it, with the server running. */
	public static ChannelActivity start(String properties) throws Exception {
		GameServer.start();
		GameServer.requests.clear();
		ChannelActivity.sdkProperties(properties);
		ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		GoGameSDK.initSDK(activity, "10001", "gogame10001key");
		return activity;
	}

	/** How many requests with this m the server has had. */
	public static synchronized long sent(String m) {
		synchronized (GameServer.class) {
			return GameServer.requests.stream().filter(r -> m.equals(r.m)).count();
		}
	}

	/** Runs the main looper until done, for ten seconds at most. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends a test: the shipped assets again, and the server stopped. */
	public static void stop() throws IOException {
		ChannelActivity.assets = null;
		GameServer.stop();
	}

	/** A PayInfo from JSON, as a game builds one. */
	public static PayInfo payInfo(String json) {
		return new Gson().fromJson(json, PayInfo.class);
	}

	/** A RoleInfo from JSON, as a game builds one. */
	public static RoleInfo roleInfo(String json) {
		return new Gson().fromJson(json, RoleInfo.class);
	}

	/** The body of the last channel sign-in (c=IOtherGame) the server got. */
	public static JsonObject signIn() {
		JsonObject body = null;
		synchronized (GameServer.class) {
			for (GameServer.Request r : GameServer.requests) {
				if ("IOtherGame".equals(r.c)) {
					body = r.body;
				}
			}
		}
		return body;
	}

	/** Logs in as a game does and returns the first answer. */
	public static Bundle login(Activity activity) throws InterruptedException {
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		idleUntil(() -> !game.successes.isEmpty());
		return game.successes.get(0);
	}

	/** As a game starts: onCreate, its listener set to hear the SDK's callbacks too, then login; returns the listener once signed in. */
	public static Game createAndLogin(Activity activity) throws InterruptedException {
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.setCallBackListener(game);
		sdk.login(activity, game);
		idleUntil(() -> !game.successes.isEmpty());
		return game;
	}

	/** Logs in while the login fails: the game hears this failure code and gets no user. */
	public static void loginFails(Activity activity, int failure) throws InterruptedException {
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		idleUntil(() -> !game.failures.isEmpty());
		assertEquals(Arrays.asList(failure), game.failures);
		assertEquals(0, game.successes.size());
	}

	/** The game's login answer is the user the server made for this account. */
	public static void assertServersUser(Bundle user, String account) {
		assertEquals(account, user.getString("Account"));
		assertEquals(GameServer.userIds.get(account), user.getString("UserId"));
	}

	/** Pays while the vendor says unpaid: 2001 with an order, then the vendor's failure code; returns the order. */
	public static String payUnpaid(Activity activity, PayInfo payInfo, int failure) throws InterruptedException {
		Game pay = new Game();
		GoGameSDK.getGoGameSDK().pay(activity, payInfo, pay);
		idleUntil(() -> !pay.failures.isEmpty());
		String order = pay.successes.get(0).getString("UserOrder");
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(order);
		assertEquals(Arrays.asList(failure), pay.failures);
		return order;
	}

	/** Pays while the vendor says paid: 2001, then 2002 with the same order; returns the order. */
	public static String payPaid(Activity activity, PayInfo payInfo) throws InterruptedException {
		Game paid = new Game();
		GoGameSDK.getGoGameSDK().pay(activity, payInfo, paid);
		idleUntil(() -> paid.successes.size() == 2);
		String order = paid.successes.get(0).getString("UserOrder");
		assertEquals(2001, paid.successes.get(0).getInt("Key"));
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(order, paid.successes.get(1).getString("UserOrder"));
		return order;
	}

	/** The usual pay check: unpaid with the vendor's failure code, then paid once setPaid has run. */
	public static void payUnpaidThenPaid(Activity activity, PayInfo payInfo, int failure, Runnable setPaid) throws InterruptedException {
		payUnpaid(activity, payInfo, failure);
		setPaid.run();
		payPaid(activity, payInfo);
	}

	/** Runs a submission and waits for the server's next ISaveGameInfo; returns its body. */
	public static JsonObject saved(Runnable submit) throws InterruptedException {
		long saves = sent("ISaveGameInfo");
		submit.run();
		idleUntil(() -> sent("ISaveGameInfo") > saves);
		return GameServer.last("ISaveGameInfo").body;
	}

	/** Sends role data (nick 剑客) for the logged-in user, then this role info (role 77), each reaching the server; returns the role data. */
	public static UserInfo sendRoles(Activity activity, Bundle user, String roleInfo, int type) throws InterruptedException {
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		UserInfo role = new UserInfo(user.getString("UserId"), user.getString("Account"), "1");
		role.setNickName("剑客");
		assertEquals("剑客", saved(() -> sdk.submitRoleData(activity, role)).get("nickName").getAsString());
		assertEquals("77", saved(() -> sdk.submitRoleInfo(activity, roleInfo(roleInfo), type)).get("roleId").getAsString());
		return role;
	}

	/** Logs out as a game does and sees the server log the user out; with pressAgain the first press only asks for a second one. */
	public static void logout(Activity activity, UserInfo user, boolean pressAgain) throws InterruptedException {
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game out = new Game();
		sdk.logout(activity, user, out);
		if (pressAgain) {
			assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
			sdk.logout(activity, user, out);
		}
		idleUntil(() -> !out.successes.isEmpty());
		assertEquals(user.getUserId(), GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
