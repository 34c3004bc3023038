/*
 * Drives the TCY channel (usesdk 7) through GoGameSDK and checks the calls recorded on TcyOpenApi
 * and the server requests. The test logs in after onCreate, pays unpaid then paid, runs start,
 * resume, pause and destroy, and logs out. TcyOpenApi's static paid flag and call log are reset
 * after the test.
 */
package cn.welleno.sdk.multisdk.tcy;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.ct108.open.TcyOpenApi;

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

/** TCY (usesdk 7) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class TcyGameTest {

	@After
	public void tearDown() throws Exception {
		TcyOpenApi.paid = false;
		TcyOpenApi.calls.clear();
		GameTests.stop();
	}

	@Test
	public void loginPayLogoutAndLifecycleReachTheVendorAndServer() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=7\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Bundle user = GameTests.login(activity);
		// The vendor uid is the package name's hashCode with the sign bit cleared, so it is never
		// negative. A hashCode of -5 becomes "2147483643".
		String uid = String.valueOf(activity.getPackageName().hashCode() & 0x7fffffff);
		GameTests.assertServersUser(user, "7_" + uid);
		assertEquals(uid, user.getString("otherUserId"));

		PayInfo payInfo = GameTests.payInfo(GameTests.GOOD_PAY_MSG);
		// 2004 is the code this channel is expected to give for the unpaid attempt, before the
		// runnable marks TcyOpenApi as paid.
		GameTests.payUnpaidThenPaid(activity, payInfo, 2004, () -> TcyOpenApi.paid = true);

		sdk.onStart(activity);
		sdk.onResume(activity);
		sdk.onPause(activity);
		sdk.onDestroy(activity);
		// assertEquals on the lists checks order as well. onActivityCreate comes first from the
		// earlier onCreate, and no other vendor call may come between these lifecycle entries.
		assertEquals(Arrays.asList("onActivityCreate", "onActivityStart", "onActivityResume", "onActivityPause", "onActivityDestroy"),
				TcyOpenApi.calls);

		GameTests.logout(activity, new UserInfo("1001", "acc", "1"), false);
	}
}
