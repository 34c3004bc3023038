/*
 * Declares callbacks through which an implementing SDK receives an Activity's intents, new intents
 * and activity results.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Intent;

public interface MultiSDKOnIntentInterface {
    void onIntent(Intent intent);
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
