/*
 * Covers the NoxSDKPlatform channel (usesdk=36) through GoGameSDK: login, pay, the three role-info
 * types, a logout in the vendor window followed by a switch, a two-step game logout, and lifecycle
 * forwarding. The vendor's static call log and paid flag, the Game listeners and GameServer's
 * counters carry the results. A switch produces the 2006 callback only after the vendor reported a
 * logout. A login with no earlier init must still sign in.
 */
package cn.welleno.sdk.multisdk.yeshen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bignox.sdk.NoxSDKPlatform;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** Yeshen / Nox (usesdk 36) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class YeshenGameTest {
	private static final String NOX = "usesdk=36\nappid=nox3636\nappkey=noxkey\n";

	@After
	public void tearDown() throws Exception {
		// The paid flag and call log are static, so both are reset to keep each test's vendor
		// state separate.
		NoxSDKPlatform.paid = false;
		NoxSDKPlatform.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayRoleSwitchLogoutAndLifecycle() throws Exception {
		ChannelActivity activity = GameTests.start(NOX);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = GameTests.createAndLogin(activity);
		String uid = game.successes.get(0).getString("otherUserId");
		// The channel uid is expected to contain the configured appid, and the server keys the
		// user as 36_ plus that uid.
		assertTrue(uid.contains("nox3636"));
		assertEquals(GameServer.userIds.get("36_" + uid), game.successes.get(0).getString("UserId"));

		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), 1509, () -> NoxSDKPlatform.paid = true);

		UserInfo user = new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1");
		long saved = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, user);
		RoleInfo role = GameTests.roleInfo("{'zoneId':2,'roleId':77,'roleName':'剑客','rolelevel':3}");
		for (int type = 1; type <= 3; type++) {
			long before = GameTests.sent("ISaveGameInfo");
			sdk.submitRoleInfo(activity, role, type);
			// Not every call here sends a save, so the wait also ends once the third vendor call
			// is logged rather than hang on a type that sends none.
			GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > before || NoxSDKPlatform.calls.size() == 3);
		}
		// Each vendor call is logged as its name, a space, the role id 77, a space and the game
		// user id.
		String id = " 77 " + user.getUserId();
		assertEquals(Arrays.asList("noxEntryGame" + id, "noxCreateRole" + id, "roleInfoChanged" + id), NoxSDKPlatform.calls);
		// The count taken before submitRoleData grows by two in all, across that call and the
		// three role-info types.
		assertEquals(saved + 2, GameTests.sent("ISaveGameInfo"));

		// the user logs out in Nox's floating window, then switches account
		long logouts = GameTests.sent("ILogout");
		NoxSDKPlatform.getInstance().userLogout();
		Game switched = new Game();
		sdk.switchAccount(activity, user, switched);
		// The vendor-side logout makes the following switch reach the game as 2006; the second
		// test shows that without it no callback comes.
		assertEquals(Arrays.asList(2006), game.callbacks);
		GameTests.idleUntil(() -> !switched.successes.isEmpty() && GameTests.sent("ILogout") == logouts + 2);
		assertEquals(logouts + 2, GameTests.sent("ILogout"));

		Game out = new Game();
		sdk.logout(activity, user, out);
		// The first logout only shows this toast; the second call below is the one that logs out.
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		Thread.sleep(300);
		GameTests.idleUntil(() -> true);
		// After the pause and idle, exactly one success has come for the two logout calls, and one
		// more ILogout has been sent.
		assertEquals(1, out.successes.size());
		assertEquals(logouts + 3, GameTests.sent("ILogout"));

		NoxSDKPlatform.calls.clear();
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// The log is cleared first so that only the three lifecycle calls, in order, are compared.
		assertEquals(Arrays.asList("noxResume", "noxPause", "noxDestroy"), NoxSDKPlatform.calls);
	}

	@Test
	public void aSwitchWithoutAnEarlierLogoutGivesNo2006() throws Exception {
		ChannelActivity activity = GameTests.start(NOX);
		Game game = GameTests.createAndLogin(activity);
		GoGameSDK.getGoGameSDK().switchAccount(activity, new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1"), new Game());
		assertTrue(game.callbacks.isEmpty());
	}

	@Test
	public void aLoginBeforeTheSdkIsInitialisedInitialisesItAndSignsIn() throws Exception {
		ChannelActivity activity = GameTests.start(NOX);
		// No onCreate is called before this login, yet it must still produce a user whose channel
		// id contains the appid.
		assertTrue(GameTests.login(activity).getString("otherUserId").contains("nox3636"));
	}
}
