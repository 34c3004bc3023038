// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk.even;

/** Holds methods annotated {@link Subscribe}; BSSDK calls them by reflection. */
public abstract class SDKEventReceiver {
}
