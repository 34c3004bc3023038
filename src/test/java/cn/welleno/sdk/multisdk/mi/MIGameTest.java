package cn.welleno.sdk.multisdk.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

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
import cn.welleno.api.role.RoleInfo;
import gameserver.GameServer;

/** Xiaomi (usesdk 25, its own sign-in request) through GoGameSDK as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class MIGameTest {
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'productPrice':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		MiCommplatform.paid = false;
		MiCommplatform.calls.clear();
		// ChannelActivity.assets = null, from outside its package
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	/** The channel's sign-in request to the server. */
	private static JsonObject signIn() {
		JsonObject body = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c) && "IGameActivation".equals(r.m)) {
				body = r.body;
			}
		}
		return body;
	}

	@Test
	public void loginPayRoleLifecycleAndLogoutReachVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=25\nappid=mi2501\nappkey=mikey\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		assertEquals(Arrays.asList("update_screen_orientation:vertical"), MiCommplatform.calls);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		JsonObject q = signIn();
		assertTrue(q.get("session_id").getAsString().startsWith("mi_mikey_"));
		String account = "25_" + q.get("uin").getAsString();
		assertEquals(GameServer.userIds.get(account), user.getString("UserId"));
		assertEquals(account, user.getString("Account"));

		// role info reaches the server with the signed-in user
		long saved = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleInfo(activity, new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", RoleInfo.class), 1);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());
		assertEquals(user.getString("UserId"), GameServer.last("ISaveGameInfo").body.get("user_id").getAsString());
		UserInfo data = new UserInfo(user.getString("UserId"), account, "1");
		data.setNickName("剑客");
		sdk.submitRoleData(activity, data);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved + 1);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());

		Game pay = new Game();
		sdk.pay(activity, new Gson().fromJson(GOOD_PAY, PayInfo.class), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		String order = pay.successes.get(0).getString("UserOrder");
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertEquals(Arrays.asList(2003), pay.failures);
		assertTrue(MiCommplatform.calls.contains("miUniPay:" + order + ",6"));
		MiCommplatform.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson(GOOD_PAY, PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		Game out = new Game();
		sdk.logout(activity, data, out);
		sdk.logout(activity, data, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(user.getString("UserId"), GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
