/*
 * Runs the 4399 channel (usesdk=26) through GoGameSDK and checks OperateCenter, whose static calls
 * list, initListener and paid flag record and steer the vendor side. onCreate has to register an
 * init listener. The test later calls that listener directly to push vendor account events at the
 * game, after login, pay and role steps that use the shared GameTests helpers.
 */
package cn.welleno.sdk.multisdk._4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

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

/** The 4399 channel (usesdk 26) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class M4399GameTest {

	@Before
	public void setUp() {
		// The listener is nulled before each test, so the assertNotNull after onCreate proves that
		// this test's onCreate set it.
		OperateCenter.calls.clear();
		OperateCenter.initListener = null;
	}

	@After
	public void tearDown() throws Exception {
		// Reset after the test because the pay step leaves paid set to true.
		OperateCenter.paid = false;
		GameTests.stop();
	}

	/** The account the server made for the last channel sign-in lookup is the one the game got. */
	private static void assertServersUser(Bundle user) {
		// The 4399 lookup always carries uin here; the server account must be "26_" plus it.
		String uin = GameTests.signIn().get("uin").getAsString();
		GameTests.assertServersUser(user, "26_" + uin);
		assertEquals(uin, user.getString("otherUserId"));
	}

	@Test
	public void loginPayLogoutSwitchRolesAndLifecycleReachTheSdk() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=26\nappkey=m4399key\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		assertNotNull(OperateCenter.initListener);
		Bundle user = GameTests.login(activity);
		assertServersUser(user);

		// The unpaid attempt must answer 1; the runnable flips paid before the paid attempt.
		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY), 1, () -> OperateCenter.paid = true);

		UserInfo role = GameTests.sendRoles(activity, user, "{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客'}", 1);

		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		// Both a finished account switch and a vendor logout must reach the game's callback as
		// 2006.
		OperateCenter.initListener.onSwitchUserAccountFinished(true, new User("u2", "st2"));
		OperateCenter.initListener.onUserAccountLogout(true, 0);
		assertEquals(Arrays.asList(2006, 2006), callbacks.callbacks);

		// the SDK's own quit question answers at once: no second press
		GameTests.logout(activity, role, false);

		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// Of the three lifecycle calls, only onDestroy is forwarded; onResume and onPause record
		// nothing.
		assertEquals(Arrays.asList("destroy"), OperateCenter.calls);
	}
}
