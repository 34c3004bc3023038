/*
 * Runs the Baidu channel (usesdk=28) through GoGameSDK, using BDGameSDK's static fields to steer
 * login failure and pay results, to reach its registered listeners and to read its last lifecycle
 * call. Login must use Baidu's uid for the account and its access token as the session. Vendor
 * account events reach the game's callback even after a logout, and a recreated activity registers
 * the listeners again.
 */
package cn.welleno.sdk.multisdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;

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

/** Baidu (usesdk 28) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class BDGameTest {

	@After
	public void tearDown() throws Exception {
		// Both flags are static; resetting them keeps a failed login or a paid state from reaching
		// the next test.
		BDGameSDK.paid = false;
		BDGameSDK.failLogin = false;
		GameTests.stop();
	}

	@Test
	public void loginPayRoleSwitchLifecycleAndLogoutGoThroughBaidu() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=28\nappid=28001\nappkey=bdkey\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// The callback is set before login so that every later vendor event is captured in order.
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Bundle user = GameTests.login(activity);
		// The account is "28_" plus Baidu's login uid, while the lookup's session_id is Baidu's
		// access token.
		GameTests.assertServersUser(user, "28_" + BDGameSDK.getLoginUid());
		assertEquals(BDGameSDK.getLoginAccessToken(), GameTests.signIn().get("session_id").getAsString());

		RoleInfo role = GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}");
		// saved runs the submit and yields the saved request body, whose user_id must be the
		// logged-in UserId.
		assertEquals(user.getString("UserId"), GameTests.saved(() -> sdk.submitRoleInfo(activity, role, 2)).get("user_id").getAsString());

		// An unpaid Baidu pay must answer -31.
		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY), -31, () -> BDGameSDK.paid = true);

		// Both the change-account and session-invalid listeners map to 2006.
		BDGameSDK.changeAccountListener.onResponse(0, "切换账号", null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "会话失效", null);
		assertEquals(Arrays.asList(2006, 2006), callbacks.callbacks);

		sdk.onResume(activity);
		assertEquals("onResume", BDGameSDK.lastCall);
		sdk.onPause(activity);
		assertEquals("onPause", BDGameSDK.lastCall);

		GameTests.logout(activity, new UserInfo("1001", "acc", "1"), false);
		// after a logout the vendor's switch notice still reaches the game's callback, not the logout listener
		BDGameSDK.changeAccountListener.onResponse(0, "切换账号", null);
		assertEquals(Arrays.asList(2006, 2006, 2006), callbacks.callbacks);

		sdk.onDestroy(activity);
		assertEquals("destroy", BDGameSDK.lastCall);
	}

	@Test
	public void aFailedLoginAnswers1000AndAnActivityMadeAgainInitsTheSdkAgain() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=28\nappid=28001\nappkey=bdkey\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		BDGameSDK.failLogin = true;
		GameTests.loginFails(activity, 1000);
		sdk.onDestroy(activity);
		// Nulling the listener and calling onCreate again proves that the SDK is inited afresh
		// after a destroy and registers its listener again.
		BDGameSDK.changeAccountListener = null;
		sdk.onCreate(activity);
		assertNotNull(BDGameSDK.changeAccountListener);
		sdk.onDestroy(activity);
	}
}
