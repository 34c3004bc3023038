/*
 * Setters through which WebViewUtil hands a WebView client the refresh layout, the host whitelist
 * and the asset file names to substitute.
 */
package cn.quanonix.webview.common;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public interface ComWebViewClient {
    /**
     * 设置swiprefreshlayout
     * @param swipeRefreshLayout
     */
    void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout);

    /**
     * 设置白名单
     * @param whiteList
     */
    void setWhiteList(ArrayList<String> whiteList);

    /**
     * 设置本地资源文件名称
     * @param resFileList
     */
    void setResFileList(ArrayList<String> resFileList);
}
