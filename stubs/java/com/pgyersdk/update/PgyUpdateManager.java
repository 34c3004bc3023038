// Stand-in for the Pgyer update SDK (com.pgyersdk): plain local behaviour, no network.
package com.pgyersdk.update;

import android.app.Activity;

import com.google.gson.JsonObject;

public class PgyUpdateManager {
	/** The published version code; null means no update is published. */
	public static String versionCode;

	/** Reports the published version, made from the activity's package and the provider authority. */
	public static void register(Activity activity, String providerAuthority, UpdateManagerListener listener) {
		if (versionCode == null) {
			listener.onNoUpdateAvailable();
			return;
		}
		JsonObject update = new JsonObject();
		update.addProperty("versionCode", versionCode);
		update.addProperty("versionName", "1." + versionCode);
		update.addProperty("releaseNote", activity.getPackageName() + " " + versionCode);
		update.addProperty("downloadURL", "https://www.pgyer.example/" + providerAuthority + "/" + versionCode + ".apk");
		listener.onUpdateAvailable(update.toString());
	}
}
