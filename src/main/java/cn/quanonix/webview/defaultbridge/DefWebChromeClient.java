/*
 * Chrome client that drives the bar set through ComWebChromeClient, showing it with the current
 * percentage while a page loads and hiding it once progress reaches 100.
 */
package cn.quanonix.webview.defaultbridge;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.quanonix.webview.common.ComWebChromeClient;

public class DefWebChromeClient extends WebChromeClient implements ComWebChromeClient{
    private final int LOAD_FINISH=100;

    private ProgressBar faProgress;

    @Override
    public void setFaProgress(ProgressBar faProgress) {
        this.faProgress = faProgress;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Without a bar set, progress changes are ignored.
        if(null!=faProgress){
            if(newProgress==LOAD_FINISH){
                faProgress.setVisibility(View.GONE);
            }else{
                faProgress.setVisibility(View.VISIBLE);
                faProgress.setProgress(newProgress);//由于当前的进度条是水平的，所以使用进度条设置当前进度。
            }
        }

    }
}
