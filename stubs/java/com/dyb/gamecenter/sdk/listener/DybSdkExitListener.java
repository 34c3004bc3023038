// Stand-in for the Diyibo game SDK (com.dyb.gamecenter.sdk): plain local behaviour, no network.
package com.dyb.gamecenter.sdk.listener;

public interface DybSdkExitListener {
	void exit();
}
