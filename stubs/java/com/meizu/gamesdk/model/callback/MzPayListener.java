// Stand-in for the Meizu game SDK (com.meizu.gamesdk): plain local behaviour, no network.
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
	void onPayResult(int code, Bundle info, String errorMsg);
}
