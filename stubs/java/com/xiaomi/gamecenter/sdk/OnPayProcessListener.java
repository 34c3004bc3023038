// Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk): plain local behaviour, no network.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
