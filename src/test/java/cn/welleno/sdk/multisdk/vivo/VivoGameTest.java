/*
 * Runs the VivoUnionSDK channel (usesdk=18) through GoGameSDK: sign-in, pay, role data, an account
 * switch from the vendor side, and logout. Pay first asks the game server for an IVIVO order,
 * whose orderAmount is the price in fen written as a whole number. One test pins the rounding for
 * prices that double arithmetic cannot represent exactly. Another makes the order request fail.
 * Outcomes are read from the Game listeners, VivoUnionSDK's static fields and GameServer's request
 * log.
 */
package cn.welleno.sdk.multisdk.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.vivo.unionsdk.open.VivoUnionSDK;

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

/** vivo (usesdk 18) through GoGameSDK: its own pay asks the server for an IVIVO order. */
@RunWith(RobolectricTestRunner.class)
public class VivoGameTest {
	private static final String VIVO = "usesdk=18\nappid=vivo1818\nappkey=vivokey\ncpId=cp18\n";

	@After
	public void tearDown() throws Exception {
		// VivoUnionSDK's paid flag and last role info are static, so they are reset to keep one
		// test's pay and role state out of the next.
		VivoUnionSDK.paid = false;
		VivoUnionSDK.roleInfo = null;
		GameTests.stop();
	}

	/**
	 * Builds the PayInfo from JSON with only the amount varying. The amount is concatenated as
	 * Java prints a double, so 6.0 becomes the literal 6.0 in the JSON.
	 */
	private static PayInfo payInfo(double amount) {
		return new Gson().fromJson("{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':" + amount + ",'count':1}", PayInfo.class);
	}

	/** Starts vivo and signs in; answers the game's login result. */
	private static Game login(ChannelActivity activity) throws Exception {
		// onCreate runs before login so the vendor SDK is set up first. The helper returns once
		// the first login success has arrived.
		GoGameSDK.getGoGameSDK().onCreate(activity);
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		return game;
	}

	@Test
	public void loginPayRoleSwitchAndLogout() throws Exception {
		ChannelActivity activity = GameTests.start(VIVO);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = login(activity);
		GameServer.Request lookup = GameServer.last("IGameActivation");
		// Starts from the last activation request and replaces it with each IOtherGame request in
		// turn, so it ends on the last channel login if there is one.
		for (GameServer.Request r : GameServer.requests) {
			lookup = "IOtherGame".equals(r.c) ? r : lookup;
		}
		String openId = lookup.body.get("uin").getAsString();
		// The server's user is keyed as 18_ plus the channel uin, and that same uin comes back to
		// the game as otherUserId.
		assertEquals(GameServer.userIds.get("18_" + openId), game.successes.get(0).getString("UserId"));
		assertEquals(openId, game.successes.get(0).getString("otherUserId"));

		Game pay = new Game();
		sdk.pay(activity, payInfo(6.0), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		// A price of 6.0 is sent as the string 600: the yuan amount times 100.
		assertEquals("600", GameServer.last("IVIVO").body.get("orderAmount").getAsString());
		assertTrue(pay.successes.isEmpty());
		// Unlike some channels, an unpaid vivo pay yields no success at all, only the failure
		// 2004.
		assertEquals(Arrays.asList(2004), pay.failures);
		VivoUnionSDK.paid = true;
		Game paid = new Game();
		sdk.pay(activity, payInfo(6.0), paid);
		GameTests.idleUntil(() -> !paid.successes.isEmpty());
		assertEquals(2002, paid.successes.get(0).getInt("Key"));
		assertNotNull(paid.successes.get(0).getString("UserOrder"));

		UserInfo user = new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1");
		user.setNickName("剑客");
		user.setGame_grade(3);
		sdk.submitRoleData(activity, user);
		assertEquals("剑客", VivoUnionSDK.roleInfo.roleName);
		// The level reaches VivoUnionSDK as the string "3", not a number.
		assertEquals("3", VivoUnionSDK.roleInfo.roleLevel);
		RoleInfo role = GameTests.roleInfo("{'zoneId':2,'roleId':77,'roleName':'剑客','rolelevel':3}");
		// GameTests.saved returns the saved request body, which must carry roleId 77 from the role
		// JSON.
		assertEquals("77", GameTests.saved(() -> sdk.submitRoleInfo(activity, role, 2)).get("roleId").getAsString());

		sdk.setCallBackListener(game);
		VivoUnionSDK.userSwitchAccount();
		assertEquals(Arrays.asList(2006), game.callbacks);

		long logouts = GameTests.sent("ILogout");
		Game out = new Game();
		sdk.logout(activity, user, out);
		// The wait covers both the success and the second ILogout, so the assertions below do not
		// race the later request.
		GameTests.idleUntil(() -> !out.successes.isEmpty() && GameTests.sent("ILogout") == logouts + 2);
		assertEquals(user.getUserId(), GameServer.last("ILogout").body.get("user_id").getAsString());
		assertEquals(logouts + 2, GameTests.sent("ILogout"));
	}

	@Test
	public void orderAmountIsRoundedToFen() throws Exception {
		ChannelActivity activity = GameTests.start(VIVO);
		login(activity);
		// Each case pairs a yuan price with its expected fen string. In double arithmetic
		// 19.99*100 is 1998.9999999999998, 0.29*100 is 28.999999999999996 and 1.13*100 is
		// 112.99999999999999, so truncating would give 1998, 28 and 112; only rounding gives the
		// listed values.
		String[][] cases = {{"19.99", "1999"}, {"0.29", "29"}, {"1.13", "113"}};
		for (String[] c : cases) {
			Game pay = new Game();
			GoGameSDK.getGoGameSDK().pay(activity, payInfo(Double.parseDouble(c[0])), pay);
			// Each unpaid pay ends in a failure, which marks that the IVIVO request for this case
			// has been sent.
			GameTests.idleUntil(() -> !pay.failures.isEmpty());
			assertEquals(c[1], GameServer.last("IVIVO").body.get("orderAmount").getAsString());
		}
	}

	@Test
	public void aBrokenOrderReplyEndsThePayWithAFailure() throws Exception {
		ChannelActivity activity = GameTests.start(VIVO);
		login(activity);
		// Failing the IOtherOrder.IVIVO request must end the pay with a single -1000 failure.
		GameServer.failing.add("IOtherOrder.IVIVO");
		Game pay = new Game();
		GoGameSDK.getGoGameSDK().pay(activity, payInfo(6.0), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(Arrays.asList(-1000), pay.failures);
	}
}
