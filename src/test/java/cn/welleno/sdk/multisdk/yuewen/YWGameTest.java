package cn.welleno.sdk.multisdk.yuewen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yw.game.bridge.YWGameSDK;

import java.lang.reflect.Field;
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
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** Yuewen (usesdk 10) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class YWGameTest {
	private static final String PAY = "{'userInfo':{'userId':'1001','zoneId':3},'productId':'p1','productName':'宝石','amount':6.0,'productPrice':6.0,'count':1}";

	@Before
	public void setUp() {
		YWGameSDK.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		YWGameSDK.paid = false;
		GameServer.stop();
		Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
	}

	/** The channel's sign-in as the server got it. */
	private static GameServer.Request lookup() {
		GameServer.Request lookup = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				lookup = r;
			}
		}
		return lookup;
	}

	@Test
	public void loginRoleLifecyclePayAndLogoutReachGameVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=10\nappid=yw1001\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		// the SDK is initialised by the first login: lifecycle calls before it are not forwarded
		sdk.onResume(activity);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String sid = lookup().body.get("session_id").getAsString();
		assertTrue(sid.contains("yw1001"));
		assertEquals(GameServer.userIds.get("10_" + sid), game.successes.get(0).getString("UserId"));
		assertEquals("10_" + sid, game.successes.get(0).getString("Account"));

		String userId = game.successes.get(0).getString("UserId");
		UserInfo user = new Gson().fromJson("{'userId':'" + userId + "','nickName':'剑客','zoneId':3}", UserInfo.class);
		sdk.submitRoleData(activity, user);
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		assertEquals(Arrays.asList("setServerId 3 " + userId, "onResume", "onPause", "onDestroy"), YWGameSDK.calls);

		Game unpaid = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), unpaid);
		GameTests.idleUntil(() -> !unpaid.failures.isEmpty());
		String order = unpaid.successes.get(0).getString("UserOrder");
		assertEquals(2001, unpaid.successes.get(0).getInt("Key"));
		assertEquals(Arrays.asList(1), unpaid.failures);
		// the server id from the role data goes with the charge
		assertEquals("charge 3 6.0 p1 " + order, YWGameSDK.calls.get(4));
		YWGameSDK.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2001, paid.successes.get(0).getInt("Key"));
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(userId, GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
