/*
 * Application for iQiyi builds: attachBaseContext first attaches the base context, then hands this
 * Application to the iQiyi GamePlatform singleton, so the platform is set up before onCreate,
 * which only logs.
 */
package cn.welleno.api;

import android.app.Application;
import android.content.Context;

import cn.welleno.sdk.gosdk.util.Utils;

import com.iqiyi.sdk.platform.GamePlatform;

public class GoGameApplication_iqiyi extends Application {

	public static final String TAG = GoGameSDK.TAG;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Utils.showLog(Utils.DEBUG, TAG, "attachBaseContext: ");
		// 初始化爱奇艺平台
		GamePlatform.getInstance().initApplication(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.showLog(Utils.DEBUG, TAG, "has extend IqiyiApplication");
	}

}
