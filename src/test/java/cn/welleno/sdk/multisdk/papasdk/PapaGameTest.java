package cn.welleno.sdk.multisdk.papasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.papa91.pay.pa.business.PPayCenter;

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

/** Papa (usesdk 31) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class PapaGameTest {
	private static final String PAPA = "usesdk=31\ngameName=papagame\n";
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		PPayCenter.paid = false;
		PPayCenter.calls.clear();
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	/** The account the server made from the last channel sign-in. */
	private static String serverAccount() {
		GameServer.Request lookup = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				lookup = r;
			}
		}
		String uin = lookup.body.has("uin") ? lookup.body.get("uin").getAsString() : "";
		return lookup.body.get("platform_id").getAsString() + "_" + (uin.isEmpty() ? lookup.body.get("session_id").getAsString() : uin);
	}

	@Test
	public void loginPayLogoutRoleAndLifecycleReachTheVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start(PAPA);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String account = serverAccount();
		assertEquals(account, game.successes.get(0).getString("Account"));
		assertEquals(GameServer.userIds.get(account), game.successes.get(0).getString("UserId"));
		assertEquals("31_" + (activity.getPackageName().hashCode() & 0x7fffffff), account);

		PayInfo payInfo = new Gson().fromJson(GOOD_PAY, PayInfo.class);
		Game unpaid = new Game();
		sdk.pay(activity, payInfo, unpaid);
		GameTests.idleUntil(() -> !unpaid.failures.isEmpty());
		assertEquals(2001, unpaid.successes.get(0).getInt("Key"));
		assertNotNull(unpaid.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(2004), unpaid.failures);
		PPayCenter.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo, paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		UserInfo user = new UserInfo("1001", "acc", "1");
		user.setNickName("剑客");
		user.setZoneId(3);
		long saved = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, user);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		assertEquals(Arrays.asList("createRole 剑客 3", "enterGame 剑客 3", "onResume", "onPause", "destroy"), PPayCenter.calls);

		Game out = new Game();
		sdk.logout(activity, user, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
		assertTrue(out.failures.isEmpty());
	}

	@Test
	public void loginBeforeOnCreateIsRefusedAsNotInitialised() throws Exception {
		ChannelActivity activity = GameTests.start(PAPA);
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		assertEquals(Arrays.asList(1000), game.failures);
		assertTrue(game.successes.isEmpty());
	}
}
