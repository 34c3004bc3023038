package cn.welleno.sdk.multisdk.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.nearme.game.sdk.GameCenterSDK;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameApplication_oppo;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** OPPO (usesdk 16) through GoGameSDK, with its application class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameApplication_oppo.class)
public class OppoGameTest {
	private static final String OPPO = "usesdk=16\nAppSecret=opposecret16\n";
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		GameCenterSDK.paid = false;
		GameCenterSDK.calls.clear();
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	@Test
	public void appStartsAndLoginPayRoleLogoutReachTheVendorAndServer() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GoGameApplication_oppo);
		assertSame(RuntimeEnvironment.getApplication(), GoGameApplication_oppo.getsInstance());

		ChannelActivity activity = GameTests.start(OPPO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		GameServer.Request lookup = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				lookup = r;
			}
		}
		String ssoid = "oppo_" + activity.getPackageName();
		assertEquals(ssoid, lookup.body.get("uin").getAsString());
		// the vendor was initialised with the channel's secret: the token carries it
		assertEquals("token_opposecret16_" + ssoid, lookup.body.get("session_id").getAsString());
		assertEquals("16_" + ssoid, game.successes.get(0).getString("Account"));
		assertEquals(GameServer.userIds.get("16_" + ssoid), game.successes.get(0).getString("UserId"));
		assertEquals(ssoid, game.successes.get(0).getString("otherUserId"));

		PayInfo payInfo = new Gson().fromJson(GOOD_PAY, PayInfo.class);
		Game unpaid = new Game();
		sdk.pay(activity, payInfo, unpaid);
		GameTests.idleUntil(() -> !unpaid.failures.isEmpty());
		assertEquals(2001, unpaid.successes.get(0).getInt("Key"));
		assertNotNull(unpaid.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(2004), unpaid.failures);
		GameCenterSDK.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo, paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		UserInfo user = new UserInfo("1001", "acc", "1");
		user.setNickName("剑客");
		user.setGame_grade(7);
		user.setZoneId(2);
		user.setZoneName("二区");
		long saved = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, user);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		assertEquals(Arrays.asList("doReportUserGameInfoData 1001 剑客 7 2 二区"), GameCenterSDK.calls);

		// the vendor's exit closes the game's Activity and logs out on the server
		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
		assertTrue(activity.isFinishing());
	}
}
