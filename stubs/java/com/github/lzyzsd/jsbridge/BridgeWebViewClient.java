// Stand-in for the lzyzsd JsBridge (com.github.lzyzsd.jsbridge): the bridge web view's client, plain WebViewClient behaviour.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
	protected final BridgeWebView webView;

	public BridgeWebViewClient(BridgeWebView webView) {
		this.webView = webView;
	}
}
