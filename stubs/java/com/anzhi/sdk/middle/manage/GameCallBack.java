// Stand-in for the Anzhi game SDK (com.anzhi.sdk.middle): plain local behaviour, no network.
package com.anzhi.sdk.middle.manage;

public interface GameCallBack {
	void callBack(int tag, String result);
}
