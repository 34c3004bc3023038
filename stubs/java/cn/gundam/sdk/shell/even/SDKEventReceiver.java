// Stand-in for the UC (Ali) game SDK (cn.uc.gamesdk, cn.gundam.sdk.shell): plain local behaviour, no network.
package cn.gundam.sdk.shell.even;

/** Base of the game's event receiver; events reach its methods annotated with {@link Subscribe}. */
public class SDKEventReceiver {
}
