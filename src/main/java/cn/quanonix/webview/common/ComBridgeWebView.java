/*
 * Common contract for bridge WebViews, so WebViewUtil and callers can drive either implementation
 * the same way. It covers JsBridge handler registration and calls, loading, cache and lifecycle
 * control, access to the view and chrome clients, and scroll and refresh hookup. Because it
 * extends SwipeRefreshLayout.OnRefreshListener, each implementation can itself be registered as a
 * refresh listener.
 */
package cn.quanonix.webview.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.quanonix.webview.listener.IScrollWebViewListener;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 对jsBridge进行全局构架，以实现增加X5webview的可能
 */

public interface ComBridgeWebView extends SwipeRefreshLayout.OnRefreshListener {

    ComWebViewClient getBridgeWebViewClient();

    void addJavascriptInterface(Object object, String interfaceName);

    void callHandler(String handlerName, String data, CallBackFunction callBack);

    void registerHandler(String handlerName, BridgeHandler handler);

    void loadData(String data, String mimeType, String encoding);

    void loadUrl(String url);

    void reload();

    void loadUrl(String url, CallBackFunction returnCallback);

    void clearWebViewCache();

    void release();

    void initWebViewCache();

    ComWebChromeClient getWebChromeClient();

    void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout);

    void setiScrollWebViewListener(IScrollWebViewListener iScrollWebViewListener);

    void openLocalStorage();

    void onPause();

    void onResume();

    void addView(View mProgressBar);
}
