/*
 * Runs the YYReleaseSDK channel (usesdk=39) with GoGameApplication_yxf as the Robolectric
 * application. Every GoGameSDK lifecycle and activity hook is forwarded, and each must leave one
 * named entry in YYReleaseSDK's static call log. Login, role data, pay, a vendor-side switch and
 * logout are checked against that log and the game server. A second test rebuilds the signed pay
 * text for several prices and compares its MD5 with what doPay received.
 */
package cn.welleno.sdk.multisdk.yxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.gson.Gson;
import com.yaoyue.release.YYReleaseSDK;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameApplication_yxf;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** yxf (usesdk 39) through GoGameSDK, with its Application class as the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameApplication_yxf.class)
public class YXFanGameTest {
	private static final String YXF = "usesdk=39\nappid=yxf3901\nappkey=yxfkey\n";
	/**
	 * Role JSON whose zoneId 1 and roleId 77 reappear in the signed pay text.
	 */
	private static final String ROLE = "{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'刀客','rolelevel':6}";

	@Before
	public void setUp() {
		// The call log is cleared before each test so its full contents can be compared.
		YYReleaseSDK.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		YYReleaseSDK.paid = false;
		GameTests.stop();
	}

	private static PayInfo payInfo(double amount) {
		return new Gson().fromJson("{'userInfo':{'userId':'1001','zoneId':1},'productId':'p1','productName':'宝石','amount':" + amount
				+ ",'productPrice':" + amount + ",'count':1}", PayInfo.class);
	}

	@Test
	public void appLoginRoleLifecyclePaySwitchAndLogoutReachGameVendorAndServer() throws Exception {
		// The application's static getsInstance must return the very instance Robolectric created.
		assertSame(RuntimeEnvironment.getApplication(), GoGameApplication_yxf.getsInstance());
		ChannelActivity activity = GameTests.start(YXF);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String uin = GameTests.signIn().get("uin").getAsString();
		// The server keys the user as 39_ plus the sign-in uin.
		assertEquals(GameServer.userIds.get("39_" + uin), game.successes.get(0).getString("UserId"));
		assertEquals(uin, game.successes.get(0).getString("otherUserId"));

		sdk.onStart(activity);
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onStop(activity);
		sdk.onRestart(activity);
		sdk.onDestroy(activity);
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 0, null);
		sdk.onBackPressed();
		sdk.onConfigurationChanged(new Configuration());
		sdk.attachBaseContext(activity);
		UserInfo user = new Gson().fromJson("{'userId':'" + game.successes.get(0).getString("UserId")
				+ "','nickName':'剑客','zoneId':1,'zoneName':'一区','game_grade':5}", UserInfo.class);
		sdk.submitRoleData(activity, user);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") == 1);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		sdk.submitRoleInfo(activity, new Gson().fromJson(ROLE, RoleInfo.class), 2);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") == 2);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());
		// Each hook leaves one entry in call order, some under other names such as onSdkStart for
		// onStart and onSdkDestory for onDestroy. submitRoleData adds setGameInfo with the
		// nickname and submitRoleInfo adds createRole with the role name.
		assertEquals(Arrays.asList("onCreate", "onSdkStart", "onSdkResume", "onSdkPause", "onSdkStop", "onRestart", "onSdkDestory",
				"onNewIntent", "onActivityResult", "onBackPressed", "onConfigurationChanged", "attachBaseContext",
				"setGameInfo 剑客", "createRole 刀客"), YYReleaseSDK.calls);

		// An unpaid pay ends with 2004 and returns an order id that starts with GO.
		assertTrue(GameTests.payUnpaid(activity, payInfo(6.0), 2004).startsWith("GO"));
		YYReleaseSDK.paid = true;
		GameTests.payPaid(activity, payInfo(6.0));

		YYReleaseSDK.getInstance().userSwitchAccount();
		assertEquals(Arrays.asList(2006), callbacks.callbacks);
		// The switch sends one ILogout and the game's logout a second, giving 2.
		GameTests.idleUntil(() -> GameTests.sent("ILogout") == 1);

		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(2, GameTests.sent("ILogout"));
		assertEquals(1, out.successes.size());
	}

	@Test
	public void payIsSentInWholeFenAndSigned() throws Exception {
		ChannelActivity activity = GameTests.start(YXF);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Bundle user = GameTests.login(activity);
		// The role info must be submitted before paying, since its roleId 77 and zoneId 1 enter
		// the signed text.
		sdk.submitRoleInfo(activity, new Gson().fromJson(ROLE, RoleInfo.class), 1);
		String[][] cases = {{"0.29", "29"}, {"1.13", "113"}, {"19.99", "1999"}};
		for (String[] c : cases) {
			Game pay = new Game();
			sdk.pay(activity, payInfo(Double.parseDouble(c[0])), pay);
			// Each pay reports its order as a success and then, being unpaid, a failure; the wait
			// for the failure ensures doPay has been called.
			GameTests.idleUntil(() -> !pay.failures.isEmpty());
			// Keys go in alphabetical order, joined with & and followed by the appkey with no
			// separator. For 0.29 the text starts amount=29&appId=yxf3901 and ends zoneId=1yxfkey.
			String text = "amount=" + c[1] + "&appId=yxf3901&cpOrderId=" + pay.successes.get(0).getString("UserOrder")
					+ "&roleId=77&uid=" + user.getString("otherUserId") + "&zoneId=1" + "yxfkey";
			// BigInteger drops leading zeros, so %032x pads the digest back to 32 hex digits.
			String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
			assertEquals("doPay " + c[1] + " " + md5, YYReleaseSDK.calls.get(YYReleaseSDK.calls.size() - 1));
		}
	}
}
