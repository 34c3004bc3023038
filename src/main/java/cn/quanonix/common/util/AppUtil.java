/*
 * Reads two facts about the running app: whether its ApplicationInfo flags carry FLAG_DEBUGGABLE,
 * and the installed versionCode looked up through PackageManager by the app's own package name.
 * When that lookup throws NameNotFoundException, the error is logged and 0 is returned.
 */
package cn.quanonix.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.quanonix.common.base.BaseApplication;

public class AppUtil {

	/** 是否为调试包 */
	public static boolean isApkDebugable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** 已安装版本号，取不到时为 0 */
	public static int getAppVersionCode() {
		BaseApplication app = BaseApplication.getApplication();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("AppUtil", e);
			return 0;
		}
	}
}
