// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.online.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MzGameBarPlatform {
	/** What the game has called here, for a test to read. */
	public static final List<String> calls = new ArrayList<String>();

	public MzGameBarPlatform(Activity activity, int position) {
	}

	public void showGameBar() {
		calls.add("showGameBar");
	}

	public void onActivityCreate() {
		calls.add("onActivityCreate");
	}

	public void onActivityResume() {
		calls.add("onActivityResume");
	}

	public void onActivityPause() {
		calls.add("onActivityPause");
	}

	public void onActivityDestroy() {
		calls.add("onActivityDestroy");
	}
}
