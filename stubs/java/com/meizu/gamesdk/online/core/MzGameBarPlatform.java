// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.online.core;

import android.app.Activity;

public class MzGameBarPlatform {

	public MzGameBarPlatform(Activity activity, int position) {
	}

	public void showGameBar() {
	}

	public void onActivityCreate() {
	}

	public void onActivityResume() {
	}

	public void onActivityPause() {
	}

	public void onActivityDestroy() {
	}
}
