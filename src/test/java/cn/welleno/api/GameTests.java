package cn.welleno.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import gameserver.GameServer;

/** What the tests share: the game server stand-in, a game that records its answers, and a bounded wait. */
public class GameTests {

	/** A game's listener: keeps every answer it gets. */
	public static class Game implements ResultListener, SDKCallBackListener {
		public final List<Bundle> successes = new ArrayList<>();
		public final List<Integer> failures = new ArrayList<>();
		public final List<Integer> callbacks = new ArrayList<>();

		@Override
		public void onSuccess(Bundle dataInfo) {
			successes.add(dataInfo);
		}

		@Override
		public void onFailture(int code, String msg) {
			failures.add(code);
		}

		@Override
		public void onCallBack(int code, String msg) {
			callbacks.add(code);
		}
	}

	/** Builds a game Activity on a channel (usesdk) and initialises the SDK on it, with the server running. */
	public static ChannelActivity start(String properties) throws Exception {
		GameServer.start();
		GameServer.requests.clear();
		ChannelActivity.sdkProperties(properties);
		ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		GoGameSDK.initSDK(activity, "10001", "gogame10001key");
		return activity;
	}

	/** How many requests with this m the server has had. */
	public static synchronized long sent(String m) {
		synchronized (GameServer.class) {
			return GameServer.requests.stream().filter(r -> m.equals(r.m)).count();
		}
	}

	/** Runs the main looper until done, for ten seconds at most. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
