/*
 * Drives the Meizu channel (usesdk 23) through GoGameSDK and checks the calls recorded on
 * MzGameBarPlatform and the server requests. The test logs in after onCreate, pays unpaid then
 * paid, sends role info, and calls logout twice. It expects only one server logout and one
 * success, then runs resume, pause and destroy. MzGameCenterPlatform holds the paid flag and
 * MzGameBarPlatform the call log, and both are reset after the test.
 */
package cn.welleno.sdk.multisdk.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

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
import gameserver.GameServer;

/** Meizu (usesdk 23) through GoGameSDK as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class MeizuGameTest {

	@After
	public void tearDown() throws Exception {
		MzGameCenterPlatform.paid = false;
		MzGameBarPlatform.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayRoleLifecycleAndLogoutReachVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=23\nappid=mz2301\nappkey=mzkey\nAppSecret=mzsecret\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Bundle user = GameTests.login(activity);
		// The vendor uid is the app id, an underscore and the package name. The server account
		// puts "23_" in front of it.
		String uid = "mz2301_" + activity.getPackageName();
		GameTests.assertServersUser(user, "23_" + uid);
		// onCreate and login together are expected to record exactly these two game-bar calls, in
		// this order.
		assertEquals(Arrays.asList("onActivityCreate", "showGameBar"), MzGameBarPlatform.calls);

		// 2003 is the code this channel is expected to give while unpaid. The vendor's payOnline
		// call must carry the order number and the vendor uid.
		String order = GameTests.payUnpaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), 2003);
		assertTrue(MzGameBarPlatform.calls.contains("payOnline:" + order + "," + uid));
		MzGameCenterPlatform.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED));

		UserInfo data = GameTests.sendRoles(activity, user, "{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", 1);

		// the exit screen answers too: the game still gets one logout
		Game out = new Game();
		sdk.logout(activity, data, out);
		// The second logout stands for the exit screen answering as well. Both calls share the
		// same listener, so a duplicate would show up in out.successes.
		sdk.logout(activity, data, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		// Gives a second ILogout up to one second to appear. The wait ends early if one does, so
		// the count of 1 checked next is not just a race the test won.
		long end = System.currentTimeMillis() + 1000;
		GameTests.idleUntil(() -> GameTests.sent("ILogout") > 1 || System.currentTimeMillis() > end);
		assertEquals(1, GameTests.sent("ILogout"));
		assertEquals(1, out.successes.size());
		assertEquals(user.getString("UserId"), GameServer.last("ILogout").body.get("user_id").getAsString());

		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// The "logout" entry shows the vendor was told of the logout before the destroy call.
		assertTrue(MzGameBarPlatform.calls.containsAll(Arrays.asList("onActivityResume", "onActivityPause", "logout", "onActivityDestroy")));
	}
}
