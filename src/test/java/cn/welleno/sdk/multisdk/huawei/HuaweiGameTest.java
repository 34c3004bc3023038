/*
 * Drives the Huawei channel (usesdk 19) through GoGameSDK and checks the calls recorded on
 * HMSAgent and the requests the game server receives. A single test runs in order: login, an
 * unpaid then a paid payment, role data and role info submissions, resume and pause, a vendor
 * account change and a final logout. HMSAgent keeps a static call log and a paid flag, which the
 * assertions read and the teardown resets.
 */
package cn.welleno.sdk.multisdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;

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
import cn.welleno.api.role.RoleInfo;

/** Huawei (usesdk 19) through GoGameSDK as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiGameTest {

	@After
	public void tearDown() throws Exception {
		// Both are static on HMSAgent. They are cleared so the call-log assertions of a later test
		// see only their own calls.
		HMSAgent.Pay.paid = false;
		HMSAgent.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayRoleSwitchLifecycleAndLogoutReachVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=19\nappid=hw1901\ncpId=cp19\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = GameTests.createAndLogin(activity);
		Bundle user = game.successes.get(0);
		// The uin sent at sign-in is "hw_" plus the package name, and the server account adds the
		// "19_" prefix to it.
		assertEquals("hw_" + activity.getPackageName(), GameTests.signIn().get("uin").getAsString());
		GameTests.assertServersUser(user, "19_hw_" + activity.getPackageName());

		// -1 is the code this channel is expected to give while HMSAgent.Pay.paid is still false.
		// The returned order number is then matched in the vendor's pay call.
		String order = GameTests.payUnpaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), -1);
		// the pay callback URL has its '/' after icallback.php, as every sibling's
		assertTrue(HMSAgent.calls.contains("pay:" + order + ",http://callback.example/icallback.php/icallback/ICallback19"));
		// The flag is set by hand between the two attempts, so the second payment is the one that
		// succeeds.
		HMSAgent.Pay.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED));

		UserInfo role = new UserInfo(user.getString("UserId"), user.getString("Account"), "1");
		role.setNickName("剑客");
		role.setZoneName("一区");
		// GameTests.saved runs the submission and returns the body the server stored, so the
		// nickname is checked on the server side.
		assertEquals("剑客", GameTests.saved(() -> sdk.submitRoleData(activity, role)).get("nickName").getAsString());
		assertTrue(HMSAgent.calls.toString(), HMSAgent.calls.contains("savePlayerInfo:剑客,0,一区"));
		RoleInfo info = GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}");
		// submitRoleInfo with type 1 must store roleId 77 as the string "77".
		assertEquals("77", GameTests.saved(() -> sdk.submitRoleInfo(activity, info, 1)).get("roleId").getAsString());

		sdk.onResume(activity);
		sdk.onPause(activity);
		// Resume and pause are expected to show and hide the vendor's float window.
		assertTrue(HMSAgent.calls.containsAll(Arrays.asList("showFloatWindow", "hideFloatWindow")));

		HMSAgent.Game.changeAccount();
		// A vendor account change arrives at the game as the single callback 2006.
		assertEquals(Arrays.asList(2006), game.callbacks);

		GameTests.logout(activity, role, true);
	}
}
