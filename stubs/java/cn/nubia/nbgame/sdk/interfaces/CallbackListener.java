// Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk): plain local behaviour, no network.
package cn.nubia.nbgame.sdk.interfaces;

public interface CallbackListener<T> {
	void callback(int responseCode, T param);
}
