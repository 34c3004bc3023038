/*
 * Drives the Xiaomi channel (usesdk 25) through GoGameSDK. This channel sends its own sign-in
 * request, which goes to the server over HTTPS. The main test checks the orientation call made in
 * onCreate, the session and account the server sees, role info and role data saves, an unpaid then
 * a paid payment, and a server logout. A second test checks that a login error not otherwise
 * handled reaches the game as 1000. MiCommplatform's static flags and call log are reset after
 * each test.
 */
package cn.welleno.sdk.multisdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** Xiaomi (usesdk 25, its own sign-in request) through GoGameSDK as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class MIGameTest {

	@After
	public void tearDown() throws Exception {
		MiCommplatform.paid = false;
		MiCommplatform.failLogin = false;
		MiCommplatform.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayRoleLifecycleAndLogoutReachVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=25\nappid=mi2501\nappkey=mikey\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// onCreate's only vendor call is expected to set the screen orientation to vertical.
		assertEquals(Arrays.asList("update_screen_orientation:vertical"), MiCommplatform.calls);
		Bundle user = GameTests.login(activity);
		JsonObject q = GameTests.signIn();
		// The session id starts with "mi_" and the channel's app key, so the key set in the
		// configuration reached the vendor.
		assertTrue(q.get("session_id").getAsString().startsWith("mi_mikey_"));
		// The server account is "25_" followed by the uin that was sent at sign-in.
		String account = "25_" + q.get("uin").getAsString();
		// The IGameActivation request must have gone over HTTPS.
		assertTrue(GameServer.last("IGameActivation").https);
		GameTests.assertServersUser(user, account);

		// role info reaches the server with the signed-in user
		RoleInfo role = GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}");
		// The saved role info must link role 77 to the UserId the login returned.
		JsonObject info = GameTests.saved(() -> sdk.submitRoleInfo(activity, role, 1));
		assertEquals("77", info.get("roleId").getAsString());
		assertEquals(user.getString("UserId"), info.get("user_id").getAsString());
		UserInfo data = new UserInfo(user.getString("UserId"), account, "1");
		data.setNickName("剑客");
		assertEquals("剑客", GameTests.saved(() -> sdk.submitRoleData(activity, data)).get("nickName").getAsString());

		// 2003 is the code this channel is expected to give while unpaid. The vendor's miUniPay
		// call must carry the order number followed by 6.
		String order = GameTests.payUnpaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), 2003);
		assertTrue(MiCommplatform.calls.contains("miUniPay:" + order + ",6"));
		MiCommplatform.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED));

		GameTests.logout(activity, data, true);
	}

	@Test
	public void anUnlistedLoginErrorAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=25\nappid=mi2501\nappkey=mikey\n");
		GoGameSDK.getGoGameSDK().onCreate(activity);
		// Set after onCreate, so only the login itself fails.
		MiCommplatform.failLogin = true;
		GameTests.loginFails(activity, 1000);
	}
}
