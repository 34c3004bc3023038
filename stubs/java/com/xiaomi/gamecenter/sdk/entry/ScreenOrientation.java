// Stand-in for the Xiaomi game SDK (com.xiaomi.gamecenter.sdk): plain local behaviour, no network.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal, vertical
}
