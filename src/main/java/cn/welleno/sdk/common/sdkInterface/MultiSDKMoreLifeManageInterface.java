/*
 * Declares four Activity lifecycle callbacks, each taking a Context, for an implementing SDK to
 * receive.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

/**
 * @description : 各SDK生命周期不对等时, 使用此接口与Activity生命周期方法同步
 */

public interface MultiSDKMoreLifeManageInterface {
     void onCreate(Context context);
     void onStart(Context context);
     void onStop(Context context);
     void onRestart(Context context);
}
