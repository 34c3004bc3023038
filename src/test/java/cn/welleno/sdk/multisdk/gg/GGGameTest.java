package cn.welleno.sdk.multisdk.gg;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iplay.josdk.JOSdk;

import java.lang.reflect.Field;

import org.junit.After;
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

/** GG (usesdk 6) through GoGameSDK; its unpaid answer through onActivityResult is in GoGameSDKTest. */
@RunWith(RobolectricTestRunner.class)
public class GGGameTest {

	@After
	public void tearDown() throws Exception {
		JOSdk.paid = false;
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
	public void loginRolePaidPayLifecycleAndLogoutGoThroughGG() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=6\ngameId=gg6001\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		assertEquals("onActivityCreate", JOSdk.lastCall);

		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertEquals("6_" + signIn().get("session_id").getAsString(), user.getString("Account"));
		assertEquals(GameServer.userIds.get(user.getString("Account")), user.getString("UserId"));

		RoleInfo role = new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", RoleInfo.class);
		sdk.submitRoleInfo(activity, role, 2);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > 0);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());

		JOSdk.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson("{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':6.0,'productPrice':6.0,'count':1}", PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2001, paid.successes.get(0).getInt("Key"));
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		sdk.onResume(activity);
		assertEquals("onActivityResume", JOSdk.lastCall);
		sdk.onPause(activity);
		assertEquals("onActivityPaused", JOSdk.lastCall);

		Game out = new Game();
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());

		sdk.onDestroy(activity);
		assertEquals("onActivityDestroy", JOSdk.lastCall);
	}
}
