/*
 * Called by ShowNetErrorDialog when the user taps reload.
 */
package cn.welleno.sdk.gosdk.dialog;

public interface CallBackListener {

	public void tryAgain();
}
