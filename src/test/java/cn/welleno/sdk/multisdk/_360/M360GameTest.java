/*
 * Runs the 360 channel, chosen by usesdk=27 in the start config, through the GoGameSDK facade and
 * checks what reaches Matrix, whose static calls list records each vendor invocation as a string
 * and whose paid flag decides how a pay ends. setUp clears both before each test, and tearDown
 * stops the harness. The first test goes through login, role data, a cancelled pay then a paid
 * one, a vendor-pushed callback, an account switch, a two-press logout and lifecycle forwarding,
 * in that order. The order matters because later steps reuse the user and role made by earlier
 * ones. The second test checks that a login made before the SDK is ready runs once the SDK is
 * ready.
 */
package cn.welleno.sdk.multisdk._360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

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

/** The 360 channel (usesdk 27) through GoGameSDK: results come back through Matrix's dispatcher callbacks. */
@RunWith(RobolectricTestRunner.class)
public class M360GameTest {
	/**
	 * Launch config given to GameTests.start; the usesdk=27 line selects this channel, and each
	 * entry ends in a newline.
	 */
	private static final String P360 = "usesdk=27\ngameName=三国\n";

	@Before
	public void setUp() {
		// Matrix state is static and outlives a test, so it is cleared here; otherwise old entries
		// would skew the calls(...) counts and a leftover paid=true would turn the cancel case
		// into a success.
		Matrix.calls.clear();
		Matrix.paid = false;
	}

	@After
	public void tearDown() throws Exception {
		GameTests.stop();
	}

	/** The account the server made for the last channel sign-in lookup is the one the game got. */
	private static void assertServersUser(Bundle user) {
		JsonObject lookup = GameTests.signIn();
		String uin = lookup.has("uin") ? lookup.get("uin").getAsString() : lookup.get("session_id").getAsString();
		GameTests.assertServersUser(user, "27_" + uin);
		assertEquals(uin, user.getString("otherUserId"));
	}

	/**
	 * Matches by prefix, so "execute function_code=257" counts that call whatever arguments follow
	 * it.
	 */
	private static long calls(String prefix) {
		return Matrix.calls.stream().filter(c -> c.startsWith(prefix)).count();
	}

	@Test
	public void loginPayLogoutSwitchRolesAndLifecycleReachTheSdk() throws Exception {
		ChannelActivity activity = GameTests.start(P360);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// The condition is already true, so nothing in particular is awaited before login.
		GameTests.idleUntil(() -> true);
		Bundle user = GameTests.login(activity);
		assertServersUser(user);
		assertTrue(user.getString("otherUserId").startsWith("qh"));

		UserInfo role = new UserInfo(user.getString("UserId"), user.getString("Account"), "1");
		role.setNickName("剑客");
		// The count is taken before the submit so that the wait below stops on exactly the new
		// save request.
		long saves = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, role);
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") > saves);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		// Type 2 must reach Matrix as a statEventInfo with type=createRole and the role's id, name
		// and zone; the assertion reads only the newest recorded call.
		sdk.submitRoleInfo(activity, GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客'}"), 2);
		String event = Matrix.calls.get(Matrix.calls.size() - 1);
		assertTrue(event, event.startsWith("statEventInfo {") && event.contains(" roleid=77,") && event.contains(" rolename=剑客,")
				&& event.contains(" type=createRole,") && event.contains(" zonename=一区}"));
		// Still one above the snapshot, so submitRoleInfo had not added another server save by
		// this point.
		assertEquals(saves + 1, GameTests.sent("ISaveGameInfo"));

		// the order is made, then the vendor's pay screen gets it; a cancel answers 2003, a pay 2002 with the order
		Game pay = new Game();
		// With GOOD_PAY's 6.0 swapped for 19.99, the vendor must get amount=1999, which is the
		// yuan value times 100. Because paid is still false, the vendor screen answers a cancel,
		// reported as failure 2003.
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY.replace("6.0", "19.99")), pay);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		String payCall = Matrix.calls.get(Matrix.calls.size() - 1);
		assertTrue(payCall, payCall.contains(" amount=1999 ") && payCall.contains(" app_order_id=GO") && payCall.contains(" function_code=1025")
				&& payCall.contains(" app_user_name=剑客") && payCall.contains(" qihoo_user_id=" + user.getString("otherUserId")));
		assertEquals(Arrays.asList(2003), pay.failures);
		// Flipping paid makes the next pay end in success 2002, carrying the GO-prefixed order id.
		Matrix.paid = true;
		Game paid = new Game();
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY), paid);
		GameTests.idleUntil(() -> !paid.successes.isEmpty());
		assertEquals(2002, paid.successes.get(0).getInt("Key"));
		assertTrue(paid.successes.get(0).getString("UserOrder").startsWith("GO"));

		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);
		// Calling the stored dispatcher with 258 acts like a vendor-side account switch, and the
		// game's callback listener must see 2006.
		Matrix.callBack.execute(activity, 258, "{}");
		assertEquals(Arrays.asList(2006), callbacks.callbacks);

		Game switched = new Game();
		sdk.switchAccount(activity, role, switched);
		// A switch reports two successes, one of them null, and opens the vendor's 258 screen
		// exactly once.
		GameTests.idleUntil(() -> switched.successes.size() == 2);
		assertTrue(switched.successes.contains(null));
		assertEquals(1, calls("invokeActivity function_code=258"));

		Game out = new Game();
		// The first logout only shows a toast. The second press performs the exit (execute 265)
		// and sends ILogout with the role's user id.
		sdk.logout(activity, role, out);
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		sdk.logout(activity, role, out);
		GameTests.idleUntil(() -> !out.successes.isEmpty());
		assertEquals(1, calls("execute function_code=265"));
		assertEquals(role.getUserId(), GameServer.last("ILogout").body.get("user_id").getAsString());

		// Cleared so the list below holds only the forwarded lifecycle calls, in order;
		// onActivityResult records its request code 7, and onDestroy records as destroy.
		Matrix.calls.clear();
		sdk.onStart(activity);
		sdk.onResume(activity);
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(7, 0, null);
		sdk.onPause(activity);
		sdk.onStop(activity);
		sdk.onRestart(activity);
		sdk.onDestroy(activity);
		assertEquals(Arrays.asList("onStart", "onResume", "onNewIntent", "onActivityResult 7", "onPause", "onStop", "onRestart", "destroy"), Matrix.calls);
	}

	@Test
	public void loginBeforeTheReadyCodeIsMadeWhenItArrives() throws Exception {
		ChannelActivity activity = GameTests.start(P360);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		// No execute has happened yet, so the login is held until the SDK is ready.
		assertEquals(0, calls("execute"));
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// Once idle, exactly one login execute (257) was made, so the held login did not run
		// twice.
		assertEquals(1, calls("execute function_code=257"));
		assertServersUser(game.successes.get(0));
	}
}
