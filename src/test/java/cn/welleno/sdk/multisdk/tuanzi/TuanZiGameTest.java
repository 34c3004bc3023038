/*
 * Drives the TZPlatformManager channel (usesdk=13) end to end through the GoGameSDK singleton
 * under Robolectric. GameTests.start loads the key=value config. Login, the floating window, pay
 * and logout are then checked against TZPlatformManager's static call log and flags and against
 * what the game server recorded. A second test shows that a failed init and a failed login both
 * reach the game as failure code 1000.
 */
package cn.welleno.sdk.multisdk.tuanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tuanzi.pay.main.TZPlatformManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;

/** TuanZi (usesdk 13) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class TuanZiGameTest {

	/**
	 * TZPlatformManager's flags and call log are static, so they keep their values into the next
	 * test unless they are reset here, before GameTests.stop ends the shared harness.
	 */
	@After
	public void tearDown() throws Exception {
		TZPlatformManager.paid = false;
		TZPlatformManager.failInit = false;
		TZPlatformManager.failLogin = false;
		TZPlatformManager.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayLogoutAndFloatWindowReachTheVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=13\nappkey=tzkey13\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		// the float window is shown only once the player has signed in
		sdk.onResume(activity);
		assertTrue(TZPlatformManager.calls.isEmpty());
		Bundle user = GameTests.login(activity);
		// The expected channel id is built from the config. With appkey=tzkey13 and a package
		// named com.example it is tz-tzkey13-com.example, and the server keys the user as 13_ plus
		// that id, with the usesdk number first.
		String openId = "tz-tzkey13-" + activity.getPackageName();
		GameTests.assertServersUser(user, "13_" + openId);
		sdk.onResume(activity);
		sdk.onPause(activity);
		// After sign-in, onResume logs Float and onPause logs HideFloat: exactly these two
		// entries, in this order.
		assertEquals(Arrays.asList("Float", "HideFloat"), TZPlatformManager.calls);

		PayInfo payInfo = GameTests.payInfo(GameTests.GOOD_PAY_MSG);
		// The lambda sets TZPlatformManager.paid, which is the only state that differs between the
		// unpaid attempt and the paid attempt.
		GameTests.payUnpaidThenPaid(activity, payInfo, 1, () -> TZPlatformManager.paid = true);

		GameTests.logout(activity, new UserInfo("1001", "acc", "1"), false);
	}

	@Test
	public void aFailedInitOrLoginAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=13\nappkey=tzkey13\n");
		TZPlatformManager.failInit = true;
		GameTests.loginFails(activity, 1000);
		// failInit is cleared before failLogin is set, so the second loginFails checks a login
		// failure on its own rather than a lingering init failure.
		TZPlatformManager.failInit = false;
		TZPlatformManager.failLogin = true;
		GameTests.loginFails(activity, 1000);
	}
}
