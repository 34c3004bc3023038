/*
 * Static helpers that build a bridge WebView of the requested kind and then wire it up:
 * pull-to-refresh gating, a progress bar, asset substitution, host whitelisting, background
 * colour, debugging and back navigation. Most helpers reach the view's clients through
 * getBridgeWebViewClient and getWebChromeClient, so they need a view already returned by
 * newBridgeWebView. Helpers that use android.webkit.WebView directly do nothing, or return false,
 * for views that are not WebView subclasses.
 */
package cn.quanonix.webview;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.quanonix.webview.common.ComBridgeWebView;
import cn.quanonix.webview.common.ComWebViewClient;
import cn.quanonix.webview.defaultbridge.DefBridgeWebView;
import cn.quanonix.webview.listener.IScrollWebViewListener;
import cn.quanonix.webview.x5bridge.X5BridgeWebView;

import java.util.ArrayList;

/**
 * 工具类
 */

public class WebViewUtil {
    //X5webview
    public static final int WEBVIEW_USE_X5 = 1;
    //原生webview
    public static final int WEBVIEW_USE_DEFAULT = 2;

    /**
     * 配置webview
     */
    public static void initWebViewConfig(Application app, String XWalkPath) {
    }

    /**
     * use default will return webview default
     *
     * @param context context
     * @param attrs   attrs
     * @param type    webview type
     * @return webview
     */
    public static ComBridgeWebView newBridgeWebView(Context context, AttributeSet attrs, int type) {
        // Stays null for any type other than WEBVIEW_USE_X5 or WEBVIEW_USE_DEFAULT, so callers
        // must handle a null result.
        ComBridgeWebView comBridgeWebView = null;
        // Both kinds fill their parent in width and height.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (type) {
            case WEBVIEW_USE_X5:
                X5BridgeWebView x5WebView = new X5BridgeWebView(context, attrs);
                comBridgeWebView = x5WebView;
                x5WebView.setLayoutParams(layoutParams);
                break;
            case WEBVIEW_USE_DEFAULT:
                DefBridgeWebView defWebView = new DefBridgeWebView(context, attrs);
                defWebView.setLayoutParams(layoutParams);
                comBridgeWebView = defWebView;
                break;
        }

        return comBridgeWebView;
    }

    /**
     * 设置WebView下拉刷新相关
     *
     * @param webView
     * @param webViewClient
     * @param swipeContainer
     */
    public static void initBridgeWebViewScroll(ComBridgeWebView webView, ComWebViewClient webViewClient, final SwipeRefreshLayout swipeContainer) {
        // The same layout goes to the view and to its client; DefBridgeWebViewClient shows its
        // spinner on page start and stops it on finish or error.
        webView.setmSwipeRefreshLayout(swipeContainer);

        webViewClient.setmSwipeRefreshLayout(swipeContainer);

        // Refresh is enabled only while the content is at its top, so dragging down inside
        // scrolled content scrolls the page instead of starting a refresh.
        webView.setiScrollWebViewListener(new IScrollWebViewListener() {
            @Override
            public void onTop() {
                if (null != swipeContainer) {
                    swipeContainer.setEnabled(true);
                }
            }

            @Override
            public void notOnTop() {
                if (null != swipeContainer) {
                    swipeContainer.setEnabled(false);
                }
            }
        });
    }

    /**
     * 设置 WebView setWebContentsDebuggingEnabled(true)
     *
     * @param mWebview
     * @param b
     */
    public static void setWebContentsDebuggingEnabled(ComBridgeWebView mWebview, boolean b) {
        // The debugging switch is a static WebView setting, so it applies to every
        // android.webkit.WebView in the process, not only mWebview; the API 19 check guards the
        // method's availability.
        if (mWebview instanceof WebView)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(b);
            }

    }

    /**
     * WebView add a progressbar on it
     *
     * @param context   context
     * @param mWebView  mWebView
     */
    public static void addProgressBar(Context context, ComBridgeWebView mWebView) {

        // A full-width horizontal bar 10 pixels high; max 100 matches the 0 to 100 range that
        // DefWebChromeClient passes to setProgress, and at 100 it hides the bar.
        ProgressBar mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 10));
        mWebView.addView(mProgressBar);

        // Without this step the bar is added but nothing ever updates it.
        mWebView.getWebChromeClient().setFaProgress(mProgressBar);
    }

    /**
     * need intercept request resousrce file names
     * eg:JQuery.js
     *
     * @param mWebView
     * @param fileStrs
     */
    public static void initLocalResFile(ComBridgeWebView mWebView, String[] fileStrs) {
        // The new list replaces the client's previous one; an empty array turns substitution off,
        // and a null array throws in the loop.
        ArrayList<String> resFileList = new ArrayList<>();
        for (String fileStr : fileStrs) {
            resFileList.add(fileStr);
        }

        mWebView.getBridgeWebViewClient().setResFileList(resFileList);

    }

    /**
     * need white list urls,contains all resources needed to show webview content
     * eg:www.xxx.html
     *
     * @param mWebView
     * @param whiteStrs
     */
    public static void initWhiteList(ComBridgeWebView mWebView, String[] whiteStrs) {
        ArrayList<String> whiteList = new ArrayList<>();
        for (String fileStr : whiteStrs) {
            whiteList.add(fileStr);
        }

        mWebView.getBridgeWebViewClient().setWhiteList(whiteList);
    }

    /**
     * setBackgroundColor for webview
     *
     * @param mWebview
     * @param white
     */
    public static void setBackgroundColor(ComBridgeWebView mWebview, int white) {
        if (mWebview instanceof WebView)
            ((WebView) mWebview).setBackgroundColor(white);
    }

    /**
     * back key press,and call goBack
     */
    public static boolean goBack(ComBridgeWebView mWebview) {
        if (mWebview instanceof WebView) {
            // With no history it returns false, so the caller can let the back key act normally;
            // otherwise it goes back one entry and reports the key as handled.
            if (!((WebView) mWebview).canGoBack()) {
                return ((WebView) mWebview).canGoBack();
            }
            ((WebView) mWebview).goBack();
            return true;
        }

        return false;
    }
}
