/*
 * Drives the Guopan channel (usesdk 30) through GoGameSDK the way a game would, and checks that
 * each step reaches both the vendor API and the game server. The main test runs in order:
 * onCreate, login, role data, an unpaid then a paid payment, vendor account switch and logout
 * events, then a server logout. Vendor state is read from static fields on GPApi, so the test
 * resets them after each run. A second test shows that login still works when onCreate was never
 * called.
 */
package cn.welleno.sdk.multisdk.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.google.gson.Gson;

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

/** Guopan (usesdk 30) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class GuopanGameTest {
	/**
	 * Channel configuration given to GameTests.start, one key=value per line. The appid value is
	 * what the login test later finds inside otherUserId.
	 */
	private static final String GUOPAN = "usesdk=30\nappid=gp30001\nappkey=gpkey\n";

	@After
	public void tearDown() throws Exception {
		// GPApi.paid is static. Resetting it before GameTests.stop makes each test start unpaid.
		GPApi.paid = false;
		GameTests.stop();
	}

	@Test
	public void loginRolePaySwitchAndLogoutGoThroughGuopan() throws Exception {
		ChannelActivity activity = GameTests.start(GUOPAN);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Bundle user = GameTests.login(activity);
		// The server account is the usesdk number, an underscore and the vendor's login uin, for
		// example "30_" followed by the uin.
		GameTests.assertServersUser(user, "30_" + GPApiFactory.getGPApi().getLoginUin());
		// The vendor token is what was sent to the server as session_id at sign-in.
		assertEquals(GPApiFactory.getGPApi().getLoginToken(), GameTests.signIn().get("session_id").getAsString());
		// onCreate initialised the vendor with the channel's app id
		assertTrue(user.getString("otherUserId").contains("gp30001"));

		// Gson reads this single-quoted JSON leniently. zoneId 3 becomes the server id "3" that
		// the vendor's player info reports below.
		UserInfo role = new Gson().fromJson("{'userId':'1001','nickName':'剑客','zoneId':3,'zoneName':'三区','game_grade':9}", UserInfo.class);
		sdk.submitRoleData(activity, role);
		assertEquals("剑客", GPApi.lastPlayerInfo.mPlayerNickName);
		assertEquals("3", GPApi.lastPlayerInfo.mServerId);
		// The server save is asynchronous, so the test idles until at least one ISaveGameInfo
		// request has gone out before it reads the body.
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > 0);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());

		// The runnable flips GPApi.paid between the unpaid and the paid attempt. 2004 is the code
		// this channel is expected to give for the unpaid one.
		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY), 2004, () -> GPApi.paid = true);

		// Both vendor events, account switch and logout, reach the game listener as code 2006, so
		// the list holds two entries in that order.
		GPApi.innerEventObserver.onSdkSwitchAccount();
		GPApi.innerEventObserver.onSdkLogout();
		assertEquals(Arrays.asList(2006, 2006), callbacks.callbacks);

		Game out = new Game();
		sdk.logout(activity, role, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}

	@Test
	public void loginBeforeOnCreateInitialisesTheVendorThenLogsIn() throws Exception {
		ChannelActivity activity = GameTests.start(GUOPAN);
		Bundle user = GameTests.login(activity);
		assertEquals("30_" + GPApiFactory.getGPApi().getLoginUin(), user.getString("Account"));
	}
}
