// Stand-in for the Coolpad account SDK (com.coolcloud.uac.android): plain local behaviour, no network.
package com.coolcloud.uac.android.api;

import android.os.Bundle;

public interface OnResultListener {
	void onResult(Bundle result);

	void onError(ErrInfo error);

	void onCancel();
}
