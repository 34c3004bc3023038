/*
 * Drives the Papa channel (usesdk 31) through GoGameSDK and checks the calls recorded on
 * PPayCenter and the server requests. The main test calls onCreate, logs in, pays, submits role
 * data, runs the lifecycle and logs out. It derives the expected server account from the last
 * channel sign-in via serverAccount. A second test shows that login without onCreate is refused at
 * once with 1000. PPayCenter's static paid flag and call log are reset after each test.
 */
package cn.welleno.sdk.multisdk.papasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.papa91.pay.pa.business.PPayCenter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** Papa (usesdk 31) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class PapaGameTest {
	private static final String PAPA = "usesdk=31\ngameName=papagame\n";

	@After
	public void tearDown() throws Exception {
		PPayCenter.paid = false;
		PPayCenter.calls.clear();
		GameTests.stop();
	}

	/** The account the server made from the last channel sign-in. */
	private static String serverAccount() {
		JsonObject lookup = GameTests.signIn();
		// uin may be absent or empty. Either way it is treated as "", and the session id is used
		// in its place.
		String uin = lookup.has("uin") ? lookup.get("uin").getAsString() : "";
		// For example platform_id 31 with an empty uin and session id s gives "31_s". With uin u
		// it gives "31_u".
		return lookup.get("platform_id").getAsString() + "_" + (uin.isEmpty() ? lookup.get("session_id").getAsString() : uin);
	}

	@Test
	public void loginPayLogoutRoleAndLifecycleReachTheVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start(PAPA);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String account = serverAccount();
		GameTests.assertServersUser(game.successes.get(0), account);
		// The mask clears the sign bit, so the number is never negative. A hashCode of -5 becomes
		// 2147483643.
		assertEquals("31_" + (activity.getPackageName().hashCode() & 0x7fffffff), account);

		PayInfo payInfo = GameTests.payInfo(GameTests.GOOD_PAY_MSG);
		// 2004 is the code this channel is expected to give for the unpaid attempt. The runnable
		// then marks PPayCenter as paid.
		GameTests.payUnpaidThenPaid(activity, payInfo, 2004, () -> PPayCenter.paid = true);

		UserInfo user = new UserInfo("1001", "acc", "1");
		user.setNickName("剑客");
		user.setZoneId(3);
		assertEquals("剑客", GameTests.saved(() -> sdk.submitRoleData(activity, user)).get("nickName").getAsString());
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// The exact list shows that one role-data submission records both createRole and enterGame
		// with nickname and zone 3, and that onDestroy maps to the vendor's destroy.
		assertEquals(Arrays.asList("createRole 剑客 3", "enterGame 剑客 3", "onResume", "onPause", "destroy"), PPayCenter.calls);

		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
		assertTrue(out.failures.isEmpty());
	}

	@Test
	public void loginBeforeOnCreateIsRefusedAsNotInitialised() throws Exception {
		ChannelActivity activity = GameTests.start(PAPA);
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		// The failure is checked without idling, so the refusal must be delivered synchronously
		// from login.
		assertEquals(Arrays.asList(1000), game.failures);
		assertTrue(game.successes.isEmpty());
	}
}
