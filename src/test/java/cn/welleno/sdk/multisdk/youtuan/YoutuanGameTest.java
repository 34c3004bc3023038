/*
 * Runs the YTPlatform channel (usesdk=15) through GoGameSDK: login, lifecycle and the floating
 * window, role data, pay, a vendor-side account switch and a two-step logout. YTPlatform's static
 * call log is cleared before each test and compared as a whole, so the order of vendor calls is
 * part of what is checked. The second test shows that lifecycle calls before login reach nothing,
 * and that the float is shown on the first onResume after login.
 */
package cn.welleno.sdk.multisdk.youtuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;
import com.youtuan.platform.open.YTPlatform;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** Youtuan (usesdk 15) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class YoutuanGameTest {
	private static final String YOUTUAN = "usesdk=15\nappid=yt1501\nappkey=ytkey\nAppSecret=ytsecret\n";
	/**
	 * Pay JSON with a zone of 3 and amount and productPrice both 6.0.
	 */
	private static final String PAY = "{'userInfo':{'userId':'1001','zoneId':3},'productId':'p1','productName':'宝石','amount':6.0,'productPrice':6.0,'count':1}";

	@Before
	public void setUp() {
		// The call log is cleared before each test rather than after, so every test's comparison
		// starts from an empty list.
		YTPlatform.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		YTPlatform.paid = false;
		GameTests.stop();
	}

	@Test
	public void loginPayRoleLifecycleSwitchAndLogoutReachGameVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start(YOUTUAN);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String openId = GameTests.signIn().get("uin").getAsString();
		assertTrue(openId.contains("yt1501"));
		// The server keys the user as 15_ plus the sign-in uin, and that uin comes back to the
		// game as otherUserId.
		assertEquals(GameServer.userIds.get("15_" + openId), game.successes.get(0).getString("UserId"));
		assertEquals(openId, game.successes.get(0).getString("otherUserId"));

		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		UserInfo user = new Gson().fromJson("{'userId':'" + game.successes.get(0).getString("UserId")
				+ "','nickName':'剑客','zoneId':3,'game_grade':5}", UserInfo.class);
		sdk.submitRoleData(activity, user);
		sdk.submitRoleInfo(activity, GameTests.roleInfo("{'zoneId':3,'roleId':77,'roleName':'剑客','rolelevel':6}"), 2);
		// submitRoleData is logged as collectGameData with type 1, zone 3, the nickname and
		// game_grade 5. submitRoleInfo with type 2 logs type 2 and rolelevel 6.
		assertEquals(Arrays.asList("YTShowFloat", "YTHideFloat", "YTRecycleFloat", "collectGameData 1 3 剑客 5",
				"collectGameData 2 3 剑客 6"), YTPlatform.calls);
		GameTests.idleUntil(() -> GameServer.last("ISaveGameInfo") != null);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());

		// An unpaid pay ends with 2003 and returns the order id, which starts with GO.
		assertTrue(GameTests.payUnpaid(activity, GameTests.payInfo(PAY), 2003).startsWith("GO"));
		YTPlatform.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(PAY));

		YTPlatform.getInstance().userSwitchAccount();
		assertEquals(Arrays.asList(2006), callbacks.callbacks);
		// The switch sends exactly one ILogout, so the count is 1 before the game's own logout.
		GameTests.idleUntil(() -> GameTests.sent("ILogout") == 1);

		Game out = new Game();
		sdk.logout(activity, user, out);
		// The first logout only shows this toast; the second call below performs the logout.
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		Thread.sleep(300);
		GameTests.idleUntil(() -> true);
		assertTrue(YTPlatform.calls.contains("releaseRes"));
		// The game logout adds the second ILogout, and a single success comes for the two calls.
		assertEquals(2, GameTests.sent("ILogout"));
		assertEquals(1, out.successes.size());
	}

	@Test
	public void loginBeforeOnCreateInitialisesFirstAndTheFloatFollowsTheLogin() throws Exception {
		ChannelActivity activity = GameTests.start(YOUTUAN);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onResume(activity);
		sdk.onPause(activity);
		// onResume and onPause before any login reach YTPlatform not at all.
		assertTrue(YTPlatform.calls.isEmpty());
		Bundle user = GameTests.login(activity);
		assertTrue(GameTests.signIn().get("uin").getAsString().contains("yt1501"));
		sdk.onResume(activity);
		// After login only onResume is called, so only YTShowFloat is logged.
		assertEquals(Arrays.asList("YTShowFloat"), YTPlatform.calls);
	}
}
