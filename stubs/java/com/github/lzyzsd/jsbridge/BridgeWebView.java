// Stand-in for the lzyzsd JsBridge (com.github.lzyzsd.jsbridge): a WebView whose page reaches native handlers by name
// through the JavaScript interface "WebViewJavascriptBridge"; answers and native calls go to the page as javascript: URLs.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
	private final Map<String, BridgeHandler> handlers = new HashMap<>();
	private final Map<String, CallBackFunction> answers = new HashMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private int next;

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "WebViewJavascriptBridge");
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		handlers.put(handlerName, handler);
	}

	/** The page calls a native handler; its answer goes to the page's callback callbackId. */
	@JavascriptInterface
	public void send(final String handlerName, final String data, final String callbackId) {
		main.post(new Runnable() {
			@Override
			public void run() {
				BridgeHandler handler = handlers.get(handlerName);
				if (handler != null) {
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String answer) {
							loadUrl("javascript:WebViewJavascriptBridge._answer(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
						}
					});
				}
			}
		});
	}

	/** Calls the page's handler; the page's reply (reply(callbackId, data)) reaches callBack. */
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		String id = "native_" + (++next);
		answers.put(id, callBack);
		loadUrl("javascript:WebViewJavascriptBridge._call(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
	}

	/** The page's reply to a callHandler. */
	@JavascriptInterface
	public void reply(final String callbackId, final String data) {
		main.post(new Runnable() {
			@Override
			public void run() {
				CallBackFunction callBack = answers.remove(callbackId);
				if (callBack != null) {
					callBack.onCallBack(data);
				}
			}
		});
	}

	/** Runs a javascript: URL; no page script runs here, so returnCallback gets no answer. */
	public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
		loadUrl(jsUrl);
	}
}
