/*
 * Checks that initSDK reads assets/sdk.properties, fills the config and builds the adapter that
 * the usesdk value names. It does this first with the shipped file and then with a file that
 * ChannelActivity supplies. Private fields are read by reflection.
 */
package cn.welleno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.GoGame;
import cn.welleno.sdk.multisdk.mi.MIGame;

@RunWith(RobolectricTestRunner.class)
public class GoGameSDKInitTest {

	/**
	 * Gives later tests the shipped assets back.
	 */
	@After
	public void tearDown() {
		ChannelActivity.assets = null;
	}

	/**
	 * Looks only at fields declared on the object's own runtime class, not on its superclasses.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void initSdkReadsPropertiesAndChannelIdAndBuildsTheNamedAdapter() throws Exception {
		// With the shipped file, goAppid is 10001 although 20001 was passed, so the file's value
		// wins.
		Activity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		GoGameSDK.initSDK(activity, "20001", "key20001");
		Object api = field(GoGameSDK.getGoGameSDK(), "sdkapi");
		assertTrue(api instanceof GoGame);
		ConfigInfo config = (ConfigInfo) field(field(GoGameSDK.getGoGameSDK(), "sdk"), "configInfo");
		assertEquals("1001", config.getChannelId());
		assertEquals("10001", config.getGoAppid());

		// This file has no goAppid, so the passed 20001 is kept, and usesdk=25 selects MIGame.
		ChannelActivity.sdkProperties("usesdk=25\nappid=2882303761517\n");
		activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		GoGameSDK.initSDK(activity, "20001", "key20001");
		assertTrue(field(GoGameSDK.getGoGameSDK(), "sdkapi") instanceof MIGame);
		config = (ConfigInfo) field(field(GoGameSDK.getGoGameSDK(), "sdk"), "configInfo");
		assertEquals("20001", config.getGoAppid());
		assertEquals("2882303761517", config.getAppid());
	}
}
