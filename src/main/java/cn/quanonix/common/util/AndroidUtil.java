/*
 * Assorted Android helpers: click debouncing, press-twice-to-exit, opening URLs in a browser, the
 * clipboard, manifest meta-data, display metrics and dp conversion. Instance methods share the
 * eager singleton from getInstance. That matters for the exit counter, which is kept in the field
 * times and reset by a background thread. The click-debounce timestamp is static, so every caller
 * shares one 800 ms window.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.webviewshell.common.R;
import cn.quanonix.common.base.BaseApplication;

import java.util.List;

public class AndroidUtil {
    private static final String TAG = AndroidUtil.class.getSimpleName();
    private static AndroidUtil Instance = new AndroidUtil();
    /**
     * Counts exit presses inside the current two-second window; showExitToast resets it to 0 after
     * 2000 ms.
     */
    public int times = 0;

    public static AndroidUtil getInstance() {
        return Instance;
    }

    /**
     * 防止快速点击
     */
    private static long lastClickTime;

    /**
     * 点击后约有0.8秒的时间不能重复点击
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean fast = false;
        // Example: lastClickTime=10000. A click at 10500 gives 500, so it is fast and
        // lastClickTime stays 10000. A click at 10900 gives 900, so it is not fast and
        // lastClickTime becomes 10900. A zero or negative gap also counts as not fast.
        if (0 < timeD && timeD < 800) {
            fast = true;
        } else
            lastClickTime = time;

        return fast;
    }

    /**
     * A null activity is ignored and does not count as a press.
     */
    public void doubleClickExitSystem(Activity activity, String appName) {
        if (activity != null) {
            times++;
            // First press (times=1) shows the hint toast. A second press before the reset
            // (times=2) finishes the activity.
            if (times < 2) {
                showExitToast(activity, appName);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * 退出程序
     */
    public void exitApp() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 显示Toast消息提示
     */
    public void showExitToast(Context context, String appName) {
        // The text is the exit_tip string followed directly by appName, shown at the bottom
        // centre, 80 px up.
        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.exit_tip) + appName, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
        toast.show();

        // Runs off the UI thread so the 2000 ms sleep does not block. Once it ends, the next back
        // press again only shows the toast.
        new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                times = 0;
            }

        }.start();
    }

    /**
     * 打开浏览器转发链接到外部浏览器
     */
    public static void openBrowser(Activity activity, String webUrl) {
        Uri uri = Uri.parse(webUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Lets the system pick any app that handles the URI. startActivity throws
        // ActivityNotFoundException if none can.
        activity.startActivity(intent);
    }

    public static final String CHOME = "com.android.chrome";
    public static final String FIREFOX = "org.mozilla.firefox";

    /**
     * 跳转到某个特定浏览器（因为机器 上可能安装了多个浏览器）
     *
     * @param ctx
     * @param webUrl
     * @param browserName
     */
    public static boolean openBrowser(Context ctx, String webUrl,
                                      String browserName) {
        // Trimming stops stray whitespace from producing a URI no browser matches; a null webUrl
        // throws here.
        webUrl = webUrl.trim();

        Uri uri = Uri.parse(webUrl);
        Intent urlintent = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(urlintent,
                PackageManager.GET_INTENT_FILTERS);
        // Takes the first resolved activity whose package name equals browserName exactly and logs
        // each other candidate.
        for (ResolveInfo info : infos) {
            if (!info.activityInfo.packageName.equals(browserName)) {
                Log.d("AndroidUtil", "packageName=" + info.activityInfo.packageName + ",name=" + info.activityInfo.name);
                continue;
            }

            urlintent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // NEW_TASK is needed because ctx may be a non-Activity context.
            urlintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(urlintent);

            return true;
        }

        // false means the named browser is not installed or cannot handle this URI, and nothing
        // was started.
        return false;
    }

    /**
     * 复制到剪贴板
     */
    @SuppressWarnings ("deprecation")
    public static void copyToBoard(Activity activity, String str) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmr = (ClipboardManager) activity.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            cmr.setText(str);
        } else {
            ClipboardManager cm = (ClipboardManager) activity.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(str);
        }
        // The confirmation toast shows on every call, after the text is set.
        DialogUtil.showToast(activity, "复制成功!");
    }

    /**
     * 获取AndroidManifest文件中meta-data的值
     *
     * @param metaName meta值名称
     * @return
     */
    public static String getAppMetaData(String metaName) {

        // Stays empty if the package lookup fails.
        String metaData = "";
        try {
            ApplicationInfo appInfo = BaseApplication.getApplication()
                    .getPackageManager().getApplicationInfo(BaseApplication.getApplication().getPackageName(),
                            PackageManager.GET_META_DATA);

            Object data = appInfo.metaData.get(metaName);
            // For a missing key data is null, and String.valueOf returns the text "null" rather
            // than an empty string.
            metaData = String.valueOf(data);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    @ Nullable
    public static DisplayMetrics getDisplayMetrics() {
        // Null is returned if reading the metrics throws, for example before the application has
        // been created.
        DisplayMetrics displayMetrics = null;
        try {
            displayMetrics = BaseApplication.getApplication().getResources().getDisplayMetrics();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return displayMetrics;
    }

    /**
     * 根据手机的分辨率从 DP 的单位 转成为 PX(像素)
     */
    public int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 5 dp at density 1.5 gives 7.5 + 0.5 = 8
        // px.
        return (int) (dp * density + 0.5f);
    }
}
