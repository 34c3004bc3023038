/*
 * Implements a JavaScript bridge directly on the com.tencent.smtt WebView, reusing only the
 * jsbridge callback types. Page calls arrive through send(), run the handler registered under that
 * name, and are answered by injecting _answer. Native calls go out through callHandler() under a
 * fresh id, and the page's reply() completes the callback kept in answers.
 */
package cn.quanonix.webview.x5bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import cn.quanonix.webview.common.ComBridgeWebView;
import cn.quanonix.webview.common.ComWebChromeClient;
import cn.quanonix.webview.common.ComWebViewClient;
import cn.quanonix.webview.listener.IScrollWebViewListener;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯 X5 WebView 的 jsBridge：页面通过 JavaScript 接口 "WebViewJavascriptBridge" 的 send/reply 调用，
 * 应答与原生调用以 javascript: URL 送回页面
 */
public class X5BridgeWebView extends WebView implements ComBridgeWebView {
	/**
	 * Registering a name again replaces the earlier handler.
	 */
	private final Map<String, BridgeHandler> handlers = new HashMap<>();
	/**
	 * Pending callHandler callbacks by id, each removed when its reply arrives.
	 */
	private final Map<String, CallBackFunction> answers = new HashMap<>();
	/**
	 * Bridge calls from JavaScript are posted here so that handler lookup and loadUrl run on the
	 * main thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());
	private int next;
	private final X5Client client = new X5Client();
	private final X5ChromeClient chromeClient = new X5ChromeClient();
	private IScrollWebViewListener iScrollWebViewListener;

	public X5BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// Only the @JavascriptInterface methods, send and reply, are meant to be reachable from
		// page scripts under this name.
		addJavascriptInterface(this, "WebViewJavascriptBridge");
		setWebViewClient(client);
		setWebChromeClient(chromeClient);
	}

	@Override
	public void registerHandler(String handlerName, BridgeHandler handler) {
		handlers.put(handlerName, handler);
	}

	/** 页面调用原生 handler，应答送回页面的 callbackId */
	@JavascriptInterface
	public void send(final String handlerName, final String data, final String callbackId) {
		// An unknown handler name gets no answer at all.
		main.post(new Runnable() {
			@Override
			public void run() {
				BridgeHandler handler = handlers.get(handlerName);
				if (handler != null) {
					handler.handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String answer) {
							// quote escapes both values as JavaScript string literals: callbackId
							// "cb_1" with answer {"ok":1} becomes _answer("cb_1","{\"ok\":1}").
							loadUrl("javascript:WebViewJavascriptBridge._answer(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
						}
					});
				}
			}
		});
	}

	@Override
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		// Pre-increment makes the first id native_1. The callback is stored before the script goes
		// out, so it is in place when the page replies.
		String id = "native_" + (++next);
		answers.put(id, callBack);
		loadUrl("javascript:WebViewJavascriptBridge._call(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
	}

	/** 页面对 callHandler 的应答 */
	@JavascriptInterface
	public void reply(final String callbackId, final String data) {
		main.post(new Runnable() {
			@Override
			public void run() {
				// remove makes each id single-use; a repeated or unknown id finds null and is
				// dropped.
				CallBackFunction callBack = answers.remove(callbackId);
				if (callBack != null) {
					callBack.onCallBack(data);
				}
			}
		});
	}

	@Override
	public void loadUrl(String url, CallBackFunction returnCallback) {
		loadUrl(url);
	}

	@Override
	public ComWebViewClient getBridgeWebViewClient() {
		return client;
	}

	@Override
	public X5ChromeClient getWebChromeClient() {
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
		// The inner client gets the layout so it can drive the spinner during loads, while this
		// view handles the pull by reloading.
		client.setmSwipeRefreshLayout(mSwipeRefreshLayout);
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
			// Uses getWebScrollY() instead of the t argument to tell top from not top.
			if (getWebScrollY() == 0) {
				iScrollWebViewListener.onTop();
			} else {
				iScrollWebViewListener.notOnTop();
			}
		}
	}

	@Override
	public void onRefresh() {
		reload();
	}

	/** 下拉刷新状态、本地资源文件与白名单，规则同 DefBridgeWebViewClient */
	private class X5Client extends WebViewClient implements ComWebViewClient {
		private SwipeRefreshLayout mSwipeRefreshLayout;
		/**
		 * A request URL containing one of these names as a substring is served from assets.
		 */
		private ArrayList<String> resFileList = new ArrayList<String>();
		/**
		 * When non-empty, only these hosts load; an empty list lets every host through.
		 */
		private ArrayList<String> whiteList = new ArrayList<String>();

		@Override
		public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
			this.mSwipeRefreshLayout = mSwipeRefreshLayout;
		}

		@Override
		public void setWhiteList(ArrayList<String> whiteList) {
			this.whiteList = whiteList;
		}

		@Override
		public void setResFileList(ArrayList<String> resFileList) {
			this.resFileList = resFileList;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The spinner runs from page start until the page finishes or an error arrives.
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(true);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			// Assets are checked first, so a listed file is served even from a host outside the
			// whitelist.
			for (String fileStr : resFileList) {
				if (url.contains(fileStr)) {
					try {
						// The asset is opened under the matched name and labelled JavaScript in
						// UTF-8 whatever the file is. A failed open falls through to later entries
						// and then to the whitelist.
						return new WebResourceResponse("application/x-javascript", "utf-8", getContext().getAssets().open(fileStr));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (whiteList.size() > 0) {
				for (String white : whiteList) {
					if (white.equals(request.getUrl().getHost())) {
						return super.shouldInterceptRequest(view, request);
					}
				}
				// An empty response keeps a non-whitelisted resource from loading.
				return new WebResourceResponse(null, null, null);
			}
			return super.shouldInterceptRequest(view, request);
		}
	}

	/** 进度条跟随页面进度，100 时隐藏 */
	public static class X5ChromeClient extends WebChromeClient implements ComWebChromeClient {
		private ProgressBar faProgress;

		@Override
		public void setFaProgress(ProgressBar faProgress) {
			this.faProgress = faProgress;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (faProgress != null) {
				// The bar is hidden at exactly 100 and shown for any other value.
				faProgress.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				faProgress.setProgress(newProgress);
			}
		}
	}
}
