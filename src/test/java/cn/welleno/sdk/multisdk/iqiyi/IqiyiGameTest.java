/*
 * Drives the iQIYI channel (usesdk 11) through GoGameSDK with GoGameApplication_iqiyi as the
 * Robolectric application. The vendor platform is already initialised before any activity starts.
 * The main test goes through login, two role-info submissions, payment, role data, activity
 * lifecycle, a platform logout that signs the same user in again, and a server logout. A second
 * test checks that switchAccount logs out on the server and signs in again without sending the
 * game a 2006 callback. GamePlatform keeps a static call log and a paid flag, and the teardown
 * resets both.
 */
package cn.welleno.sdk.multisdk.iqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.iqiyi.sdk.platform.GamePlatform;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameApplication_iqiyi;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** iQIYI (usesdk 11) through GoGameSDK, with its application class as the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameApplication_iqiyi.class)
public class IqiyiGameTest {
	/**
	 * Channel configuration for GameTests.start. gameId iq1101 reappears inside the server account
	 * "11_iq1101_" plus the package name.
	 */
	private static final String IQIYI = "usesdk=11\ngameId=iq1101\n";

	@After
	public void tearDown() throws Exception {
		// These fields are static on GamePlatform. The call log must be empty for the next test,
		// whose first assertion expects exactly one initApplication entry.
		GamePlatform.paid = false;
		GamePlatform.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayRoleSwitchLifecycleAndLogoutReachVendorAndServer() throws Exception {
		// the application class initialised the platform
		assertEquals(Arrays.asList("initApplication:GoGameApplication_iqiyi"), GamePlatform.calls);
		ChannelActivity activity = GameTests.start(IQIYI);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = GameTests.createAndLogin(activity);
		Bundle user = game.successes.get(0);
		String account = "11_iq1101_" + activity.getPackageName();
		GameTests.assertServersUser(user, account);

		// The ISaveGameInfo count is taken before submitting, so each wait below can tell that a
		// new request went out. The first wait needs the count above saved, the second above saved
		// + 1.
		long saved = GameTests.sent("ISaveGameInfo");
		RoleInfo role = GameTests.roleInfo("{'zoneId':5,'zoneName':'五区','roleId':77,'roleName':'剑客','rolelevel':3}");
		// Type 2 and then type 1 are expected to record createRole and then enterGame on the
		// platform. Both carry a string built with zone 5.
		sdk.submitRoleInfo(activity, role, 2);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved);
		sdk.submitRoleInfo(activity, role, 1);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved + 1);
		assertTrue(GamePlatform.calls.containsAll(Arrays.asList("createRole:ppsmobile_s5", "enterGame:ppsmobile_s5")));
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());
		assertEquals(user.getString("UserId"), GameServer.last("ISaveGameInfo").body.get("user_id").getAsString());

		// The platform's pay call reuses the role just submitted: role id 77 and the same zone
		// string as createRole, followed by the order number.
		String order = GameTests.payUnpaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), 2004);
		assertTrue(GamePlatform.calls.contains("iqiyiPayment:6,77,ppsmobile_s5," + order));
		GamePlatform.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED));

		UserInfo data = new UserInfo(user.getString("UserId"), account, "1");
		data.setNickName("剑客");
		assertEquals("剑客", GameTests.saved(() -> sdk.submitRoleData(activity, data)).get("nickName").getAsString());

		sdk.onResume(activity);
		sdk.onPause(activity);
		// onDestroy is included here because the activity-result, pause and destroy hooks must all
		// reach the platform.
		sdk.onDestroy(activity);
		assertTrue(GamePlatform.calls.containsAll(Arrays.asList("onActivityResume", "onActivityPause", "onActivityDestroy")));

		// the user logs out in the platform: 2006, and the platform signs the account in again
		GamePlatform.getInstance().platformLogout();
		// Waits until the re-sign-in has added a second success. That entry must carry the same
		// UserId as the first.
		GameTests.idleUntil(() -> game.successes.size() == 2);
		assertEquals(Arrays.asList(2006), game.callbacks);
		assertEquals(user.getString("UserId"), game.successes.get(1).getString("UserId"));

		Game out = new Game();
		// The logout uses a fresh listener, so its success is not mixed with the login successes
		// counted on game.
		sdk.logout(activity, data, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(user.getString("UserId"), GameServer.last("ILogout").body.get("user_id").getAsString());
	}

	@Test
	public void switchAccountLogsOutOnTheServerThenSignsInAgain() throws Exception {
		ChannelActivity activity = GameTests.start(IQIYI);
		Game game = GameTests.createAndLogin(activity);
		Game sw = new Game();
		// The UserInfo carries the signed-in UserId. That is the user_id the server must see in
		// ILogout.
		GoGameSDK.getGoGameSDK().switchAccount(activity, new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1"), sw);
		// Waits for both the switch listener's success and the second login success on the
		// original listener.
		GameTests.idleUntil(() -> !sw.successes.isEmpty() && game.successes.size() == 2);
		assertEquals(game.successes.get(0).getString("UserId"), GameServer.last("ILogout").body.get("user_id").getAsString());
		assertEquals(2, game.successes.size());
		// A switch started by the game, unlike a platform logout, must not send the 2006 callback.
		assertTrue(game.callbacks.isEmpty());
	}
}
