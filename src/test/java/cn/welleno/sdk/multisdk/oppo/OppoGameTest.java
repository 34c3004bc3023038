/*
 * Drives the OPPO channel (usesdk 16) through GoGameSDK with GoGameApplication_oppo as the
 * Robolectric application. The main test checks the application instance, then a login whose token
 * carries the channel's secret. It goes on through unpaid and paid payments, a role-data report to
 * the vendor, and a logout that finishes the activity and logs out on the server. GameCenterSDK's
 * static flags and call log are reset after each test, and a second test expects 1000 on a failed
 * login.
 */
package cn.welleno.sdk.multisdk.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.nearme.game.sdk.GameCenterSDK;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameApplication_oppo;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** OPPO (usesdk 16) through GoGameSDK, with its application class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameApplication_oppo.class)
public class OppoGameTest {
	/**
	 * The AppSecret value is what the sign-in token must contain, in the form "token_" plus the
	 * secret, an underscore and the ssoid.
	 */
	private static final String OPPO = "usesdk=16\nAppSecret=opposecret16\n";

	@After
	public void tearDown() throws Exception {
		GameCenterSDK.paid = false;
		GameCenterSDK.failLogin = false;
		GameCenterSDK.calls.clear();
		GameTests.stop();
	}

	@Test
	public void appStartsAndLoginPayRoleLogoutReachTheVendorAndServer() throws Exception {
		// The application is checked first: the Config annotation must have made it the OPPO
		// class, and that class's static instance must be the same object.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GoGameApplication_oppo);
		assertSame(RuntimeEnvironment.getApplication(), GoGameApplication_oppo.getsInstance());

		ChannelActivity activity = GameTests.start(OPPO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		JsonObject lookup = GameTests.signIn();
		// The vendor's ssoid is "oppo_" plus the package name. It becomes the uin, the otherUserId
		// and, with "16_" in front, the server account.
		String ssoid = "oppo_" + activity.getPackageName();
		assertEquals(ssoid, lookup.get("uin").getAsString());
		// the vendor was initialised with the channel's secret: the token carries it
		assertEquals("token_opposecret16_" + ssoid, lookup.get("session_id").getAsString());
		GameTests.assertServersUser(game.successes.get(0), "16_" + ssoid);
		assertEquals(ssoid, game.successes.get(0).getString("otherUserId"));

		PayInfo payInfo = GameTests.payInfo(GameTests.GOOD_PAY_MSG);
		// 2004 is the code this channel is expected to give for the unpaid attempt, before the
		// runnable marks GameCenterSDK as paid.
		GameTests.payUnpaidThenPaid(activity, payInfo, 2004, () -> GameCenterSDK.paid = true);

		UserInfo user = new UserInfo("1001", "acc", "1");
		user.setNickName("剑客");
		user.setGame_grade(7);
		user.setZoneId(2);
		user.setZoneName("二区");
		assertEquals("剑客", GameTests.saved(() -> sdk.submitRoleData(activity, user)).get("nickName").getAsString());
		// The report carries user id, nickname, grade, zone id and zone name, separated by spaces
		// and in that order. It must be the only vendor call recorded so far.
		assertEquals(Arrays.asList("doReportUserGameInfoData 1001 剑客 7 2 二区"), GameCenterSDK.calls);

		// the vendor's exit closes the game's Activity and logs out on the server
		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
		// The vendor's exit must also finish the game's Activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedLoginAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start(OPPO);
		GameCenterSDK.failLogin = true;
		GameTests.loginFails(activity, 1000);
	}
}
