/*
 * Application base class that publishes itself through a static reference once onCreate runs.
 * Static helpers read strings and resources through that reference. On devices older than API 21
 * it also loads the extra dex files.
 */
package cn.quanonix.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.welleno.api.GoGameApplication;
import cn.quanonix.common.util.LogUtil;

/**
 * APP基类
 *
 */
public class BaseApplication extends GoGameApplication {

    /**
     * Set in onCreate. Calling getApplication before that returns null, and calling getStr or
     * getRes before that throws.
     */
    private static BaseApplication application;
    public static final String TAG = BaseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        LogUtil.init();
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static String getStr(int resId) {
        return application.getString(resId);
    }

    /**
     * formatArgs fill the placeholders of the string resource, as in String.format.
     */
    public static String getStr(int resId, Object... formatArgs) {
        return application.getString(resId, formatArgs);
    }

    public static Resources getRes() {
        return application.getResources();
    }

     @ Override
     protected void attachBaseContext(Context base) {
         super.attachBaseContext(base);

         //Android 5.0 以上使用 ART 模式，系统具有直接加载扩展dex的能力，只需在 5.0 以下手动加载分包。
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
             MultiDex.install(this);
         }
     }
}
