package cn.welleno.sdk.multisdk.tuanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tuanzi.pay.main.TZPlatformManager;

import java.util.Arrays;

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

/** TuanZi (usesdk 13) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class TuanZiGameTest {
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		TZPlatformManager.paid = false;
		TZPlatformManager.calls.clear();
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	@Test
	public void loginPayLogoutAndFloatWindowReachTheVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=13\nappkey=tzkey13\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		// the float window is shown only once the player has signed in
		sdk.onResume(activity);
		assertTrue(TZPlatformManager.calls.isEmpty());
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String openId = "tz-tzkey13-" + activity.getPackageName();
		assertEquals("13_" + openId, game.successes.get(0).getString("Account"));
		assertEquals(GameServer.userIds.get("13_" + openId), game.successes.get(0).getString("UserId"));
		sdk.onResume(activity);
		sdk.onPause(activity);
		assertEquals(Arrays.asList("Float", "HideFloat"), TZPlatformManager.calls);

		PayInfo payInfo = new Gson().fromJson(GOOD_PAY, PayInfo.class);
		Game unpaid = new Game();
		sdk.pay(activity, payInfo, unpaid);
		GameTests.idleUntil(() -> !unpaid.failures.isEmpty());
		assertEquals(2001, unpaid.successes.get(0).getInt("Key"));
		assertNotNull(unpaid.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(1), unpaid.failures);
		TZPlatformManager.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo, paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2001, paid.successes.get(0).getInt("Key"));
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		Game out = new Game();
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
