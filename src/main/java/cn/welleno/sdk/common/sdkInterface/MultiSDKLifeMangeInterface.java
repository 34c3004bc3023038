/*
 * Channel hooks to be called from the host Activity's onResume, onPause and onDestroy.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

/**
 * 与 Activity 的 onResume/onPause/onDestroy 同步的渠道生命周期
 */
public interface MultiSDKLifeMangeInterface {
	void onResume(Context context);

	void onPause(Context context);

	void onDestroy(Context context);
}
