/*
 * Callbacks reporting whether the web content is at its top.
 */
package cn.quanonix.webview.listener;

public interface IScrollWebViewListener {
    void onTop();

    void notOnTop();
}
