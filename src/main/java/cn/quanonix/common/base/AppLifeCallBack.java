/*
 * Callbacks an Activity implements to hear that the app entered the foreground or the background.
 */
package cn.quanonix.common.base;

public interface AppLifeCallBack {
    void forward();
    void background();
}
