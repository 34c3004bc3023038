/*
 * Checks that GoGameSDK with usesdk=20 drives the Gionee GamePlatform and GamePayManager classes,
 * which keep calls and pay state in static fields. setUp clears GamePlatform.calls, and tearDown
 * resets GamePayManager.paid and calls GameTests.stop. The one test goes through onCreate, login,
 * two pays, role submission and logout in that order, because later steps use the user Bundle and
 * role that earlier steps return.
 */
package cn.welleno.sdk.multisdk.Amigo;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.google.gson.JsonObject;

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

/** The Amigo (Gionee) channel (usesdk 20) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class AmigoGameTest {

	@Before
	public void setUp() {
		GamePlatform.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		GamePayManager.paid = false;
		GameTests.stop();
	}

	@Test
	public void loginPayLogoutRolesAndLifecycleReachTheSdk() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=20\nappkey=amigokey\nAppSecret=amigosecret\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// onCreate makes exactly these two platform calls, in this order.
		assertEquals(Arrays.asList("requestFloatWindowsPermission", "setFloatingBoxOriginPosition LEFT_TOP"), GamePlatform.calls);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		JsonObject lookup = GameTests.signIn();
		// the player id is the channel's user, the token is the session
		String uin = lookup.get("uin").getAsString();
		Bundle user = game.successes.get(0);
		// The session id is "t" followed by the uin without its first character, so a uin of "u42"
		// would give "t42".
		assertEquals("t" + uin.substring(1), lookup.get("session_id").getAsString());
		assertEquals(uin, user.getString("otherUserId"));
		// The server user is the channel number 20, an underscore, then the Gionee uin.
		GameTests.assertServersUser(user, "20_" + uin);

		// While paid is false the pay answers 2004; setting paid to true lets the second attempt
		// succeed.
		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY), 2004, () -> GamePayManager.paid = true);
		// the fee keeps the fraction of a yuan
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY.replace("6.0", "19.99")));
		// mTotalFee keeps "19.99" as sent and is not rounded to whole yuan.
		assertEquals("19.99", GamePayManager.lastOrder.mTotalFee);

		UserInfo role = GameTests.sendRoles(activity, user, "{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客'}", 1);

		GameTests.logout(activity, role, true);
		// Logout ends with quitGame as the last recorded platform call.
		assertEquals("quitGame", GamePlatform.calls.get(GamePlatform.calls.size() - 1));
	}
}
