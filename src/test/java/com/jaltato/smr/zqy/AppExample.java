/*
 * Walks the app's page bridge once and prints each answer instead of asserting it, reusing
 * MainActivityTest's launcher, URL recorder and parsers. The test plays the page: it sends handler
 * calls with callback ids, reads the app's answers back from the loaded URLs, and replies to the
 * app's own call. It ends with Logout, whose System.exit is caught by exitsDuring.
 */
package com.jaltato.smr.zqy;

import com.google.gson.JsonArray;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.welleno.api.GameTests;
import gameserver.GameServer;

/**
 * The app under Robolectric with the game server stand-in: launches the launcher and, as the page would, sends
 * Login, SubmitRoleInfo, Pay, LoginOut and Logout, printing each answer. Run: mvn -B -q test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Page.class)
public class AppExample {

	@After
	public void tearDown() throws Exception {
		// These statics outlive the test, so they are cleared for the next one.
		MainActivityTest.LenovoMainActivity.assets = null;
		MainActivityTest.Page.urls.clear();
		GameServer.stop();
	}

	@Test
	public void run() throws Exception {
		MainActivityTest.LenovoMainActivity app = MainActivityTest.start();
		System.out.println("page loaded: " + MainActivityTest.Page.urls.get(0));

		System.out.println("Login -> " + MainActivityTest.login(app));
		// Answers are kept by callback id, and login1 is the id MainActivityTest.login sends.
		String userId = MainActivityTest.answers("login1").get(0).getAsJsonObject("userInfo").get("userId").getAsString();

		app.page().send("SubmitRoleInfo", "{'action':1,'roleInfo':{'zoneId':1,'zoneName':'一区','roleId':77,'roleName':'剑客','rolelevel':3}}", "info");
		GameTests.idleUntil(() -> GameTests.sent("ISaveGameInfo") == 1);
		System.out.println("SubmitRoleInfo -> (no answer to the page) server got " + GameServer.last("ISaveGameInfo").body);

		app.page().send("Pay", "{'userInfo':{'userId':'" + userId + "'},'payInfo':{'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':6.0,'productPrice':6.0,'count':1}}", "pay");
		// Pay answers twice, first with the order and then with the outcome, so the test waits for
		// both.
		GameTests.idleUntil(() -> MainActivityTest.answers("pay").size() == 2);
		System.out.println("Pay -> " + MainActivityTest.answers("pay"));

		app.page().send("LoginOut", "{}", "out");
		GameTests.idleUntil(() -> !MainActivityTest.calls("_call").isEmpty());
		JsonArray call = MainActivityTest.calls("_call").get(0);
		System.out.println("LoginOut -> the app calls the page's " + call.get(0).getAsString() + " with " + call.get(1).getAsString());
		// The app's call carries the page's function name, its data and a callback id; replying to
		// that id completes the call.
		app.page().reply(call.get(2).getAsString(), "ok");
		GameTests.idleUntil(() -> true);

		// The wait's condition never holds, so what ends it is the app's exit, which exitsDuring
		// turns into a SecurityException.
		List<Integer> exits = MainActivityTest.exitsDuring(() -> {
			app.page().send("Logout", "{}", "logout");
			GameTests.idleUntil(() -> false);
		});
		System.out.println("Logout -> server logout of user " + GameServer.last("ILogout").body.get("user_id").getAsString()
				+ ", then the app exits: System.exit" + exits);
	}
}
