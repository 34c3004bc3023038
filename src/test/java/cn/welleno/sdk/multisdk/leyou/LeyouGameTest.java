/*
 * Drives the Leyou channel (usesdk 3) through GoGameSDK and checks the calls recorded on
 * MGSDKManager and the server requests. The first test logs in twice, pays, saves role data, runs
 * resume, pause and destroy, triggers a vendor account switch and logs out. The second test runs
 * the lifecycle before any login and then expects a failed login. MGSDKManager's static flags and
 * call log are reset after each test.
 */
package cn.welleno.sdk.multisdk.leyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.moge.sdk.MGSDKManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;

/** Leyou (usesdk 3, not a CommonGame) through GoGameSDK as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class LeyouGameTest {

	@After
	public void tearDown() throws Exception {
		// All three are static on MGSDKManager. The first test expects the call log to hold only
		// "init" after two logins, so it must start empty.
		MGSDKManager.paid = false;
		MGSDKManager.failLogin = false;
		MGSDKManager.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayRoleSwitchLifecycleAndLogoutReachVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=3\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = new Game();
		// The same Game object is both the global callback listener and the login listener.
		// Successes and the 2006 callback therefore land in one place.
		sdk.setCallBackListener(game);
		// the first login initialises the vendor and goes on to sign in; a second signs in again
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		sdk.login(activity, game);
		GameTests.idleUntil(() -> game.successes.size() == 2);
		// After two logins the vendor has been initialised exactly once.
		assertEquals(Arrays.asList("init"), MGSDKManager.calls);
		Bundle user = game.successes.get(0);
		// The server account is "3_mg_" plus the package name.
		String account = "3_mg_" + activity.getPackageName();
		GameTests.assertServersUser(user, account);
		assertEquals(user.getString("UserId"), game.successes.get(1).getString("UserId"));

		// 1 is the code this channel is expected to give while MGSDKManager.paid is false. The
		// vendor pay call below must contain that order number.
		String order = GameTests.payUnpaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), 1);
		assertTrue(MGSDKManager.calls.contains("pay:6," + order));
		MGSDKManager.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED));

		UserInfo data = new UserInfo(user.getString("UserId"), account, "1");
		data.setNickName("剑客");
		assertEquals("剑客", GameTests.saved(() -> sdk.submitRoleData(activity, data)).get("nickName").getAsString());

		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		assertTrue(MGSDKManager.calls.containsAll(Arrays.asList("onResume", "onPause", "onDestroy")));

		// A switch started from the vendor side reaches the game as the single callback 2006.
		MGSDKManager.getInstance(activity).switchAccount(activity);
		assertEquals(Arrays.asList(2006), game.callbacks);

		GameTests.logout(activity, data, false);
	}

	@Test
	public void lifecycleBeforeTheFirstLoginAndAFailedLogin() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=3\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		// The lifecycle calls come before any login, when the vendor has not been initialised yet.
		// They must not throw.
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		MGSDKManager.failLogin = true;
		// With failLogin set, the helper expects the game to get failure code 1000.
		GameTests.loginFails(activity, 1000);
	}
}
