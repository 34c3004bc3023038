package cn.welleno.sdk.multisdk._x7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.google.gson.Gson;
import com.smwl.smsdk.app.SMPlatformManager;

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
import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** The X7 channel (usesdk 40) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class X7GameTest {
	private static final String X7 = "usesdk=40\nappkey=x7key\nAppSecret=x7secret\n";
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001','nickName':'剑客','zoneName':'一区'},'productId':'p1','productName':'宝石','amount':6.0,'count':1}";

	@Before
	public void setUp() {
		SMPlatformManager.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		SMPlatformManager.paid = false;
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	/** The account the server made for the last channel sign-in lookup is the one the game got. */
	private static void assertServersUser(Bundle user) {
		GameServer.Request lookup = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				lookup = r;
			}
		}
		String uin = lookup.body.get("session_id").getAsString();
		assertEquals("40_" + uin, user.getString("Account"));
		assertEquals(GameServer.userIds.get("40_" + uin), user.getString("UserId"));
		assertEquals(uin, user.getString("otherUserId"));
	}

	@Test
	public void loginPayLogoutSwitchRolesAndLifecycleReachTheSdk() throws Exception {
		ChannelActivity activity = GameTests.start(X7);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		assertEquals(Arrays.asList("init x7key"), SMPlatformManager.calls);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertServersUser(user);

		Game pay = new Game();
		sdk.pay(activity, new Gson().fromJson(GOOD_PAY, PayInfo.class), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(pay.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(2004), pay.failures);
		SMPlatformManager.paid = true;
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

		// the SDK's own exit answers at once: no second press
		Game out = new Game();
		sdk.logout(activity, role, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(role.getUserId(), GameServer.last("ILogout").body.get("user_id").getAsString());

		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		SMPlatformManager.loginListener.onLogoutSuccess();
		assertEquals(Arrays.asList(2006), callbacks.callbacks);
	}

	@Test
	public void loginBeforeOnCreateInitialisesTheSdkFirst() throws Exception {
		ChannelActivity activity = GameTests.start(X7);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		assertEquals(Arrays.asList("init x7key"), SMPlatformManager.calls);
		assertServersUser(game.successes.get(0));
	}
}
