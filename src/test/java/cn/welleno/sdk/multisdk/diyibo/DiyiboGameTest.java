/*
 * Runs the Diyibo channel (usesdk=14), which has its own login and pay flow. DybSdkMatrix records
 * the last pay's price, create time, server id and role. The role submitted before paying has to
 * appear in the pay, and logout needs only one call.
 */
package cn.welleno.sdk.multisdk.diyibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dyb.gamecenter.sdk.matrix.DybSdkMatrix;
import com.google.gson.Gson;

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

/** Diyibo (usesdk 14) through GoGameSDK: its own login and pay flow, not CommonGame's. */
@RunWith(RobolectricTestRunner.class)
public class DiyiboGameTest {

	@After
	public void tearDown() throws Exception {
		DybSdkMatrix.paid = false;
		GameTests.stop();
	}

	/**
	 * Builds a PayInfo with the given amount and productId 12.
	 */
	private static PayInfo payInfo(double amount) {
		return new Gson().fromJson("{'userInfo':{'userId':'1001'},'productId':'12','productName':'宝石','amount':" + amount + ",'count':1}", PayInfo.class);
	}

	@Test
	public void loginRolePayAndLogoutGoThroughDiyibo() throws Exception {
		// No onCreate is called; login works without it on this channel.
		ChannelActivity activity = GameTests.start("usesdk=14\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();

		Bundle user = GameTests.login(activity);
		// The account is "14_" plus the lookup's uin.
		GameTests.assertServersUser(user, "14_" + GameTests.signIn().get("uin").getAsString());

		// zoneId 3 and nickName in this role are what the next pay must carry.
		UserInfo role = new Gson().fromJson("{'userId':'1001','nickName':'剑客','zoneId':3,'zoneName':'三区'}", UserInfo.class);
		sdk.submitRoleData(activity, role);

		// An unpaid Diyibo pay answers 1.
		GameTests.payUnpaid(activity, payInfo(19.99), 1);
		// the vendor gets exact fen, the order time in seconds and the submitted role
		assertEquals(1999, DybSdkMatrix.lastPrice);
		// The create time is in seconds, so the current millis divided by 1000 must be within 60
		// of it.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - DybSdkMatrix.lastCreateTime) < 60);
		assertEquals("3", DybSdkMatrix.lastServerId);
		assertEquals("剑客", DybSdkMatrix.lastRole);
		DybSdkMatrix.paid = true;
		GameTests.payPaid(activity, payInfo(6.0));

		Game out = new Game();
		// One logout call succeeds at once, and ILogout carries the role's user id 1001.
		sdk.logout(activity, role, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
