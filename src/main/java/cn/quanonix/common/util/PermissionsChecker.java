/*
 * Runtime-permission helpers for a fixed set of permissions: phone state and external storage
 * read/write. It also has a separate camera check. A caller typically checks with
 * checkPermissions(), requests with requestPermission, passes the grantResults from
 * onRequestPermissionsResult to hasAllPermissionsGranted, and on refusal shows
 * showMissingPermissionDialog. That dialog either finishes the Activity or opens this app's system
 * settings page. Checks run against the application context captured when the object is created.
 */
package cn.quanonix.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import cn.webviewshell.common.R;
import cn.quanonix.common.base.BaseApplication;

public class PermissionsChecker {
    public final static int REQUEST_PREMISSSION_CODE = 100;
    public final static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * 所需的全部权限
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public final static int PERMISSIONS_GRANTED = 0; // 权限授权

    /**
     * Set as the Activity result when the user picks Quit in the missing-permission dialog.
     */
    public final static int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static PermissionsChecker instance;
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Read at construction, so BaseApplication must already have run onCreate.
     */
    private Context mContext = BaseApplication.getApplication().getApplicationContext();

    /**
     * Creates a new checker on every call; instances share no state.
     */
    public static PermissionsChecker getInstance() {
        return new PermissionsChecker();
    }

    /**
     * 请求Android权限
     *
     * @param currentActivity 当前Activity
     */
    public void requestPermission(Activity currentActivity) {
        // All three permissions are requested in one dialog flow with code 100. The answer arrives
        // in the Activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(currentActivity, PERMISSIONS, REQUEST_PREMISSSION_CODE);
    }

    /**
     * 判断是否已经拥有所必须的权限
     *
     * @return true表明权限已被全部通过，false表明有部分或者全部未通过
     */
    public boolean checkPermissions() {
        // Below API 23 permissions are granted at install time, so the method returns true without
        // checking.
        if (isAboveAndroid6()) {
            for (String permission : PERMISSIONS) {
                if (lacksPermission(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 处理requestPermission的回调结果
     */
    public boolean hasAllPermissionsGranted(@ NonNull int[] grantResults) {
        // An empty grantResults array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public boolean isExistCamera() {
        return BaseApplication.getApplication()
                .getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 运行时权限适配:检测相机权限并动态请求
     *
     * @param activity
     * @return
     */
    public boolean checkCameraPermission(Activity activity, int requestCode) {
        // Android 6.0后需要主动申请权限
        // Returns false as soon as it starts a request. The answer comes back through
        // onRequestPermissionsResult with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked against the given Activity rather than mContext.
            int checkPermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                // 弹出权限申请对话框
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        requestCode);
                return false;
            }
        }
        // True below API 23 or when the camera is already granted.
        return true;
    }

    /**
     * 判断是否缺少权限
     */
    public boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public boolean isAboveAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 显示提示信息
     */
    public void showMissingPermissionDialog(final Activity currentActivity) {
        // Offers two ways out: Quit finishes the Activity with PERMISSIONS_DENIED, and Settings
        // opens the app details page.
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);

        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentActivity.setResult(PERMISSIONS_DENIED);
                currentActivity.finish();
            }
        });

        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The Activity stays open; nothing here rechecks permissions when the user comes
                // back.
                startAppSettings(currentActivity);
            }
        });

        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings(Activity currentActivity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the settings screen open on this app's own details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + currentActivity.getPackageName()));
        currentActivity.startActivity(intent);
    }
}
