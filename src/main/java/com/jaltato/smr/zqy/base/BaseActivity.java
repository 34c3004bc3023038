/*
 * Base activity for screens hosting the bridged web view. It ties the GoGame SDK's create and
 * destroy hooks to the activity lifecycle and leaves how login starts to subclasses.
 */
package com.jaltato.smr.zqy.base;

import android.app.Activity;
import android.os.Bundle;

import cn.welleno.api.GoGameSDK;
import cn.quanonix.common.util.AppUtil;
import cn.quanonix.webview.WebViewUtil;
import cn.quanonix.webview.common.ComBridgeWebView;

/*
    *   BaseActivity
 */
public abstract class BaseActivity extends Activity {
    /**
     * Null until initBridgeWebView runs, so subclasses must call it before handing the view to
     * anything.
     */
    protected ComBridgeWebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //GoGame SDK 初始化
        GoGameSDK.getGoGameSDK().onCreate(this);
    }

    protected void initBridgeWebView() {
        mWebview = WebViewUtil.newBridgeWebView(this, null, WebViewUtil.WEBVIEW_USE_X5);
        // Web-contents debugging is on only when the installed APK is debuggable.
        WebViewUtil.setWebContentsDebuggingEnabled(mWebview, AppUtil.isApkDebugable(this));
        mWebview.initWebViewCache();
        mWebview.openLocalStorage();
    }

    /**
     * 登陆接口
     */
    public abstract void login();

    @Override
    protected void onDestroy() {
        // The SDK is released before the framework's own teardown, the reverse of onCreate, where
        // it starts after super.
        GoGameSDK.getGoGameSDK().onDestroy(this);
        super.onDestroy();
    }
}
