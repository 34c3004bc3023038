/*
 * Exercises the Wiki channel (usesdk=29), whose vendor answers come back as activity starts.
 * deliver takes each started intent, resolves it through the manifest to WKEntryActivity and runs
 * that activity, which forwards the answer and finishes. The main test covers login by auth code,
 * two pays, role data, logout and the WKData events raised by onResume and onPause. A second test
 * feeds a ten-character auth code and expects a toast and failure 1000.
 */
package cn.welleno.sdk.multisdk.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lantern.auth.openapi.WkPay;
import com.lantern.auth.stub.WkSDKResp;
import com.wifi.openapi.data.WKData;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameBaseApplication;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import gameserver.GameServer;

/** Wiki (usesdk 29) through GoGameSDK: the vendor's answers come back through WKEntryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GoGameBaseApplication.class)
public class WikiGameTest {
	/**
	 * Config read by GameTests.start; the keys are passed to the channel as they stand.
	 */
	private static final String WIKI = "usesdk=29\nappid=wk2929\nappkey=wkkey\ngameName=剑侠\nmerchantId=m29\nAppSecret=wksecret\n";

	@After
	public void tearDown() throws Exception {
		// WkPay.paid and WKData.events are static, so they are cleared here to keep one test's pay
		// result and event log out of the next.
		WkPay.paid = false;
		WKData.events.clear();
		GameTests.stop();
	}

	/** The vendor's answer that the game activity started: the manifest sends it to WKEntryActivity. */
	private static void deliver(Activity game) {
		// Takes the most recent intent the activity started; each call consumes one, so calls must
		// match vendor answers one for one.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(WKEntryActivity.class.getName(), game.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// setup drives the entry activity through its lifecycle; it must have called finish by
		// then, having handed the answer on.
		assertTrue(Robolectric.buildActivity(WKEntryActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void loginPayRoleLogoutAndLifecycle() throws Exception {
		ChannelActivity activity = GameTests.start(WIKI);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game game = new Game();
		sdk.login(activity, game);
		deliver(activity);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		String code = WikiGame.mAuthcode;
		// The auth code kept by WikiGame must be longer than ten characters; the failure test
		// shows a ten-character code is refused.
		assertTrue(code.length() > 10);
		assertEquals(code, game.successes.get(0).getString("otherUserId"));
		assertEquals(GameServer.userIds.get("29_" + code), game.successes.get(0).getString("UserId"));

		Game pay = new Game();
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), pay);
		GameTests.idleUntil(() -> !pay.successes.isEmpty());
		// The first success (Key 2001) arrives before any vendor answer is delivered; the pay
		// result itself comes only after deliver.
		assertEquals(2001, pay.successes.get(0).getInt("Key"));
		deliver(activity);
		GameTests.idleUntil(() -> !pay.failures.isEmpty());
		assertEquals(Arrays.asList(2004), pay.failures);
		WkPay.paid = true;
		Game paid = new Game();
		sdk.pay(activity, GameTests.payInfo(GameTests.GOOD_PAY_PRICED), paid);
		GameTests.idleUntil(() -> !paid.successes.isEmpty());
		deliver(activity);
		GameTests.idleUntil(() -> paid.successes.size() == 2);
		assertEquals(2002, paid.successes.get(1).getInt("Key"));
		// The later 2002 success carries the same UserOrder as the 2001 success of the same pay,
		// so both refer to one order.
		assertEquals(paid.successes.get(0).getString("UserOrder"), paid.successes.get(1).getString("UserOrder"));

		UserInfo user = new UserInfo(game.successes.get(0).getString("UserId"), "acc", "1");
		user.setNickName("剑客");
		long saved = GameTests.sent("ISaveGameInfo");
		sdk.submitRoleData(activity, user);
		sdk.submitRoleInfo(activity, GameTests.roleInfo("{'zoneId':2,'roleId':77,'roleName':'剑客','rolelevel':3}"), 1);
		// submitRoleData and submitRoleInfo together must add exactly two ISaveGameInfo requests.
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") == saved + 2);
		assertEquals(saved + 2, GameTests.sent("ISaveGameInfo"));

		GameTests.logout(activity, user, true);

		sdk.onResume(activity);
		sdk.onPause(activity);
		// onResume and onPause are forwarded to WKData as the start home and end home events, in
		// that order.
		assertEquals(Arrays.asList("start home", "end home"), WKData.events);
	}

	@Test
	public void aShortAuthCodeShowsAFailureAndAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start(WIKI);
		GoGameSDK.getGoGameSDK().onCreate(activity);
		Game game = new Game();
		GoGameSDK.getGoGameSDK().login(activity, game);
		// Drops the intent the login itself started, so deliver below picks up the one started by
		// WkSDKResp.send.
		shadowOf(activity).getNextStartedActivity();
		// The code 0123456789 is exactly ten characters, one short of what the main test's length
		// check requires.
		WkSDKResp.send(activity, "login", "0123456789", 0);
		deliver(activity);
		// Idles once so the toast and the failure have been posted before they are checked.
		GameTests.idleUntil(() -> true);
		assertTrue(ShadowToast.showedToast("Wifi授权失败"));
		assertTrue(game.successes.isEmpty());
		assertEquals(Arrays.asList(1000), game.failures);
	}
}
