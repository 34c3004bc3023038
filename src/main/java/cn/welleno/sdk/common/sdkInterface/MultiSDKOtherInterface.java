/*
 * Declares callbacks for base-context attachment, configuration changes and Back presses, for an
 * implementing SDK to receive.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;
import android.content.res.Configuration;

public interface MultiSDKOtherInterface {
    void attachBaseContext(Context context);
    void onConfigurationChanged(Configuration config);
    void onBackPressed();
}
