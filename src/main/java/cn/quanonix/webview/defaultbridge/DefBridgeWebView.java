/*
 * Adapts the jsbridge BridgeWebView to the shared ComBridgeWebView contract. It installs its own
 * WebView and chrome clients and exposes them through the interface getters. It reloads on
 * pull-to-refresh and tells a scroll listener whether the page sits at the top.
 */
package cn.quanonix.webview.defaultbridge;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import cn.quanonix.webview.common.ComBridgeWebView;
import cn.quanonix.webview.common.ComWebViewClient;
import cn.quanonix.webview.listener.IScrollWebViewListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 原生 WebView 的 jsBridge
 */
public class DefBridgeWebView extends BridgeWebView implements ComBridgeWebView {
	private final DefBridgeWebViewClient client;
	private final DefWebChromeClient chromeClient = new DefWebChromeClient();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private IScrollWebViewListener iScrollWebViewListener;

	public DefBridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		client = new DefBridgeWebViewClient(context, this);
		// Both clients are installed here, so the interface getters return the very objects the
		// WebView calls.
		setWebViewClient(client);
		setWebChromeClient(chromeClient);
	}

	@Override
	public ComWebViewClient getBridgeWebViewClient() {
		return client;
	}

	@Override
	public DefWebChromeClient getWebChromeClient() {
		return chromeClient;
	}

	@Override
	public void clearWebViewCache() {
		clearCache(true);
	}

	@Override
	public void release() {
		removeAllViews();
		destroy();
	}

	@Override
	public void initWebViewCache() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	@Override
	public void openLocalStorage() {
		getSettings().setDomStorageEnabled(true);
		getSettings().setDatabaseEnabled(true);
	}

	@Override
	public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
		this.mSwipeRefreshLayout = mSwipeRefreshLayout;
		// This view becomes the refresh listener, so a pull gesture calls onRefresh() and reloads
		// the page.
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void setiScrollWebViewListener(IScrollWebViewListener iScrollWebViewListener) {
		this.iScrollWebViewListener = iScrollWebViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (iScrollWebViewListener != null) {
			// t is the new vertical scroll offset, where 0 means the top edge; each scroll event
			// fires exactly one of onTop or notOnTop.
			if (t == 0) {
				iScrollWebViewListener.onTop();
			} else {
				iScrollWebViewListener.notOnTop();
			}
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		reload();
	}
}
