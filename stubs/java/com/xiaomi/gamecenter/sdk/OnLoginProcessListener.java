// Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk): plain local behaviour, no network.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo info);
}
