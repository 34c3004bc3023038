// Stand-in for the Pgyer update SDK (com.pgyersdk): the update listener; the download is only recorded, nothing is fetched.
package com.pgyersdk.update;

import android.app.Activity;

import com.google.gson.Gson;
import com.pgyersdk.javabean.AppBean;

import java.util.ArrayList;
import java.util.List;

public abstract class UpdateManagerListener {
	/** URLs whose download was started. */
	public static final List<String> downloads = new ArrayList<>();

	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public AppBean getAppBeanFromString(String result) {
		return new Gson().fromJson(result, AppBean.class);
	}

	public static void startDownloadTask(Activity activity, String url) {
		downloads.add(url);
	}
}
