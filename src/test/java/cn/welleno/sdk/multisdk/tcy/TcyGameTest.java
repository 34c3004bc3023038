package cn.welleno.sdk.multisdk.tcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ct108.open.TcyOpenApi;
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
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** TCY (usesdk 7) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class TcyGameTest {
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		TcyOpenApi.paid = false;
		TcyOpenApi.calls.clear();
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	@Test
	public void loginPayLogoutAndLifecycleReachTheVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=7\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String uid = String.valueOf(activity.getPackageName().hashCode() & 0x7fffffff);
		assertEquals("7_" + uid, game.successes.get(0).getString("Account"));
		assertEquals(GameServer.userIds.get("7_" + uid), game.successes.get(0).getString("UserId"));
		assertEquals(uid, game.successes.get(0).getString("otherUserId"));

		PayInfo payInfo = new Gson().fromJson(GOOD_PAY, PayInfo.class);
		Game unpaid = new Game();
		sdk.pay(activity, payInfo, unpaid);
		GameTests.idleUntil(() -> !unpaid.failures.isEmpty());
		assertEquals(2001, unpaid.successes.get(0).getInt("Key"));
		assertNotNull(unpaid.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(2004), unpaid.failures);
		TcyOpenApi.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo, paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		sdk.onStart(activity);
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		assertEquals(Arrays.asList("onActivityCreate", "onActivityStart", "onActivityResume", "onActivityPause", "onActivityDestroy"),
				TcyOpenApi.calls);

		Game out = new Game();
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
