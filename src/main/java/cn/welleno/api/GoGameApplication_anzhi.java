/*
 * Application for Anzhi builds: onCreate lets AnzhiGameApplication run its own startup first, then
 * logs a debug line showing this subclass is active.
 */
package cn.welleno.api;

import cn.welleno.sdk.gosdk.util.Utils;

import com.anzhi.sdk.middle.manage.AnzhiGameApplication;

public class GoGameApplication_anzhi extends AnzhiGameApplication {
    
	public static final String TAG = GoGameSDK.TAG;
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.showLog(Utils.DEBUG, TAG, "has extend AnzhiGameApplication");
    }

}
