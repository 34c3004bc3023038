/*
 * Drives the Nubia channel (usesdk 5) through GoGameSDK. It checks login, the session sent to the
 * server, payment, and a two-press logout that shows a toast on the first press. It also
 * recomputes NubiaGame.doSign independently with MessageDigest and checks a failed login. A
 * private login helper waits for the first success, and sessionSent scans the recorded server
 * requests for the last IOtherGame session id. GameSdk's static paid and failLogin flags are reset
 * after each test.
 */
package cn.welleno.sdk.multisdk.nubia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.nubia.nbgame.sdk.GameSdk;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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
import gameserver.GameServer;

/** Nubia (usesdk 5) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class NubiaGameTest {
	/**
	 * The appid 5001 becomes the server account "5_5001". The appkey shows up in the session id,
	 * and the AppSecret is appended to the data that doSign hashes.
	 */
	private static final String NUBIA = "usesdk=5\nappid=5001\nappkey=nubiakey\nAppSecret=nubiasecret\n";

	@After
	public void tearDown() throws Exception {
		GameSdk.paid = false;
		GameSdk.failLogin = false;
		GameTests.stop();
	}

	/**
	 * Starts a login with a fresh listener and blocks until the first success. The test that only
	 * checks the signature still needs this step to have a signed-in channel.
	 */
	private static Game login(ChannelActivity activity) throws InterruptedException {
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		return game;
	}

	@Test
	public void loginPayAndSecondLogoutReachTheServer() throws Exception {
		ChannelActivity activity = GameTests.start(NUBIA);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Bundle user = login(activity).successes.get(0);
		// the vendor's game id is the user; its session carries the channel's app key
		GameTests.assertServersUser(user, "5_5001");
		// The session the vendor reports must equal the session_id of the last IOtherGame request.
		assertEquals(GameSdk.getSessionId(), sessionSent());
		assertTrue(GameSdk.getSessionId().startsWith("nubia_nubiakey_"));

		PayInfo payInfo = GameTests.payInfo(GameTests.GOOD_PAY_MSG);
		// 1 is the code this channel is expected to give for the unpaid attempt. The runnable then
		// marks GameSdk as paid for the second attempt.
		GameTests.payUnpaidThenPaid(activity, payInfo, 1, () -> GameSdk.paid = true);

		// the first logout only asks to press again; the second goes through the server
		Game out = new Game();
		UserInfo player = new UserInfo("1001", "acc", "1");
		sdk.logout(activity, player, out);
		// The toast text is checked literally. If it changes, this assertion must change with it.
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, player, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		// Exactly one ILogout was sent across the two calls, so the first press never reached the
		// server.
		assertEquals(1, GameTests.sent("ILogout"));
		assertEquals("1001", GameServer.last("ILogout").body.get("user_id").getAsString());
	}

	/**
	 * Returns the session_id of the last IOtherGame request recorded by GameServer, or null if
	 * there was none. The loop keeps overwriting, so a later request wins.
	 */
	private static String sessionSent() {
		String session = null;
		for (GameServer.Request r : GameServer.requests) {
			if ("IOtherGame".equals(r.c)) {
				session = r.body.get("session_id").getAsString();
			}
		}
		return session;
	}

	@Test
	public void orderSignIsMd5OfSortedFieldsWithAppIdAndSecret() throws Exception {
		login(GameTests.start(NUBIA));
		// The fields are in alphabetical key order. Each doSign argument lands in one of them:
		// "GO7" in cp_order_id, "宝石" in product_name, "1" in number, "6.0" in amount, "u5" in uid,
		// "123" in data_timestamp and "60宝石" in product_des.
		String data = "amount=6.0&app_id=5001&cp_order_id=GO7&data_timestamp=123&number=1&product_des=60宝石&product_name=宝石&uid=u5";
		// The data is followed by ":" and the app id, then ":" and the secret, and the whole
		// string is MD5-hashed over its UTF-8 bytes.
		byte[] md5 = MessageDigest.getInstance("MD5").digest((data + ":5001:nubiasecret").getBytes(StandardCharsets.UTF_8));
		// BigInteger(1, md5) reads the digest as a positive number, and %032x prints it as 32
		// lowercase hex digits. Leading zero bytes are kept by the padding, so a digest starting
		// 0x0a still yields "0a…".
		assertEquals(String.format("%032x", new BigInteger(1, md5)),
				NubiaGame.doSign("GO7", "宝石", "1", "6.0", "u5", "123", "60宝石"));
	}

	@Test
	public void aFailedLoginAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start(NUBIA);
		GameSdk.failLogin = true;
		GameTests.loginFails(activity, 1000);
	}
}
