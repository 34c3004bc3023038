/*
 * Runs the JJ channel (usesdk=34), where login needs a launch token in the intent extra
 * cn.jj.startpartnerapp. The adapter exchanges the token at graph.jj.cn and then asks GetUserInfo
 * there, passing the access token and JJ user id on to the game server's lookup.
 * GameServer.requests records every outgoing request with its host and query, and lastTo picks the
 * newest for a host. The second test makes graph.jj.cn fail and expects login error 1000.
 */
package cn.welleno.sdk.multisdk._JJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import cn.jj.combplatlib.JJCombPlatSDK;

import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** The JJ channel (usesdk 34) through GoGameSDK: login asks JJ's own server (graph.jj.cn) with the launch token. */
@RunWith(RobolectricTestRunner.class)
public class JJGameTest {
	/**
	 * This channel's own pay JSON, with productId 101, instead of the shared GOOD_PAY.
	 */
	private static final String GOOD_PAY = "{'userInfo':{'userId':'1001'},'productId':'101','productName':'宝石','amount':6.0,'count':1}";

	@Before
	public void setUp() {
		JJCombPlatSDK.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		JJCombPlatSDK.paid = false;
		GameTests.stop();
	}

	/**
	 * Scans every recorded request in order and keeps the last whose host matches; it returns null
	 * when none matched, which lets the first test prove that no JJ request went out.
	 */
	private static GameServer.Request lastTo(String host) {
		GameServer.Request last = null;
		for (GameServer.Request r : GameServer.requests) {
			if (host.equals(r.host)) {
				last = r;
			}
		}
		return last;
	}

	@Test
	public void launchTokenLoginPayLogoutRolesAndLifecycle() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=34\nappid=3401\nappkey=jjkey\nAppSecret=jjsecret\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// onCreate inits the vendor SDK exactly once.
		assertEquals(Arrays.asList("initSDK"), JJCombPlatSDK.calls);
		// not started from the JJ hall: no launch token, no login
		Game none = new Game();
		sdk.login(activity, none);
		GameTests.idleUntil(() -> true);
		// Without a token, login shows this toast and makes no request to graph.jj.cn.
		assertEquals("reqToken为空，请通过JJ大厅启动游戏，才能正常进行游戏", ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastTo("graph.jj.cn"));

		// The token only comes with the launch intent; a second onCreate must not init the vendor
		// again, since the list still holds one initSDK.
		activity.setIntent(new Intent().putExtra("cn.jj.startpartnerapp", "{\"OIDToken\":\"oid3401\"}"));
		sdk.onCreate(activity);
		assertEquals(Arrays.asList("initSDK"), JJCombPlatSDK.calls);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// The refused login never answers the game, with neither success nor failure.
		assertTrue(none.successes.isEmpty() && none.failures.isEmpty());
		// The first graph.jj.cn request is the token exchange: the OIDToken is sent as code and
		// the config's AppSecret as app_secret. The last one is the GetUserInfo call.
		GameServer.Request token = GameServer.requests.stream().filter(r -> "graph.jj.cn".equals(r.host)).findFirst().get();
		assertEquals("oid3401", token.query.get("code"));
		assertEquals("jjsecret", token.query.get("app_secret"));
		GameServer.Request jj = lastTo("graph.jj.cn");
		assertEquals("GetUserInfo", jj.query.get("method"));
		JsonObject lookup = GameTests.signIn();
		// the access token and JJ's user id go to the game server's lookup
		String uid = lookup.get("uin").getAsString();
		// The game server's session_id is the access token sent to JJ, and the uin is JJ's user
		// id, giving the account "34_" plus that id.
		assertEquals(jj.query.get("access_token"), lookup.get("session_id").getAsString());
		Bundle user = game.successes.get(0);
		assertEquals(uid, user.getString("otherUserId"));
		GameTests.assertServersUser(user, "34_" + uid);

		// An unpaid JJ pay must answer 103.
		GameTests.payUnpaidThenPaid(activity, GameTests.payInfo(GOOD_PAY), 103, () -> JJCombPlatSDK.paid = true);

		UserInfo role = GameTests.sendRoles(activity, user, "{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客'}", 1);

		GameTests.logout(activity, role, true);
	}

	@Test
	public void aTokenErrorFromJJsServerAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=34\nappid=3401\nappkey=jjkey\nAppSecret=jjsecret\n");
		activity.setIntent(new Intent().putExtra("cn.jj.startpartnerapp", "{\"OIDToken\":\"oid3401\"}"));
		GoGameSDK.getGoGameSDK().onCreate(activity);
		// Marking the host as failing makes the JJ server calls fail, so login must answer 1000.
		GameServer.failing.add("graph.jj.cn");
		GameTests.loginFails(activity, 1000);
	}
}
