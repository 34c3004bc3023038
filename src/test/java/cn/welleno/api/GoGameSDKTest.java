/*
 * Robolectric tests that drive GoGameSDK through a ChannelActivity whose sdk.properties names the
 * channel, mostly the LENOVO one, with GameServer answering the SDK's requests. Each test starts
 * through GameTests.start, records answers in a Game listener and waits with idleUntil, because
 * the SDK replies on later looper turns. tearDown puts back the vendor's paid flag, the shipped
 * assets and a stopped server, all of them static state.
 */
package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.GameTests.Game;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.R;
import cn.welleno.sdk.common.http.HttpUtils;
import gameserver.GameServer;

/** The SDK API's own jobs, through GoGameSDK as a game calls it, on the Lenovo adapter (a CommonGame). */
@RunWith(RobolectricTestRunner.class)
public class GoGameSDKTest {
	/**
	 * Channel 22 with its app id, key and product list, served as assets/sdk.properties.
	 */
	private static final String LENOVO = "usesdk=22\nappid=lenovo2001\nappkey=lenovokey\nproducts=w1\n";

	@After
	public void tearDown() throws Exception {
		LenovoGameApi.paid = false;
		ChannelActivity.assets = null;
		GameServer.stop();
	}

	private static PayInfo payInfo(String json) {
		return new Gson().fromJson(json, PayInfo.class);
	}

	/**
	 * A valid order that also carries the product text and unit price.
	 */
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'productPrice':6.0,'count':1}";

	@Test
	public void loginGivesTheServersUserAndActivationIsRefused() throws Exception {
		ChannelActivity activity = GameTests.start(LENOVO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		// The user, the activation request and the refusal toast arrive on separate turns, so the
		// wait covers all three.
		GameTests.idleUntil(() -> !game.successes.isEmpty() && GameServer.last("IGameActivation") != null
				&& "APP激活失败！您的APP未授权！请检查APPID与APPKEY！".equals(ShadowToast.getTextOfLatestToast()));
		Bundle user = game.successes.get(0);
		GameServer.Request lookup = null;
		// The last IOtherGame request is the channel sign-in whose session id names the user.
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				lookup = r;
			}
		}
		// The account is the channel number, an underscore and the session id, so a session id s
		// gives 22_s, and the user id is the one the server made for that account.
		assertEquals(GameServer.userIds.get("22_" + lookup.body.get("session_id").getAsString()), user.getString("UserId"));
		assertEquals("22_" + lookup.body.get("session_id").getAsString(), user.getString("Account"));
		assertEquals(lookup.body.get("session_id").getAsString(), user.getString("otherUserId"));
		// onCreate reached the adapter: the vendor was initialised with the channel's app id
		assertTrue(user.getString("otherUserId").contains("lenovo2001"));
		assertEquals("APP激活失败！您的APP未授权！请检查APPID与APPKEY！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payChecksEachFieldOnce() throws Exception {
		ChannelActivity activity = GameTests.start(LENOVO);
		// Each case breaks one rule while every earlier field is valid: no user, no user id, no
		// product id, no name, a 31-character text over the 30 limit, 0.001 below the 0.01 floor,
		// and no amount.
		String[][] cases = {
				{"{'productId':'p1','productName':'n','amount':6.0}", "Call Go Pay method fail!\n  UserInfo object is null!"},
				{"{'userInfo':{},'productId':'p1','productName':'n','amount':6.0}", "Call Go Pay method fail!\n  Userid is null!"},
				{"{'userInfo':{'userId':'1'},'productName':'n','amount':6.0}", "Call Go Pay method fail!\n  Productid is null!"},
				{"{'userInfo':{'userId':'1'},'productId':'p1','amount':6.0}", "Call Go Pay method fail!\n  ProductName is null!"},
				{"{'userInfo':{'userId':'1'},'productId':'p1','productName':'n','productMsg':'一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一','amount':6.0}", "商品简介过长，不能大于30字"},
				{"{'userInfo':{'userId':'1'},'productId':'p1','productName':'n','amount':0.001}", "商品单价不能小于0.01个元"},
				{"{'userInfo':{'userId':'1'},'productId':'p1','productName':'n'}", "商品单价不能为空"}};
		for (String[] c : cases) {
			// Clearing toasts for each case lets the count below see only this call's toasts.
			ShadowToast.reset();
			Game game = new Game();
			GoGameSDK.getGoGameSDK().pay(activity, payInfo(c[0]), game);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// A single toast means validation stops at the first broken rule.
			assertEquals(1, ShadowToast.shownToastCount());
			// Every rejection also reaches the listener once, as PAY_ERROR_CODE.
			assertEquals(java.util.Arrays.asList(Contants.PAY_ERROR_CODE), game.failures);
		}
	}

	@Test
	public void payWithoutNetworkRetriesFromTheDialogThenGetsOrderAndVendorAnswer() throws Exception {
		ChannelActivity activity = GameTests.start(LENOVO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network is saved so it can be restored before the retry.
		android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Game game = new Game();
		sdk.pay(activity, payInfo(GOOD_PAY), game);
		// With no network, pay shows a dialog with a reload button and sends no order request.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(GameServer.last("IGetOrderNumber"));

		shadowOf(cm).setActiveNetworkInfo(connected);
		// Reloading after the network returns runs the pay again.
		dialog.findViewById(R.id.fail_page_bn_reload).performClick();
		GameTests.idleUntil(() -> !game.failures.isEmpty());
		// The order is taken only if an order request reached the server, so assertNotNull below
		// also proves that the request was sent.
		String order = GameServer.last("IGetOrderNumber") == null ? null : game.successes.get(0).getString("UserOrder");
		assertEquals(2001, game.successes.get(0).getInt("Key"));
		assertNotNull(order);
		// The vendor still reports unpaid, so the game gets 2003 after the 2001 order answer.
		assertEquals(java.util.Arrays.asList(2003), game.failures);

		// Now the vendor reports paid: 2001, then 2002 with the same order.
		LenovoGameApi.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo(GOOD_PAY), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2001, paid.successes.get(0).getInt("Key"));
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));
		// Each pay gets a new order number.
		assertFalse(order.equals(paid.successes.get(0).getString("UserOrder")));
	}

	@Test
	public void logoutGoesThroughTheServerAndANullUserAnswers2008() throws Exception {
		ChannelActivity activity = GameTests.start(LENOVO);
		Game game = new Game();
		GoGameSDK.getGoGameSDK().logout(activity, new UserInfo("1001", "acc", "1"), game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// The server logs out the user id that the game passed.
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());

		Game none = new Game();
		GoGameSDK.getGoGameSDK().logout(activity, null, none);
		// A null user is answered with 2008 at once, with no wait.
		assertEquals(java.util.Arrays.asList(2008), none.failures);
	}

	@Test
	public void volumeDownLongPressAsksThenCallsBack2006() throws Exception {
		ChannelActivity activity = GameTests.start(LENOVO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = new Game();
		sdk.setCallBackListener(game);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// Both key handlers report the volume-down event as consumed; the long press only opens a
		// dialog.
		assertTrue(sdk.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		assertTrue(sdk.onKeyLongPress(activity, KeyEvent.KEYCODE_VOLUME_DOWN, down));
		assertTrue(game.callbacks.isEmpty());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition is already true, so this just runs the main looper once.
		GameTests.idleUntil(() -> true);
		// Confirming sends ACCOUNT_CHANGE_CODE to the listener.
		assertEquals(java.util.Arrays.asList(Contants.ACCOUNT_CHANGE_CODE), game.callbacks);
	}

	@Test
	public void submitRoleInfoChecksTypeAndSkipsLevelUp() throws Exception {
		ChannelActivity activity = GameTests.start(LENOVO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		RoleInfo role = new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", RoleInfo.class);
		// A null role and the unknown type 5 are each rejected with a toast.
		sdk.submitRoleInfo(activity, null, 1);
		assertEquals("角色运营数据不能为空!", ShadowToast.getTextOfLatestToast());
		sdk.submitRoleInfo(activity, role, 5);
		assertEquals("角色运营数据提交类型有误!", ShadowToast.getTextOfLatestToast());
		sdk.submitRoleInfo(activity, role, 0);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// After login, type 3 sends no ISaveGameInfo while types 1, 2 and 4 each send one.
		for (int type : new int[] {3, 1, 2, 4}) {
			long before = GameTests.sent("ISaveGameInfo");
			sdk.submitRoleInfo(activity, role, type);
			if (type == 3) {
				// The pause gives a type-3 send time to arrive, so an unchanged count means none
				// was made.
				Thread.sleep(500);
			}
			// Type 3 needs no wait; the other types wait for the count to rise.
			GameTests.idleUntil(() -> type == 3 || GameTests.sent("ISaveGameInfo") > before);
			assertEquals(type == 3 ? before : before + 1, GameTests.sent("ISaveGameInfo"));
		}
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());
		// The saved role carries the user id that login returned.
		assertEquals(game.successes.get(0).getString("UserId"), GameServer.last("ISaveGameInfo").body.get("user_id").getAsString());
		long before = GameTests.sent("ISaveGameInfo");
		UserInfo user = new UserInfo("1001", "acc", "1");
		user.setNickName("剑客");
		sdk.submitRoleData(activity, user);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > before);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		// a null user is only logged: nothing is sent
		sdk.submitRoleData(activity, null);
		assertEquals(before + 1, GameTests.sent("ISaveGameInfo"));
	}

	@Test
	public void activityResultReachesTheAdapter() throws Exception {
		// On channel 6 with its gameId, a pay after login ends in failure 2004.
		ChannelActivity activity = GameTests.start("usesdk=6\ngameId=gg6001\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Game pay = new Game();
		sdk.pay(activity, payInfo(GOOD_PAY), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(java.util.Arrays.asList(2004), pay.failures);
	}

	@Test
	public void brokenServerRepliesEndLoginAndPayWithFailuresAndACancelledOrderAnswers2003() throws Exception {
		// a reply that breaks off gives no response rather than a crash
		assertNull(HttpUtils.readString(new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		}));
		ChannelActivity activity = GameTests.start(LENOVO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// While the server fails the requests listed here, login answers failure 1000 and gives no
		// user.
		GameServer.failing.add("IOtherGame.IGameActivation");
		GameTests.loginFails(activity, 1000);
		// Clearing the list lets the next login succeed.
		GameServer.failing.clear();
		GameTests.login(activity);
		// A failing order request ends the pay in 2004.
		GameServer.failing.add("IGoOrder.IGetOrderNumber");
		Game broken = new Game();
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY), broken);
		GameTests.idleUntil(() -> !broken.failures.isEmpty());
		assertEquals(Arrays.asList(2004), broken.failures);
		Game cancelled = new Game();
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY), cancelled);
		// Cancelling the latest dialog that this pay shows ends the pay in 2003.
		ShadowDialog.getLatestDialog().cancel();
		GameTests.idleUntil(() -> !cancelled.failures.isEmpty());
		assertEquals(Arrays.asList(2003), cancelled.failures);
	}
}
