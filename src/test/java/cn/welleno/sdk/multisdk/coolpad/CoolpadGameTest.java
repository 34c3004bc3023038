package cn.welleno.sdk.multisdk.coolpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yulong.android.paysdk.api.CoolpayApi;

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

/** Coolpad (usesdk 21) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class CoolpadGameTest {

	@After
	public void tearDown() throws Exception {
		CoolpayApi.paid = false;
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
		return new Gson().fromJson("{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':" + amount + ",'count':1}", PayInfo.class);
	}

	@Test
	public void loginRolePaySwitchLifecycleAndLogoutGoThroughCoolpad() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=21\nappid=cp21001\nAppSecret=cpsecret\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		assertEquals("21_" + signIn().get("session_id").getAsString(), user.getString("Account"));
		assertEquals(GameServer.userIds.get(user.getString("Account")), user.getString("UserId"));

		RoleInfo role = new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", RoleInfo.class);
		sdk.submitRoleInfo(activity, role, 1);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > 0);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());

		Game pay = new Game();
		sdk.pay(activity, payInfo(19.99), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertNotNull(pay.successes.get(0).getString("UserOrder"));
		assertEquals(Arrays.asList(2004), pay.failures);
		// the fen amount is exact: 19.99 yuan is 1999 fen
		assertEquals(1999, CoolpayApi.lastPay.getPrice());
		CoolpayApi.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo(1.15), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));
		assertEquals(115, CoolpayApi.lastPay.getPrice());

		// the game assistant's switch-account button
		GameAssistApi.switchingAccount.onSwitchingAccounts();
		assertEquals(Arrays.asList(2006), callbacks.callbacks);

		sdk.onResume(activity);
		assertEquals("onResume", GameAssistApi.lastCall);
		sdk.onPause(activity);
		assertEquals("onPause", GameAssistApi.lastCall);

		Game out = new Game();
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, new UserInfo("1001", "acc", "1"), out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
