// Stand-in for the lzyzsd JsBridge (com.github.lzyzsd.jsbridge): a native handler of the page's messages.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
