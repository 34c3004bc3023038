/*
 * Tests the STSDK channel (usesdk=9), which is first initialised by a login. Lifecycle calls made
 * before that login must leave STSDK's call log empty, while the same calls afterwards are logged
 * in order. The test then covers pay, role data and logout through the GameTests helpers. A second
 * test sets STSDK.failLogin and expects the game to get 1000.
 */
package cn.welleno.sdk.multisdk.yilewan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.suileyoo.opensdk.STSDK;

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

/** Yilewan (usesdk 9) through GoGameSDK: STSDK is initialised by the first login. */
@RunWith(RobolectricTestRunner.class)
public class YilewanGameTest {
	private static final String YILEWAN = "usesdk=9\nAppSecret=yl0909secret\n";

	@After
	public void tearDown() throws Exception {
		// STSDK's flags and call log are static, so they are reset to keep one test's vendor state
		// out of the next.
		STSDK.paid = false;
		STSDK.failLogin = false;
		STSDK.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayRoleLogoutAndLifecycle() throws Exception {
		ChannelActivity activity = GameTests.start(YILEWAN);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		// lifecycle reaches STSDK only once the first login has initialised it
		sdk.onResume(activity);
		assertTrue(STSDK.calls.isEmpty());
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String uid = GameTests.signIn().get("uin").getAsString();
		// The server keys the user as 9_ plus the uin sent in the sign-in request.
		GameTests.assertServersUser(game.successes.get(0), "9_" + uid);
		sdk.onResume(activity);
		sdk.onPause(activity);
		// Only the two calls made after login appear; the onResume before it left no entry.
		assertEquals(Arrays.asList("onResume", "onPause"), STSDK.calls);

		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), 1, () -> STSDK.paid = true);

		UserInfo user = new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1");
		user.setNickName("剑客");
		// The saved request body must carry the nickname set on the UserInfo.
		assertEquals("剑客", GameTests.saved(() -> sdk.submitRoleData(activity, user)).get("nickName").getAsString());

		GameTests.logout(activity, user, false);
	}

	@Test
	public void aFailedLoginAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start(YILEWAN);
		STSDK.failLogin = true;
		GameTests.loginFails(activity, 1000);
	}
}
