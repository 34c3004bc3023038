/*
 * Runs the BlueStacks channel (usesdk=12), whose vendor class answers through @Subscribe events,
 * and checks the pay map, lifecycle forwarding and a vendor logout. A second test checks
 * SignUtil's signing string on its own.
 */
package cn.welleno.sdk.multisdk.bluestacks;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.bluestacks.sdk.BSSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;

/** BlueStacks (usesdk 12) through GoGameSDK: the vendor answers through @Subscribe events. */
@RunWith(RobolectricTestRunner.class)
public class BSGameTest {

	@After
	public void tearDown() throws Exception {
		// Reset because the pay step sets paid to true.
		BSSDK.paid = false;
		GameTests.stop();
	}

	@Test
	public void loginRolePaySwitchLifecycleAndLogoutGoThroughBlueStacks() throws Exception {
		ChannelActivity activity = GameTests.start("usesdk=12\n");
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		sdk.onCreate(activity);
		Game callbacks = new Game();
		sdk.setCallBackListener(callbacks);

		Bundle user = GameTests.login(activity);
		// The account is "12_" plus the lookup's uin.
		GameTests.assertServersUser(user, "12_" + GameTests.signIn().get("uin").getAsString());

		RoleInfo role = GameTests.roleInfo("{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}");
		assertEquals("77", GameTests.saved(() -> sdk.submitRoleInfo(activity, role, 2)).get("roleId").getAsString());

		// An unpaid pay answers 2004; the returned order id must be the cp_order_no in the
		// vendor's pay map, and role_name comes from the role submitted above.
		String order = GameTests.payUnpaid(activity, GameTests.payInfo(GameTests.GOOD_PAY), 2004);
		assertEquals(order, BSSDK.lastPay.get("cp_order_no"));
		assertEquals("剑客", BSSDK.lastPay.get("role_name"));
		BSSDK.paid = true;
		GameTests.payPaid(activity, GameTests.payInfo(GameTests.GOOD_PAY));

		// the vendor's own logout (event 13) reaches the game as an account switch
		BSSDK.getInstance().logout(activity, null);
		assertEquals(Arrays.asList(2006), callbacks.callbacks);

		// onActivityResult is forwarded to the vendor.
		sdk.onActivityResult(7, 0, null);
		assertEquals("onActivityResult", BSSDK.lastCall);

		GameTests.logout(activity, new UserInfo("1001", "acc", "1"), true);
	}

	@Test
	public void theSigningStringJoinsTheSortedValuesAndTheKey() {
		Map<String, String> map = new HashMap<>();
		map.put("b", "2");
		map.put("a", "1");
		map.put("cp_signature", "s");
		assertEquals("1|2|K|", SignUtil.mapForSign(map, "K"));
	}
}
