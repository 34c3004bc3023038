/*
 * Checks for a newer app build through the update SDK and shows an update dialog when one exists.
 * appUpdate registers a listener with a provider authority built from the package name. When the
 * SDK reports an update, the listener parses it and compares its numeric version code to the
 * installed one. A newer code whose last digit is 1 gets the forced-update dialog; any other newer
 * code gets the normal one. Either dialog's button starts the download.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.content.DialogInterface;

import cn.quanonix.common.base.BaseApplication;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class PgyerUtil {
    /**
     * Appended to the package name to form the provider authority, for example com.example becomes
     * com.example.PgyerProvider.
     */
    public final static String PROVIDER_NAME = ".PgyerProvider";

    private static PgyerUtil pgyerUtil;

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public synchronized static PgyerUtil getInstance() {
        if (pgyerUtil == null) {
            pgyerUtil = new PgyerUtil();
        }
        return pgyerUtil;
    }

    public void appUpdate(final Activity activity) {
        if (activity == null) return;
        String providerStr = BaseApplication.getApplication().getPackageName() + PgyerUtil.PROVIDER_NAME;
        LogUtil.d("PgyerUtil", "provider = " + providerStr);
        PgyUpdateManager.register(activity, providerStr, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String result) {
                LogUtil.d(BaseApplication.TAG, "result=" + result);
                final AppBean appBean = getAppBeanFromString(result);
                StringBuilder sb = new StringBuilder();
                sb.append("版本信息：" + appBean.getVersionName());
                sb.append("\n更新内容：" + "\n" + appBean.getReleaseNote());
                String versionCode = appBean.getVersionCode();
                int appVersion = AppUtil.getAppVersionCode();
                LogUtil.d(BaseApplication.TAG, "versionCode=" + versionCode + ",appVersion=" + appVersion);
                // An empty version code shows no dialog. A non-numeric one makes parseInt throw
                // NumberFormatException.
                if (!StringUtil.isEmpty(versionCode)) {
                    int newCode = Integer.parseInt(versionCode);
                    // Only a strictly higher code prompts; an equal or lower code is ignored
                    // silently.
                    if (newCode > appVersion) {
                        // 版本不一致
                        if (versionCode.endsWith("1")) {
                            //强制升级版本 判断逻辑是当 版本号以1结尾则为强制升级
                            sb.append("\n提示：当前版本强制更新!");
                            DialogUtil.showForcesUpdateDialog(activity, sb.toString(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Both dialogs start the download from the parsed download URL
                                    // and then close themselves.
                                    UpdateManagerListener.startDownloadTask(
                                            activity,
                                            appBean.getDownloadURL());
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            //普通升级版本
                            DialogUtil.showUpdateDialog(activity, sb.toString(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    UpdateManagerListener.startDownloadTask(
                                            activity,
                                            appBean.getDownloadURL());
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });

    }
}
