/*
 * Runs the X7 channel (usesdk=40) through GoGameSDK, with SMPlatformManager recording vendor calls
 * and its paid flag steering pay results. The first test covers init with the config's appkey,
 * then login, pay, roles, a single-press logout and a vendor logout event after it. The second
 * test shows that a login without onCreate initialises the vendor first.
 */
package cn.welleno.sdk.multisdk._x7;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.smwl.smsdk.app.SMPlatformManager;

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

/** The X7 channel (usesdk 40) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class X7GameTest {
	/**
	 * Launch config shared by both tests; appkey must reach the vendor's init, as "init x7key"
	 * shows.
	 */
	private static final String X7 = "usesdk=40\nappkey=x7key\nAppSecret=x7secret\n";
	/**
	 * This pay's userInfo carries nickName and zoneName, which the shared GOOD_PAY need not have.
	 */
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001','nickName':'剑客','zoneName':'一区'},'productId':'p1','productName':'宝石','amount':6.0,'count':1}";

	@Before
	public void setUp() {
		// The calls list is static, so it is cleared before each test to keep the exact-list
		// assertions valid.
		SMPlatformManager.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		SMPlatformManager.paid = false;
		GameTests.stop();
	}

	/** The account the server made for the last channel sign-in lookup is the one the game got. */
	private static void assertServersUser(Bundle user) {
		// X7's lookup gives no uin; the session_id is the channel id, and the server account is
		// "40_" plus it.
		String uin = GameTests.signIn().get("session_id").getAsString();
		GameTests.assertServersUser(user, "40_" + uin);
		assertEquals(uin, user.getString("otherUserId"));
	}

	@Test
	public void loginPayLogoutSwitchRolesAndLifecycleReachTheSdk() throws Exception {
		ChannelActivity activity = GameTests.start(X7);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		assertEquals(Arrays.asList("init x7key"), SMPlatformManager.calls);
		Bundle user = GameTests.login(activity);
		assertServersUser(user);

		// An unpaid X7 pay must answer 2004.
		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GOOD_PAY), 2004, () -> SMPlatformManager.paid = true);

		UserInfo role = GameTests.sendRoles(activity, user, "{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客'}", 1);

		// the SDK's own exit answers at once: no second press
		GameTests.logout(activity, role, false);

		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		// The listener kept from login still forwards a vendor logout after the game's own logout,
		// as 2006 on the callback.
		SMPlatformManager.loginListener.onLogoutSuccess();
		assertEquals(Arrays.asList(2006), callbacks.callbacks);
	}

	@Test
	public void loginBeforeOnCreateInitialisesTheSdkFirst() throws Exception {
		ChannelActivity activity = GameTests.start(X7);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		// No onCreate was called, yet login leaves exactly one init, so init runs before the login
		// and only once.
		Bundle user = GameTests.login(activity);
		assertEquals(Arrays.asList("init x7key"), SMPlatformManager.calls);
		assertServersUser(user);
	}
}
