/*
 * Covers one Lenovo (usesdk 22) case through GoGameSDK: a login the user cancels in the vendor UI.
 * The static LenovoGameApi.cancelLogin flag makes the vendor cancel, and the teardown resets it.
 * The test then checks the failure code the game receives and that the game server got only
 * IGoGame requests.
 */
package cn.welleno.sdk.multisdk.lenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lenovo.lsf.gamesdk.LenovoGameApi;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import gameserver.GameServer;

/** Lenovo (usesdk 22): what GoGameSDKTest (login, pay, logout on Lenovo) does not cover. */
@RunWith(RobolectricTestRunner.class)
public class LenovoGameTest {

	@After
	public void tearDown() throws Exception {
		// cancelLogin is static. Resetting it keeps the cancel from reaching another test that
		// logs in on Lenovo.
		LenovoGameApi.cancelLogin = false;
		GameTests.stop();
	}

	@Test
	public void loginCancelledInTheVendorAnswers1001WithoutAskingTheServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=22\nappid=lenovo2001\nappkey=lenovokey\n");
		GoGameSDK.getGoGameSDK().onCreate(activity);
		// Set after onCreate and before login, so only the login step is cancelled.
		LenovoGameApi.cancelLogin = true;
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		// The failure is delivered asynchronously, so the test idles until the listener records
		// one.
		GameTests.idleUntil(() -> !game.failures.isEmpty());
		assertEquals(Arrays.asList(1001), game.failures);
		assertTrue(game.successes.isEmpty());
		// Every request the server saw must be IGoGame. A cancelled login must never reach the
		// sign-in or activation requests.
		for (GameServer.Request r : GameServer.requests) {
			assertEquals("IGoGame", r.c);
		}
	}
}
