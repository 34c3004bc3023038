/*
 * Declares one call that gives an implementing SDK a RoleInfo together with an int state.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

import cn.welleno.api.role.RoleInfo;

public interface MultiSDKRoleInfoInterface {
    void submitRoleInfo(Context context, RoleInfo roleInfo, int state);
}
