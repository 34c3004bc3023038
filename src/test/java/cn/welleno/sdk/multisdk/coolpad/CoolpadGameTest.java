/*
 * Runs the Coolpad channel (usesdk=21) through GoGameSDK: Coolcloud handles login, CoolpayApi
 * handles pay, and GameAssistApi handles the assistant's switch button and lifecycle calls. Pay
 * prices must reach the vendor as exact fen for amounts that double arithmetic does not hit
 * exactly. A second test makes the vendor login fail and expects 1000.
 */
package cn.welleno.sdk.multisdk.coolpad;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.google.gson.Gson;
import com.yulong.android.paysdk.api.CoolpayApi;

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

/** Coolpad (usesdk 21) through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class CoolpadGameTest {

	@After
	public void tearDown() throws Exception {
		// Both flags are static and are reset so that one test's paid or failed state stays out of
		// the next.
		CoolpayApi.paid = false;
		Coolcloud.failLogin = false;
		GameTests.stop();
	}

	/**
	 * Builds a PayInfo with the given amount written into the JSON as the double's text, so 19.99
	 * appears as 19.99.
	 */
	private static PayInfo payInfo(double amount) {
		return new Gson().fromJson("{'userInfo':{'userId':'1001'},'productId':'p1','productName':'宝石','amount':" + amount + ",'count':1}", PayInfo.class);
	}

	@Test
	public void loginRolePaySwitchLifecycleAndLogoutGoThroughCoolpad() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=21\nappid=cp21001\nAppSecret=cpsecret\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Bundle user = GameTests.login(activity);
		// The account is "21_" plus the lookup's session_id.
		GameTests.assertServersUser(user, "21_" + GameTests.signIn().get("session_id").getAsString());

		RoleInfo role = GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}");
		assertEquals("77", GameTests.saved(() -> sdk.submitRoleInfo(activity, role, 1)).get("roleId").getAsString());

		// 19.99 times 100 in double arithmetic is just under 1999, so this checks that the
		// conversion still yields 1999. An unpaid pay answers 2004.
		GameTests.payUnpaid(activity, payInfo(19.99), 2004);
		// the fen amount is exact: 19.99 yuan is 1999 fen
		assertEquals(1999, CoolpayApi.lastPay.getPrice());
		CoolpayApi.paid = true;
		GameTests.payPaid(activity, payInfo(1.15));
		// 1.15 times 100 in doubles is just under 115, and the vendor must still get 115.
		assertEquals(115, CoolpayApi.lastPay.getPrice());

		// the game assistant's switch-account button
		GameAssistApi.switchingAccount.onSwitchingAccounts();
		assertEquals(Arrays.asList(2006), callbacks.callbacks);

		sdk.onResume(activity);
		assertEquals("onResume", GameAssistApi.lastCall);
		sdk.onPause(activity);
		assertEquals("onPause", GameAssistApi.lastCall);

		GameTests.logout(activity, new UserInfo("1001", "acc", "1"), true);
	}

	@Test
	public void aVendorLoginErrorAnswers1000() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=21\nappid=cp21001\nAppSecret=cpsecret\n");
		GoGameSDK.getGoGameSDK().onCreate(activity);
		// With the vendor login failing, the game must get 1000.
		Coolcloud.failLogin = true;
		GameTests.loginFails(activity, 1000);
	}
}
