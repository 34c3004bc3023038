/*
 * Runs the GG channel (usesdk=6) through GoGameSDK, where JOSdk.lastCall shows the last lifecycle
 * call forwarded and JOSdk.paid makes pays succeed. The test covers create, login with the session
 * as the channel id, a role save, a paid pay, resume and pause, logout and destroy.
 */
package cn.welleno.sdk.multisdk.gg;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.gson.Gson;
import com.iplay.josdk.JOSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;

/** GG (usesdk 6) through GoGameSDK; its unpaid answer through onActivityResult is in GoGameSDKTest. */
@RunWith(RobolectricTestRunner.class)
public class GGGameTest {

	@After
	public void tearDown() throws Exception {
		// Reset because the test sets paid to true.
		JOSdk.paid = false;
		GameTests.stop();
	}

	@Test
	public void loginRolePaidPayLifecycleAndLogoutGoThroughGG() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=6\ngameId=gg6001\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// onCreate forwards as onActivityCreate.
		assertEquals("onActivityCreate", JOSdk.lastCall);

		Bundle user = GameTests.login(activity);
		// The account is "6_" plus the lookup's session_id.
		GameTests.assertServersUser(user, "6_" + GameTests.signIn().get("session_id").getAsString());

		RoleInfo role = GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}");
		assertEquals("77", GameTests.saved(() -> sdk.submitRoleInfo(activity, role, 2)).get("roleId").getAsString());

		// Only the paid path runs here; this PayInfo also carries productPrice 6.0 next to amount.
		JOSdk.paid = true;
		GameTests.payPaid(activity, new Gson().fromJson("{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':6.0,'productPrice':6.0,'count':1}", PayInfo.class));

		sdk.onResume(activity);
		assertEquals("onActivityResume", JOSdk.lastCall);
		sdk.onPause(activity);
		assertEquals("onActivityPaused", JOSdk.lastCall);

		// Logout needs a second press on this channel, and destroy is still forwarded afterwards.
		GameTests.logout(activity, new UserInfo("1001", "acc", "1"), true);

		sdk.onDestroy(activity);
		assertEquals("onActivityDestroy", JOSdk.lastCall);
	}
}
