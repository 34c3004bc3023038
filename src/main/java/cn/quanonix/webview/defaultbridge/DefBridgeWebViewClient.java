/*
 * WebView client built on the JsBridge client that ties page loading to a pull-to-refresh spinner
 * and holds back network images until a page finishes. It also plays audio after each load, serves
 * named files from app assets and can restrict requests to listed hosts. WebViewUtil fills the
 * layout and both lists through the ComWebViewClient setters, and the WebView then calls the load
 * and intercept callbacks itself. Both lists start empty, so with no setup nothing is substituted
 * or blocked.
 */
package cn.quanonix.webview.defaultbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.quanonix.webview.common.ComWebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.io.IOException;
import java.util.ArrayList;

public class DefBridgeWebViewClient extends BridgeWebViewClient implements ComWebViewClient {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context context;
    // 需要拦截并替换为本地资源的文件名
    private ArrayList<String> resFileList=new ArrayList<String>();
    // 白名单
    private ArrayList<String> whiteList=new ArrayList<String>();

    private BridgeWebView mWebView;
    public DefBridgeWebViewClient(Context context, BridgeWebView webView) {
        super(webView);
        this.context=context;
        this.mWebView=webView;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  //加载失败时停止刷新
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Network images stay blocked from here until onPageFinished lifts the block, and the spinner
     * shows while the page loads.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        //在started时屏蔽图片加载
        mWebView.getSettings().setBlockNetworkImage(true);
        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(true);
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(final WebView view, String url) {

        //在完成创建时，再允许图片加载
        mWebView.getSettings().setBlockNetworkImage(false);

        if(mSwipeRefreshLayout!=null){
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Runs after every finished page, reloads included, and calls play() on each audio
        // element; only audio tags are touched, whatever the variable name says.
        view.loadUrl("javascript:(function() { " +
                "var videos = document.getElementsByTagName('audio'); " +
                "for(var i=0;i<videos.length;i++){videos[i].play();}" +
                "})()");//自动播放音乐

        super.onPageFinished(view, url);
    }

    @Override
    public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    public void setResFileList(ArrayList<String> resFileList) {
        this.resFileList=resFileList;
    }

    @Override
    public void setWhiteList(ArrayList<String> whiteList) {
        this.whiteList=whiteList;
    }

    /**
     * Asset substitution runs in this overload only below API 21 and in the request overload only
     * from API 21, so each API level substitutes in one place; both overloads apply the same
     * whitelist.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//api20及以下

            if (null != url && url.length() != 0) {
                for (String fileStr : resFileList) {
                    if (url.contains(fileStr)) {
                        return editResponse(fileStr);
                    }
                }
            }
        }

        // Substitution returns before this check, so a matched asset is served even when its host
        // is not listed.
        if (whiteList.size() > 0) { //高级功能：白名单
            boolean isContainsWhite=false;
            for (String white : whiteList) {
                // A URL without a host, such as a data: URL, yields a null host and never matches,
                // so it is blocked whenever a whitelist is set.
                if (white.equals(Uri.parse(url).getHost())) {
                    isContainsWhite=true;
                    break;
                }
            }

            if(!isContainsWhite){
                // A response with no MIME type, encoding or body replaces the resource, so the
                // request never reaches the network.
                return new WebResourceResponse(null, null, null);//封杀一切没有许可证的请求
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        // Stays empty below API 21, where WebResourceRequest.getUrl is unavailable.
        String url = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request.getUrl().toString();
            if (null != url && url.length() != 0) {
                for (String fileStr : resFileList) {
                    if (url.contains(fileStr)) {
                        return editResponse(fileStr);
                    }
                }
            }
        }

        if (whiteList.size() > 0) { //高级功能：白名单
            boolean isContainsWhite=false;
            for (String white : whiteList) {
                if (white.equals(Uri.parse(url).getHost())) {
                    isContainsWhite=true;
                    break;
                }
            }

            if(!isContainsWhite){
                return new WebResourceResponse(null, null, null);//封杀一切没有许可证的请求
            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Opens fileStr as an asset path and labels every file UTF-8 JavaScript, whatever its
     * extension. If the asset can't be opened it returns null, so the WebView loads the original
     * URL from the network.
     */
    private WebResourceResponse editResponse(String fileStr) {
        WebResourceResponse webResourceResponse=null;
        try {
            webResourceResponse = new WebResourceResponse(
                    "application/x-javascript", "utf-8", context.getAssets()
                    .open(fileStr));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return webResourceResponse;
    }
}
