package cn.welleno.sdk.multisdk.diyibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dyb.gamecenter.sdk.matrix.DybSdkMatrix;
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
import gameserver.GameServer;

/** Diyibo (usesdk 14) through GoGameSDK: its own login and pay flow, not CommonGame's. */
@RunWith(RobolectricTestRunner.class)
public class DiyiboGameTest {

	@After
	public void tearDown() throws Exception {
		DybSdkMatrix.paid = false;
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

	private static PayInfo payInfo(double amount) {
		return new Gson().fromJson("{'userInfo':{'userId':'1001'},'productId':'12','productName':'宝石','amount':" + amount + ",'count':1}", PayInfo.class);
	}

	@Test
	public void loginRolePayAndLogoutGoThroughDiyibo() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=14\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();

		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertEquals("14_" + signIn().get("uin").getAsString(), user.getString("Account"));
		assertEquals(GameServer.userIds.get(user.getString("Account")), user.getString("UserId"));

		UserInfo role = new Gson().fromJson("{'userId':'1001','nickName':'剑客','zoneId':3,'zoneName':'三区'}", UserInfo.class);
		sdk.submitRoleData(activity, role);

		Game pay = new Game();
		sdk.pay(activity, payInfo(19.99), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(pay.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(1), pay.failures);
		// the vendor gets exact fen, the order time in seconds and the submitted role
		assertEquals(1999, DybSdkMatrix.lastPrice);
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - DybSdkMatrix.lastCreateTime) < 60);
		assertEquals("3", DybSdkMatrix.lastServerId);
		assertEquals("剑客", DybSdkMatrix.lastRole);
		DybSdkMatrix.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo(6.0), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		Game out = new Game();
		sdk.logout(activity, role, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
