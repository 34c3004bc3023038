package cn.welleno.sdk.multisdk.Amigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.google.gson.Gson;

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
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** The Amigo (Gionee) channel (usesdk 20) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class AmigoGameTest {
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':6.0,'count':1}";

	@Before
	public void setUp() {
		GamePlatform.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		GamePayManager.paid = false;
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	@Test
	public void loginPayLogoutRolesAndLifecycleReachTheSdk() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=20\nappkey=amigokey\nAppSecret=amigosecret\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		assertEquals(Arrays.asList("requestFloatWindowsPermission", "setFloatingBoxOriginPosition LEFT_TOP"), GamePlatform.calls);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		GameServer.Request lookup = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				lookup = r;
			}
		}
		// the player id is the channel's user, the token is the session
		String uin = lookup.body.get("uin").getAsString();
		Bundle user = game.successes.get(0);
		assertEquals("t" + uin.substring(1), lookup.body.get("session_id").getAsString());
		assertEquals(uin, user.getString("otherUserId"));
		assertEquals("20_" + uin, user.getString("Account"));
		assertEquals(GameServer.userIds.get("20_" + uin), user.getString("UserId"));

		Game pay = new Game();
		sdk.pay(activity, new Gson().fromJson(GOOD_PAY, PayInfo.class), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(pay.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(2004), pay.failures);
		GamePayManager.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson(GOOD_PAY, PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		UserInfo role = new UserInfo(user.getString("UserId"), user.getString("Account"), "1");
		role.setNickName("剑客");
		long saves = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, role);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saves);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		sdk.submitRoleInfo(activity, new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客'}", RoleInfo.class), 1);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saves + 1);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());

		Game out = new Game();
		sdk.logout(activity, role, out);
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, role, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(role.getUserId(), GameServer.last("ILogout").body.get("user_id").getAsString());
		assertEquals("quitGame", GamePlatform.calls.get(GamePlatform.calls.size() - 1));
	}
}
