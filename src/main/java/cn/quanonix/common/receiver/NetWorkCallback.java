/*
 * Callback receiving a status string whenever the network state changes.
 */
package cn.quanonix.common.receiver;

public interface NetWorkCallback {
    /**
     * 网络状态变化
     */
    void onNetworkChange(String status);
}
