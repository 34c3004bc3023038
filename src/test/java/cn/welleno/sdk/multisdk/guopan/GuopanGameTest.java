package cn.welleno.sdk.multisdk.guopan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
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

/** Guopan (usesdk 30) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class GuopanGameTest {
	private static final String GUOPAN = "usesdk=30\nappid=gp30001\nappkey=gpkey\n";
	private static final String PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		GPApi.paid = false;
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
	public void loginRolePaySwitchAndLogoutGoThroughGuopan() throws Exception {
		ChannelActivity activity = GameTests.start(GUOPAN);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertEquals("30_" + GPApiFactory.getGPApi().getLoginUin(), user.getString("Account"));
		assertEquals(GameServer.userIds.get(user.getString("Account")), user.getString("UserId"));
		assertEquals(GPApiFactory.getGPApi().getLoginToken(), signIn().get("session_id").getAsString());
		// onCreate initialised the vendor with the channel's app id
		assertTrue(user.getString("otherUserId").contains("gp30001"));

		UserInfo role = new Gson().fromJson("{'userId':'1001','nickName':'剑客','zoneId':3,'zoneName':'三区','game_grade':9}", UserInfo.class);
		sdk.submitRoleData(activity, role);
		assertEquals("剑客", GPApi.lastPlayerInfo.mPlayerNickName);
		assertEquals("3", GPApi.lastPlayerInfo.mServerId);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > 0);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());

		Game pay = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(pay.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(2004), pay.failures);
		GPApi.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson(PAY, PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		GPApi.innerEventObserver.onSdkSwitchAccount();
		GPApi.innerEventObserver.onSdkLogout();
		assertEquals(Arrays.asList(2006, 2006), callbacks.callbacks);

		Game out = new Game();
		sdk.logout(activity, role, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}

	@Test
	public void loginBeforeOnCreateInitialisesTheVendorThenLogsIn() throws Exception {
		ChannelActivity activity = GameTests.start(GUOPAN);
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		assertEquals("30_" + GPApiFactory.getGPApi().getLoginUin(), game.successes.get(0).getString("Account"));
	}
}
