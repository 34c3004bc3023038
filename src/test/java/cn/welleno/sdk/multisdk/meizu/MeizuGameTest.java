package cn.welleno.sdk.multisdk.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.Gson;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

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

/** Meizu (usesdk 23) through GoGameSDK as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class MeizuGameTest {
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'productPrice':6.0,'count':1}";

	@After
	public void tearDown() throws Exception {
		MzGameCenterPlatform.paid = false;
		MzGameBarPlatform.calls.clear();
		// ChannelActivity.assets = null, from outside its package
		java.lang.reflect.Field assets = ChannelActivity.class.getDeclaredField("assets");
		assets.setAccessible(true);
		assets.set(null, null);
		GameServer.stop();
	}

	@Test
	public void loginPayRoleLifecycleAndLogoutReachVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=23\nappid=mz2301\nappkey=mzkey\nAppSecret=mzsecret\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		Bundle user = game.successes.get(0);
		String uid = "mz2301_" + activity.getPackageName();
		assertEquals(GameServer.userIds.get("23_" + uid), user.getString("UserId"));
		assertEquals("23_" + uid, user.getString("Account"));
		assertEquals(Arrays.asList("onActivityCreate", "showGameBar"), MzGameBarPlatform.calls);

		Game pay = new Game();
		sdk.pay(activity, new Gson().fromJson(GOOD_PAY, PayInfo.class), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		String order = pay.successes.get(0).getString("UserOrder");
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		assertEquals(Arrays.asList(2003), pay.failures);
		assertTrue(MzGameBarPlatform.calls.contains("payOnline:" + order + "," + uid));
		MzGameCenterPlatform.paid = true;
		Game paid = new Game();
		sdk.pay(activity, new Gson().fromJson(GOOD_PAY, PayInfo.class), paid);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		UserInfo data = new UserInfo(user.getString("UserId"), user.getString("Account"), "1");
		data.setNickName("剑客");
		long saved = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, data);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		sdk.submitRoleInfo(activity, new Gson().fromJson("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}", RoleInfo.class), 1);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saved + 1);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());

		// the exit screen answers too: the game still gets one logout
		Game out = new Game();
		sdk.logout(activity, data, out);
		sdk.logout(activity, data, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		long end = System.currentTimeMillis() + 1000;
		GameTests.idleUntil(() -> GameTests.sent("ILogout") > 1 || System.currentTimeMillis() > end);
		assertEquals(1, GameTests.sent("ILogout"));
		assertEquals(1, out.successes.size());
		assertEquals(user.getString("UserId"), GameServer.last("ILogout").body.get("user_id").getAsString());

		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		assertTrue(MzGameBarPlatform.calls.containsAll(Arrays.asList("onActivityResume", "onActivityPause", "logout", "onActivityDestroy")));
	}
}
