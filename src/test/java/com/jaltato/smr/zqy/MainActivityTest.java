/*
 * Starts the real launcher as LenovoMainActivity, whose assets come from a temporary zip holding
 * sdk.properties, so each test picks its channel by properties (usesdk=22 by default, 6 and 3 in
 * some tests). The Page shadow records every URL loaded into the web view. The app's messages to
 * the page arrive as javascript:WebViewJavascriptBridge._answer(...) or _call(...) URLs, which
 * calls parses back into JSON arrays and answers filters by callback id. The test acts as the page
 * through page().send and reply. Static state (assets, URLs, vendor paid flags, the server) is
 * reset in tearDown because it outlives each test.
 */
package com.jaltato.smr.zqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iplay.josdk.JOSdk;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.moge.sdk.MGSDKManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.quanonix.common.util.PermissionsChecker;
import cn.quanonix.webview.x5bridge.X5BridgeWebView;
import cn.welleno.api.GameTests;
import gameserver.GameServer;

/** The app's start and its page bridge, with the test as the page, on the Lenovo channel (sign-in without a screen). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Page.class)
public class MainActivityTest {
	private static final String LENOVO = "usesdk=22\nappid=lenovo2001\nappkey=lenovokey\nproducts=w1\n";
	/**
	 * Only the tail of a Pay request: it closes the outer object after payInfo, so callers prepend
	 * "{'userInfo':{'userId':'…'}," to complete it.
	 */
	private static final String PAY = "'payInfo':{'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'productPrice':6.0,'count':1}}";

	/** What reaches the page: every URL the app loads into the web view. */
	@Implements(WebView.class)
	public static class Page extends ShadowWebView {
		/**
		 * Static and in load order, shared by every web view; the first entry is the game page.
		 */
		static final List<String> urls = new ArrayList<>();

		@Override
		@Implementation
		protected void loadUrl(String url) {
			urls.add(url);
			// Calling super keeps the stock shadow's own bookkeeping of the load.
			super.loadUrl(url);
		}
	}

	/** The launcher with assets holding the test's sdk.properties. */
	public static class LenovoMainActivity extends MainActivity {
		/**
		 * Static because Robolectric constructs the activity itself, so start cannot hand it in.
		 * When it is null, the real assets are used.
		 */
		static AssetManager assets;

		X5BridgeWebView page() {
			// The cast assumes the launcher's mWebview is the bridge web view.
			return (X5BridgeWebView) mWebview;
		}

		@Override
		public AssetManager getAssets() {
			return assets != null ? assets : super.getAssets();
		}
	}

	@After
	public void tearDown() throws Exception {
		LenovoGameApi.paid = false;
		JOSdk.paid = false;
		LenovoMainActivity.assets = null;
		Page.urls.clear();
		GameServer.stop();
	}

	static LenovoMainActivity start() throws Exception {
		return start(LENOVO);
	}

	/** The launcher on the channel these sdk.properties pick. */
	static LenovoMainActivity start(String properties) throws Exception {
		GameServer.start();
		// Clearing the requests means GameServer.last and the sent counts see only this test's
		// traffic.
		GameServer.requests.clear();
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/sdk.properties"));
			// ISO-8859-1 writes each character of these ASCII properties as one byte.
			zip.write(properties.getBytes(StandardCharsets.ISO_8859_1));
		}
		// The AssetManager constructor and addAssetPath are not public API, hence reflection.
		// Adding the zip as an asset path exposes assets/sdk.properties as the asset
		// sdk.properties.
		LenovoMainActivity.assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(LenovoMainActivity.assets, apk.getPath());
		// declared as the manifest declares MainActivity
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Copying the entry gives the subclass MainActivity's theme and other attributes, which
		// the permission dialog check depends on.
		ActivityInfo info = new ActivityInfo(pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0));
		info.name = LenovoMainActivity.class.getName();
		shadowOf(pm).addOrUpdateActivity(info);
		// setup() takes the activity through create, start and resume, so the page has loaded
		// before start returns.
		return Robolectric.buildActivity(LenovoMainActivity.class).setup().get();
	}

	/** Arguments of the page's functions the app called, e.g. "_answer" or "_call". */
	static List<JsonArray> calls(String function) {
		List<JsonArray> calls = new ArrayList<>();
		String prefix = "javascript:WebViewJavascriptBridge." + function + "(";
		for (String url : Page.urls) {
			if (url.startsWith(prefix)) {
				// Strips the prefix and the final ")" and wraps the arguments in brackets. For
				// example, ..._call("CallBack","{\"action\":1}","cb1") parses to
				// ["CallBack","{\"action\":1}","cb1"].
				calls.add(JsonParser.parseString("[" + url.substring(prefix.length(), url.length() - 1) + "]").getAsJsonArray());
			}
		}
		return calls;
	}

	/** The action the app hands the page's CallBack in this call. */
	static int action(JsonArray call) {
		// The second argument is itself a JSON string, so it is parsed again to reach action.
		return JsonParser.parseString(call.get(1).getAsString()).getAsJsonObject().get("action").getAsInt();
	}

	/** The app's answers to the page's call callbackId. */
	static List<JsonObject> answers(String callbackId) {
		List<JsonObject> answers = new ArrayList<>();
		for (JsonArray call : calls("_answer")) {
			// The first argument is the page's callback id and the second is the answer as a JSON
			// string. Answers keep their order, so index 0 is the earliest.
			if (callbackId.equals(call.get(0).getAsString())) {
				answers.add(JsonParser.parseString(call.get(1).getAsString()).getAsJsonObject());
			}
		}
		return answers;
	}

	static JsonObject login(LenovoMainActivity app) throws Exception {
		app.page().send("Login", "{}", "login1");
		// Waits because the answer comes only after the channel's sign-in and the server round
		// trip have run on the looper.
		GameTests.idleUntil(() -> !answers("login1").isEmpty());
		return answers("login1").get(0);
	}

	@Test
	public void startLoadsTheGamePageAndLoginAnswersThePageWithTheUser() throws Exception {
		LenovoMainActivity app = start();
		assertSame(app.page(), ((android.view.ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("https://igame.example/h5/index.html", Page.urls.get(0));
		JsonObject answer = login(app);
		assertEquals("success", answer.get("result").getAsString());
		String account = answer.getAsJsonObject("userInfo").get("account").getAsString();
		// The account key is usesdk + "_" + the vendor's id, so "22_" here, and the server maps it
		// to the user id the page receives.
		assertTrue(account.startsWith("22_"));
		assertEquals(GameServer.userIds.get(account), answer.getAsJsonObject("userInfo").get("userId").getAsString());
		// the app's theme carries the permission checker's dialog
		PermissionsChecker.getInstance().showMissingPermissionDialog(app);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLoginThatFailsAgainOnItsRetryAnswersThePageWithFail() throws Exception {
		LenovoMainActivity app = start();
		// Failing IGameActivation under IOtherGame fails both the login and its retry, so the page
		// gets "fail".
		GameServer.failing.add("IOtherGame.IGameActivation");
		assertEquals("fail", login(app).get("result").getAsString());
	}

	@Test
	public void payAnswersPayingWithTheOrderThenFailWhenTheVendorDoesNotPay() throws Exception {
		LenovoMainActivity app = start();
		String userId = login(app).getAsJsonObject("userInfo").get("userId").getAsString();
		app.page().send("Pay", "{'userInfo':{'userId':'" + userId + "'}," + PAY, "pay1");
		// Pay answers "paying" with a GO order id, then "fail" under the same id, because
		// LenovoGameApi.paid is false.
		GameTests.idleUntil(() -> answers("pay1").size() == 2);
		List<JsonObject> answers = answers("pay1");
		assertEquals("paying", answers.get(0).get("result").getAsString());
		assertEquals("fail", answers.get(1).get("result").getAsString());
		assertTrue(answers.get(0).get("orderId").getAsString().startsWith("GO"));
		assertEquals(answers.get(0).get("orderId"), answers.get(1).get("orderId"));
		assertEquals(userId, GameServer.last("IGetOrderNumber").body.get("user_id").getAsString());
	}

	@Test
	public void payAnswersSuccessWhenTheVendorsScreenReturnsPaidToTheActivity() throws Exception {
		// usesdk=6 with a gameId picks the channel whose vendor is JOSdk; with JOSdk.paid set, the
		// second answer is "success".
		LenovoMainActivity app = start("usesdk=6\ngameId=gg6001\n");
		String userId = login(app).getAsJsonObject("userInfo").get("userId").getAsString();
		JOSdk.paid = true;
		app.page().send("Pay", "{'userInfo':{'userId':'" + userId + "'}," + PAY, "pay1");
		GameTests.idleUntil(() -> answers("pay1").size() == 2);
		assertEquals("success", answers("pay1").get(1).get("result").getAsString());
	}

	@Test
	public void submitRoleDataAndSubmitRoleInfoReachTheSdkWithTheirType() throws Exception {
		LenovoMainActivity app = start();
		login(app);
		app.page().send("SubmitRoleData", "{'userInfo':{'userId':'1001','nickName':'剑客'}}", "data1");
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") == 1);
		assertEquals("剑客", GameServer.last("ISaveGameInfo").body.get("nickName").getAsString());
		// type 3 (level up) is not sent to the server, type 2 (create role) is
		String role = "'roleInfo':{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}";
		app.page().send("SubmitRoleInfo", "{'action':3," + role + "}", "info1");
		app.page().send("SubmitRoleInfo", "{'action':2," + role + "}", "info2");
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") == 2);
		assertEquals(2, GameTests.sent("ISaveGameInfo"));
		assertEquals("77", GameServer.last("ISaveGameInfo").body.get("roleId").getAsString());
	}

	@Test
	public void loginOutSwitchesAccountAndCallsThePagesCallBackWithAction1() throws Exception {
		LenovoMainActivity app = start();
		String userId = login(app).getAsJsonObject("userInfo").get("userId").getAsString();
		app.page().send("LoginOut", "{}", "out1");
		// Both the server logout and the page call are awaited, since either can come first.
		GameTests.idleUntil(() -> GameServer.last("ILogout") != null && !calls("_call").isEmpty());
		assertEquals(userId, GameServer.last("ILogout").body.get("user_id").getAsString());
		JsonArray call = calls("_call").get(0);
		assertEquals("CallBack", call.get(0).getAsString());
		assertEquals(1, action(call));
		// Replying to the call's callback id is what leads the app to show the double-press exit
		// toast checked below.
		app.page().reply(call.get(2).getAsString(), "ok");
		GameTests.idleUntil(() -> true);
		assertEquals("再按一次退出切换账号", ShadowToast.getTextOfLatestToast());
	}

	interface Steps {
		void run() throws Exception;
	}

	/** Runs steps until they end or the app calls System.exit; gives the exit statuses, and the JVM goes on. */
	@SuppressWarnings("removal")
	static List<Integer> exitsDuring(Steps steps) throws Exception {
		List<Integer> exits = new ArrayList<>();
		// checkPermission is empty, so every other permission passes. checkExit records the status
		// and throws, so System.exit never halts the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The SecurityException from the exit unwinds out of steps wherever the exit was
			// called and is caught below.
			steps.run();
		} catch (SecurityException e) {
			// the app's exit, stopped here
		} finally {
			// Removing the manager in finally means later tests run without it, even when steps
			// fail.
			System.setSecurityManager(null);
		}
		return exits;
	}

	@Test
	public void aChannelsSwitchAndLogoutCallThePagesCallBackWithAction1And2() throws Exception {
		LenovoMainActivity app = start("usesdk=3\n");
		login(app);
		// Channel 3 reports the switch to the app, which hands the page CallBack with action 1.
		MGSDKManager.getInstance(app).switchAccount(app);
		GameTests.idleUntil(() -> calls("_call").size() == 1);
		assertEquals(1, action(calls("_call").get(0)));
		List<Integer> exits = exitsDuring(() -> {
			MGSDKManager.getInstance(app).userLogout();
			GameTests.idleUntil(() -> calls("_call").size() == 2);
			assertEquals(2, action(calls("_call").get(1)));
			// Moves the main looper a second ahead so that work the app posts with a delay runs
			// inside exitsDuring, and the exit list shows it as [0].
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		});
		assertEquals(java.util.Arrays.asList(0), exits);
	}

	@Test
	public void logoutLogsOutThenExitsTheApp() throws Exception {
		LenovoMainActivity app = start();
		String userId = login(app).getAsJsonObject("userInfo").get("userId").getAsString();
		List<Integer> exits = exitsDuring(() -> {
			app.page().send("Logout", "{}", "logout1");
			GameTests.idleUntil(() -> false);
		});
		assertEquals(java.util.Arrays.asList(0), exits);
		assertEquals(userId, GameServer.last("ILogout").body.get("user_id").getAsString());
	}
}
