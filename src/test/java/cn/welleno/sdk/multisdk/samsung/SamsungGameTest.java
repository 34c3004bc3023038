/*
 * Drives the Samsung channel, which pays through iAppPay (usesdk 37), via GoGameSDK. It checks
 * that a repeated onCreate initialises IAppPay only once, and that the login token carries the app
 * id and package name. It also checks that the pay call sends the GO user id and the order number,
 * then logs out. IAppPay's static flags and call log are reset after each test, and a second test
 * expects 1000 on a failed login.
 */
package cn.welleno.sdk.multisdk.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.sdk.main.IAppPay;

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

/** Samsung / iAppPay (usesdk 37) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class SamsungGameTest {
	private static final String SAMSUNG = "usesdk=37\nappid=sam3701\nAppSecret=samsecret\n";

	@After
	public void tearDown() throws Exception {
		IAppPay.paid = false;
		IAppPay.failLogin = false;
		IAppPay.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayAndLogoutReachTheVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start(SAMSUNG);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		// onCreate is called twice on purpose. The assertion below must still find a single init
		// call.
		sdk.onCreate(activity);
		// IAppPay is initialised once, portrait (1), with the channel's app id
		assertEquals(Arrays.asList("init sam3701 1 999"), IAppPay.calls);
		Game game = new Game();
		sdk.login(activity, game);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		// The token sent to the server is "samsung_appid=", the app id, "&packagename=" and the
		// package name. The server account puts "37_" in front of it.
		String token = "samsung_appid=sam3701&packagename=" + activity.getPackageName();
		GameTests.assertServersUser(game.successes.get(0), "37_" + token);

		PayInfo payInfo = GameTests.payInfo(GameTests.GOOD_PAY_MSG);
		// 2003 is the code this channel is expected to give while IAppPay.paid is false.
		String order = GameTests.payUnpaid(activity, payInfo, 2003);
		// the order goes to iAppPay for the GO user, with the order number as CP order and private info
		assertTrue(IAppPay.calls.get(1), IAppPay.calls.get(1).contains("&price=6.0&appuserid="
				+ game.successes.get(0).getString("UserId") + "&cporderid=" + order + "&cpprivateinfo=" + order + "&"));
		IAppPay.paid = true;
		GameTests.payPaid(activity, payInfo);

		GameTests.logout(activity, new UserInfo("1001", "acc", "1"), false);
	}

	@Test
	public void aFailedLoginAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start(SAMSUNG);
		GoGameSDK.getGoGameSDK().onCreate(activity);
		// Set after onCreate, so IAppPay is initialised and only the login fails.
		IAppPay.failLogin = true;
		GameTests.loginFails(activity, 1000);
	}
}
