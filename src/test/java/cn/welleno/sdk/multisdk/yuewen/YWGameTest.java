/*
 * Checks the YWGameSDK channel (usesdk=10) through GoGameSDK. The vendor SDK is set up by the
 * first login, so the onResume before it is not logged. After login, role data, lifecycle calls
 * and the charge appear in YWGameSDK's static call log in a fixed order. The charge carries the
 * server id taken from the earlier role data.
 */
package cn.welleno.sdk.multisdk.yuewen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yw.game.bridge.YWGameSDK;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** Yuewen (usesdk 10) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class YWGameTest {
	/**
	 * Pay JSON with zone 3 and amount and productPrice both 6.0; the charge is expected to show
	 * 6.0.
	 */
	private static final String PAY = "{'userInfo':{'userId':'1001','zoneId':3},'productId':'p1','productName':'宝石','amount':6.0,'productPrice':6.0,'count':1}";

	@Before
	public void setUp() {
		// The call log is cleared before each test so the index-based checks below count from this
		// test's first call.
		YWGameSDK.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		YWGameSDK.paid = false;
		GameTests.stop();
	}

	@Test
	public void loginRoleLifecyclePayAndLogoutReachGameVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=10\nappid=yw1001\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		// the SDK is initialised by the first login: lifecycle calls before it are not forwarded
		sdk.onResume(activity);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String sid = GameTests.signIn().get("session_id").getAsString();
		assertTrue(sid.contains("yw1001"));
		// The server keys the user as 10_ plus the session id, which must contain the configured
		// appid.
		GameTests.assertServersUser(game.successes.get(0), "10_" + sid);

		String userId = game.successes.get(0).getString("UserId");
		UserInfo user = new Gson().fromJson("{'userId':'" + userId + "','nickName':'剑客','zoneId':3}", UserInfo.class);
		sdk.submitRoleData(activity, user);
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// submitRoleData logs setServerId with the zone 3 and the user id; the earlier onResume
		// from before login is absent.
		assertEquals(Arrays.asList("setServerId 3 " + userId, "onResume", "onPause", "onDestroy"), YWGameSDK.calls);

		// Four calls are already logged, so the charge from this unpaid pay is entry 4.
		String order = GameTests.payUnpaid(activity, GameTests.payInfo(PAY), 1);
		// the server id from the role data goes with the charge
		assertEquals("charge 3 6.0 p1 " + order, YWGameSDK.calls.get(4));
		YWGameSDK.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(PAY));

		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		// The ILogout request carries the id of the user who signed in.
		assertEquals(userId, GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
