package cn.welleno.sdk.multisdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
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

/** Baidu (usesdk 28) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class BDGameTest {
	private static final String PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		BDGameSDK.paid = false;
		Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	/** The last channel sign-in the server got. */
	private static JsonObject signIn() {
		JsonObject body = null;
		synchronized (GameServer.class) {
			for (GameServer.Request r : GameServer.requests) {
				if ("IOtherGame".equals(r.c)) {
					body = r.body;
				}
			}
		}
		return body;
	}

	@Test
	public void loginPayRoleSwitchLifecycleAndLogoutGoThroughBaidu() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=28\nappid=28001\nappkey=bdkey\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertEquals("28_" + BDGameSDK.getLoginUid(), user.getString("Account"));
		assertEquals(GameServer.userIds.get(user.getString("Account")), user.getString("UserId"));
		assertEquals(BDGameSDK.getLoginAccessToken(), signIn().get("session_id").getAsString());

		RoleInfo role = new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", RoleInfo.class);
		sdk.submitRoleInfo(activity, role, 2);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > 0);
		assertEquals(user.getString("UserId"), GameServer.last("ISaveGameInfo").body.get("user_id").getAsString());

		Game pay = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(pay.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(-31), pay.failures);
		BDGameSDK.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		BDGameSDK.changeAccountListener.onResponse(0, "切换账号", null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "会话失效", null);
		assertEquals(Arrays.asList(2006, 2006), callbacks.callbacks);

		sdk.onResume(activity);
		assertEquals("onResume", BDGameSDK.lastCall);
		sdk.onPause(activity);
		assertEquals("onPause", BDGameSDK.lastCall);

		Game out = new Game();
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
		// after a logout the vendor's switch notice still reaches the game's callback, not the logout listener
		BDGameSDK.changeAccountListener.onResponse(0, "切换账号", null);
		assertEquals(Arrays.asList(2006, 2006, 2006), callbacks.callbacks);

		sdk.onDestroy(activity);
		assertEquals("destroy", BDGameSDK.lastCall);
	}
}
