// Stand-in for the lzyzsd JsBridge (com.github.lzyzsd.jsbridge): an answer on the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
