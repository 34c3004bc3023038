/*
 * Runs the Anzhi channel (usesdk=4) with GoGameApplication_anzhi as the Robolectric application,
 * and checks AnzhiSDK's recorded calls, last order JSON and paid flag. The first test covers the
 * floating pop added on create and a cptoken login, then pay amounts in fen and role info sent to
 * the vendor once. It then checks a vendor callback, a single-press logout and lifecycle calls,
 * which also toggle the pop's visibility. The second test makes a login before onCreate and
 * expects it to run once the SDK is ready.
 */
package cn.welleno.sdk.multisdk.anzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.anzhi.sdk.middle.manage.AnzhiSDK;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameApplication_anzhi;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** The Anzhi channel (usesdk 4) through GoGameSDK, with its application class as the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameApplication_anzhi.class)
public class AnZhiGameTest {

	@Before
	public void setUp() {
		// AnzhiSDK.calls is static; clearing it keeps the exact-list checks to this test's calls.
		AnzhiSDK.calls.clear();
	}

	@After
	public void tearDown() throws Exception {
		AnzhiSDK.paid = false;
		GameTests.stop();
	}

	@Test
	public void loginPayLogoutSwitchRolesAndLifecycleReachTheSdk() throws Exception {
		// Confirms that the @Config application took effect before any channel code runs.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GoGameApplication_anzhi);
		ChannelActivity activity = GameTests.start("usesdk=4\nappkey=anzhikey\nAppSecret=anzhisecret12345678901234\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// onCreate's only vendor call adds the floating pop.
		assertEquals(Arrays.asList("addPop"), AnzhiSDK.calls);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// the cptoken is the session; the adapter gives no channel user id
		String session = GameTests.signIn().get("session_id").getAsString();
		Bundle user = game.successes.get(0);
		assertTrue(session.startsWith("az"));
		// The session itself is the channel id, so the account is "4_" plus the az-prefixed
		// session.
		GameTests.assertServersUser(user, "4_" + session);

		// An unpaid Anzhi pay answers 2005, and payUnpaid returns the GO-prefixed order id.
		assertTrue(GameTests.payUnpaid(activity, GameTests.payInfo(GameTests.GOOD_PAY), 2005).startsWith("GO"));
		AnzhiSDK.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY));
		// the amount in fen is exact: 0.53 yuan is 53
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY.replace("6.0", "0.53")));
		// The regex requires 53 followed by a comma or a closing brace, so an amount such as 530
		// or 53.0 would fail.
		assertTrue(AnzhiSDK.lastOrder, AnzhiSDK.lastOrder.matches(".*\"amount\":53[,}].*"));

		// role info reaches the SDK once, whichever call comes first; the server gets each role info
		AnzhiSDK.calls.clear();
		// The snapshot lets each wait below stop on exactly one more server save.
		long saves = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleInfo(activity, GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}"), 1);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saves);
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());
		UserInfo role = new UserInfo(user.getString("UserId"), user.getString("Account"), "1");
		role.setNickName("剑客");
		sdk.submitRoleData(activity, role);
		// This second submit (type 2, level 4) reaches the server but not the vendor. The one
		// vendor call keeps the first submit's level 3.
		sdk.submitRoleInfo(activity, GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':4}"), 2);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saves + 1);
		assertEquals(1, AnzhiSDK.calls.size());
		String info = AnzhiSDK.calls.get(0);
		assertTrue(info, info.startsWith("subGameInfo {") && info.contains("\"gameArea\":\"一区\"") && info.contains("\"gameLevel\":3")
				&& info.contains("\"roleId\":77") && info.contains("\"userRole\":\"剑客\""));

		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		// Vendor callback code 1 reaches the game as 2006.
		AnzhiSDK.getInstance().callBack.callBack(1, "{}");
		assertEquals(Arrays.asList(2006), callbacks.callbacks);

		// the SDK's exit answers at once (no second press), and does not ask to kill the process
		GameTests.logout(activity, role, false);

		// Cleared so the list holds only lifecycle calls. onResume adds setPopVisible true after
		// onResumeInvoked, and onPause adds setPopVisible false before onPauseInvoked;
		// onDestoryInvoked is the recorded name as it stands.
		AnzhiSDK.calls.clear();
		sdk.onStart(activity);
		sdk.onResume(activity);
		sdk.onNewIntent(new Intent());
		sdk.onPause(activity);
		sdk.onStop(activity);
		sdk.onDestroy(activity);
		assertEquals(Arrays.asList("onStartInvoked", "onResumeInvoked", "setPopVisible true", "onNewIntentInvoked",
				"setPopVisible false", "onPauseInvoked", "onStopInvoked", "onDestoryInvoked"), AnzhiSDK.calls);
	}

	@Test
	public void aLoginBeforeTheSdkIsReadyIsMadeOnceItIs() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=4\nappkey=anzhikey\nAppSecret=anzhisecret12345678901234\n");
		Game game = new Game();
		// Login comes before onCreate here; after onCreate exactly one success arrives.
		GoGameSDK.getGoGameSDK().login(activity, game);
		GoGameSDK.getGoGameSDK().onCreate(activity);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		assertEquals(1, game.successes.size());
	}
}
