package cn.welleno.sdk.multisdk.bluestacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.bluestacks.sdk.BSSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Arrays;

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

/** BlueStacks (usesdk 12) through GoGameSDK: the vendor answers through @Subscribe events. */
@RunWith(RobolectricTestRunner.class)
public class BSGameTest {
	private static final String PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		BSSDK.paid = false;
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
	public void loginRolePaySwitchLifecycleAndLogoutGoThroughBlueStacks() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=12\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertEquals("12_" + signIn().get("uin").getAsString(), user.getString("Account"));
		assertEquals(GameServer.userIds.get(user.getString("Account")), user.getString("UserId"));

		RoleInfo role = new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", RoleInfo.class);
		sdk.submitRoleInfo(activity, role, 2);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > 0);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());

		Game pay = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		String order = pay.successes.get(0).getString("UserOrder");
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(order);
		assertEquals(Arrays.asList(2004), pay.failures);
		assertEquals(order, BSSDK.lastPay.get("cp_order_no"));
		assertEquals("剑客", BSSDK.lastPay.get("role_name"));
		BSSDK.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		// the vendor's own logout (event 13) reaches the game as an account switch
		BSSDK.getInstance().logout(activity, null);
		assertEquals(Arrays.asList(2006), callbacks.callbacks);

		sdk.onActivityResult(7, 0, null);
		assertEquals("onActivityResult", BSSDK.lastCall);

		Game out = new Game();
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
