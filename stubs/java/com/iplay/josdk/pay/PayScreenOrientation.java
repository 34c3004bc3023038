// Stand-in for the GG game SDK (com.iplay.josdk): plain local behaviour, no network.
package com.iplay.josdk.pay;

public enum PayScreenOrientation {
	SCREEN_ORIENTATION_LANDSCAPE
}
