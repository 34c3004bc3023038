/*
 * Checks the UCGameSdk channel (usesdk=17, gameId=1717) through GoGameSDK: login, pay, role data,
 * an account switch started on the vendor side, logout and destroy. Results are read from three
 * places: the Game listeners, UCGameSdk's static fields, and GameServer's request log, counters
 * and userIds map. channelLogin finds the server request the login produced, and its session_id
 * links the game's UserId to the server's userIds entry. Further tests cover a login without
 * onCreate and an order request that the server fails on purpose.
 */
package cn.welleno.sdk.multisdk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** UC (usesdk 17) through GoGameSDK: results arrive at UCGame's @Subscribe methods. */
@RunWith(RobolectricTestRunner.class)
public class UCGameTest {
	private static final String UC = "usesdk=17\ngameId=1717\n";

	@After
	public void tearDown() throws Exception {
		// onDestroy runs before the shared stop, with a null activity, and UCGameSdk's static paid
		// flag and last role data are cleared so the next test starts from unpaid and empty.
		GoGameSDK.getGoGameSDK().onDestroy(null);
		UCGameSdk.paid = false;
		UCGameSdk.roleData = null;
		GameTests.stop();
	}

	/**
	 * Walks every logged request and keeps the last one whose c is IOtherGame, so a later login
	 * wins over an earlier one; it returns null when no such request was sent.
	 */
	private static GameServer.Request channelLogin() {
		GameServer.Request found = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				found = r;
			}
		}
		return found;
	}

	@Test
	public void loginPayRoleSwitchLogoutAndDestroy() throws Exception {
		ChannelActivity activity = GameTests.start(UC);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = GameTests.createAndLogin(activity);
		String sid = channelLogin().body.get("session_id").getAsString();
		// The session id is expected to carry the configured gameId, and the server keys its user
		// as 17_ plus that id.
		assertTrue(sid.contains("1717"));
		assertEquals(GameServer.userIds.get("17_" + sid), game.successes.get(0).getString("UserId"));

		Game pay = new Game();
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), pay);
		GameTests.idleUntil(() -> GameTests.sent("IUC") > 0);
		// The order request to the server must carry the UC session id as accountId, tying the pay
		// to the signed-in account.
		assertEquals(sid, GameServer.last("IUC").body.get("accountId").getAsString());
		// The pause and the extra idle give a late answer time to arrive, so the empty check below
		// would catch one rather than passing too early.
		Thread.sleep(300);
		GameTests.idleUntil(() -> true);
		// UC's own order sends no 2001, and the user left UC's pay screen (event 8): nothing reaches the game
		assertTrue(pay.successes.isEmpty() && pay.failures.isEmpty());
		UCGameSdk.paid = true;
		Game paid = new Game();
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), paid);
		GameTests.idleUntil(() -> !paid.successes.isEmpty());
		// With paid set, the second pay ends in a success whose Key is 2002 and whose UserOrder
		// starts with GO.
		assertEquals(2002, paid.successes.get(0).getInt("Key"));
		assertTrue(paid.successes.get(0).getString("UserOrder").startsWith("GO"));

		UserInfo user = new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1");
		user.setNickName("剑客");
		user.setGame_grade(3);
		user.setZoneId(2);
		long saved = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, user);
		SDKParams role = UCGameSdk.roleData;
		assertEquals("剑客", role.get("roleName"));
		// The values are compared by type as well. The level must be stored as the Long 3, not an
		// Integer, and the zone as the String "2", not a number.
		assertEquals(3L, role.get("roleLevel"));
		assertEquals("2", role.get("zoneId"));
		sdk.submitRoleInfo(activity, GameTests.roleInfo("{'zoneId':2,'roleId':77,'roleName':'剑客','rolelevel':3}"), 1);
		// submitRoleData and submitRoleInfo together must add exactly two ISaveGameInfo requests
		// to the count taken before them.
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") == saved + 2);
		assertEquals(saved + 2, GameTests.sent("ISaveGameInfo"));

		long logouts = GameTests.sent("ILogout");
		UCGameSdk.defaultSdk().userSwitchAccount();
		// A switch started inside UCGameSdk reaches the game as the single callback 2006, then
		// sends an ILogout carrying the signed-in user id.
		assertEquals(Arrays.asList(2006), game.callbacks);
		GameTests.idleUntil(() -> GameTests.sent("ILogout") > logouts);
		assertEquals(user.getUserId(), GameServer.last("ILogout").body.get("user_id").getAsString());

		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		// The count is two above the value taken before the switch: one ILogout from the switch
		// and one from this logout.
		assertEquals(logouts + 2, GameTests.sent("ILogout"));
		assertTrue(out.failures.isEmpty());

		// onDestroy unregisters the receiver: a later switch in UC no longer reaches the game
		sdk.setCallBackListener(game);
		sdk.onDestroy(activity);
		UCGameSdk.defaultSdk().userSwitchAccount();
		assertEquals(Arrays.asList(2006), game.callbacks);
	}

	@Test
	public void loginBeforeOnCreateInitialisesThenSignsIn() throws Exception {
		ChannelActivity activity = GameTests.start(UC);
		Game game = new Game();
		// No onCreate is called here: login by itself must initialise the SDK and still sign the
		// user in.
		GoGameSDK.getGoGameSDK().login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertEquals(GameServer.userIds.get("17_" + channelLogin().body.get("session_id").getAsString()), user.getString("UserId"));
	}

	@Test
	public void aBrokenOrderReplyEndsThePayWithAFailure() throws Exception {
		ChannelActivity activity = GameTests.start(UC);
		GameTests.createAndLogin(activity);
		// Making the server fail the IOtherOrder.IUC request turns the pay into a single failure
		// of -1000.
		GameServer.failing.add("IOtherOrder.IUC");
		Game pay = new Game();
		GoGameSDK.getGoGameSDK().pay(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(Arrays.asList(-1000), pay.failures);
	}
}
