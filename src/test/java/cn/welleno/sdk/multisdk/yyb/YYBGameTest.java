/*
 * Drives the YYB channel (usesdk=24) end to end under Robolectric through GoGameSDK. YSDKApi is
 * steered and watched through its static calls list, paid flag and expireLogin, and GameServer
 * records each request by name. Each test starts the channel with GameTests.start and logs in by
 * tapping an icon in the ShowSelectLogin dialog. It then waits with GameTests.idleUntil until the
 * Game objects' successes, failures or callbacks lists are filled. Static YSDK state is reset
 * around every test, because it outlives the test that set it.
 */
package cn.welleno.sdk.multisdk.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.R;
import cn.welleno.sdk.gosdk.dialog.ShowSelectLogin;
import gameserver.GameServer;

/** YYB, Tencent YSDK (usesdk 24), through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class YYBGameTest {
	/**
	 * usesdk=24 picks this channel, and the same 24 prefixes the account key the server keeps, as
	 * in "24_" + openId.
	 */
	private static final String YYB = "usesdk=24\ngameAppKey=yybkey\n";
	/**
	 * Gson-style JSON with single quotes; the userId 1001 here is the user_id the order request is
	 * checked to carry.
	 */
	private static final String PAY = "{'userInfo':{'userId':'1001','zoneId':3},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'productPrice':6.0,'count':1}";

	@Before
	public void setUp() {
		// Logging out first keeps a login remembered by an earlier test from skipping the choice
		// dialog that choose expects.
		YSDKApi.logout();
		YSDKApi.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		// paid is static, so a test that sets it would otherwise make every later pay succeed.
		YSDKApi.paid = false;
		GameTests.stop();
	}

	/** Taps an icon of the WeChat/QQ choice that the login shows. */
	private static void choose(int icon) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails fast if the login did not ask, rather than clicking a view in some other dialog.
		assertTrue(dialog instanceof ShowSelectLogin && dialog.isShowing());
		dialog.findViewById(icon).performClick();
	}

	/** How many WeChat/QQ choices have been shown. */
	private static long choices() {
		// Counts every choice dialog shown so far, dismissed ones included, so it rises by one for
		// each login that asked.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ShowSelectLogin).count();
	}

	@Test
	public void loginRoleLifecyclePaySwitchAndLogoutReachGameVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start(YYB);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		Game game = new Game();
		sdk.login(activity, game);
		choose(R.id.gogame_icon_qq);
		// Login finishes on later looper work, so the result is awaited rather than read at once.
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// The vendor's uin is the openId, and the server maps "24_" + openId to the game's user
		// id.
		String openId = GameTests.signIn().get("uin").getAsString();
		assertEquals(GameServer.userIds.get("24_" + openId), game.successes.get(0).getString("UserId"));
		assertEquals(openId, game.successes.get(0).getString("otherUserId"));

		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onStop(activity);
		sdk.onRestart(activity);
		sdk.onDestroy(activity);
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 0, null);
		// Both onCreate and onNewIntent reach YSDK as handleIntent too, which is why
		// "handleIntent" appears twice.
		assertEquals(Arrays.asList("onCreate", "handleIntent", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
				"handleIntent", "onActivityResult"), YSDKApi.calls);
		GameTests.sendRoles(activity, game.successes.get(0), "{'zoneId':3,'roleId':77,'roleName':'剑客','rolelevel':6}", 1);

		// With paid false, an order is still created and its id starts with "GO". QQ orders carry
		// accout_type 1, while WeChat orders in the next test carry 2. No IYYB_OK is sent.
		assertTrue(GameTests.payUnpaid(activity, GameTests.payInfo(PAY), 1).startsWith("GO"));
		JsonObject order = GameServer.last("IYYB_Order").body;
		assertEquals(openId, order.get("openid").getAsString());
		assertEquals("1", order.get("accout_type").getAsString());
		assertEquals("1001", order.get("user_id").getAsString());
		assertEquals(null, GameServer.last("IYYB_OK"));
		// Once the vendor reports payment, IYYB_OK must name the very order number that payPaid
		// returned.
		YSDKApi.paid = true;
		String paid = GameTests.payPaid(activity, GameTests.payInfo(PAY));
		GameTests.idleUntil(() -> GameServer.last("IYYB_OK") != null);
		assertEquals(paid, GameServer.last("IYYB_OK").body.get("order_number").getAsString());

		// the login expires in YSDK: the game hears 3100 on its login and 2006 on its callback, and the choice shows again
		YSDKApi.expireLogin();
		assertEquals(Arrays.asList(3100), game.failures);
		assertEquals(Arrays.asList(2006), callbacks.callbacks);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShowSelectLogin && ShadowDialog.getLatestDialog().isShowing());
		// Dismissing the re-shown choice keeps it from staying the latest dialog for the logout
		// below.
		ShadowDialog.getLatestDialog().dismiss();

		Game out = new Game();
		UserInfo user = new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1");
		sdk.logout(activity, user, out);
		// Logout is called twice in a row; the test needs only one success, and it checks that the
		// last ILogout carries the user id.
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(user.getUserId(), GameServer.last("ILogout").body.get("user_id").getAsString());
	}

	@Test
	public void aRememberedLoginSkipsTheChoiceUntilSwitchAccountAndWeChatPaysWithItsToken() throws Exception {
		ChannelActivity activity = GameTests.start(YYB);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		choose(R.id.gogame_icon_weixin);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// The second login reuses the remembered WeChat login: no second choice is shown, and the
		// same UserId comes back.
		sdk.login(activity, game);
		GameTests.idleUntil(() -> game.successes.size() == 2);
		assertEquals(1, choices());
		assertEquals(game.successes.get(0).getString("UserId"), game.successes.get(1).getString("UserId"));

		sdk.pay(activity, GameTests.payInfo(PAY), new Game());
		GameTests.idleUntil(() -> GameServer.last("IYYB_Order") != null);
		// For WeChat, the order's openkey is the sign-in's session_id.
		assertEquals(GameTests.signIn().get("session_id").getAsString(), GameServer.last("IYYB_Order").body.get("openkey").getAsString());
		assertEquals("2", GameServer.last("IYYB_Order").body.get("accout_type").getAsString());

		sdk.switchAccount(activity, new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1"), new Game());
		sdk.login(activity, game);
		// After switchAccount the remembered login is gone, so login asks again (count 2) and
		// gives no success until an icon is chosen.
		assertEquals(2, choices());
		assertFalse(game.successes.size() > 2);
		choose(R.id.gogame_icon_qq);
		GameTests.idleUntil(() -> game.successes.size() == 3);
	}

	@Test
	public void aBrokenOrderReplyOrACancelledOrderEndsThePayAndAnEarlyLoginFailureIsSafe() throws Exception {
		UserLoginRet failed = new UserLoginRet();
		failed.flag = 1002;
		// A login failure (flag 1002) reaches a fresh callback before any activity has started;
		// the test passes if nothing throws.
		new YSDKCallback().OnLoginNotify(failed);

		ChannelActivity activity = GameTests.start(YYB);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		choose(R.id.gogame_icon_qq);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// Makes the server fail IYYB_Order under IOtherOrder, so the pay ends with 2004.
		GameServer.failing.add("IOtherOrder.IYYB_Order");
		Game broken = new Game();
		sdk.pay(activity, GameTests.payInfo(PAY), broken);
		GameTests.idleUntil(() -> !broken.failures.isEmpty());
		assertEquals(Arrays.asList(2004), broken.failures);
		// the player cancels the order's progress dialog
		Game cancelled = new Game();
		sdk.pay(activity, GameTests.payInfo(PAY), cancelled);
		// Cancelling the progress dialog while the order is pending ends the pay with 2003.
		ShadowDialog.getLatestDialog().cancel();
		GameTests.idleUntil(() -> !cancelled.failures.isEmpty());
		assertEquals(Arrays.asList(2003), cancelled.failures);
	}
}
