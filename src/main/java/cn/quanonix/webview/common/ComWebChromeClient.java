/*
 * Lets WebViewUtil hand a chrome client its load-progress bar.
 */
package cn.quanonix.webview.common;

import android.widget.ProgressBar;

public interface ComWebChromeClient {
    /**
     * 设置进度
     * @param progressBar
     */
    void setFaProgress(ProgressBar progressBar);
}
