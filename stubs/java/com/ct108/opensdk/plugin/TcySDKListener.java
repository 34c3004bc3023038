// Stand-in for the TCY game SDK (com.ct108): plain local behaviour, no network.
package com.ct108.opensdk.plugin;

import java.util.Hashtable;

public interface TcySDKListener {
	void onCallback(int resultCode, int errorCode, String errorMessage, Hashtable<String, String> extra);
}
