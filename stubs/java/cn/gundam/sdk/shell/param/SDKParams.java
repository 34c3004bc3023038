// Stand-in for the UC (Ali) game SDK (cn.uc.gamesdk, cn.gundam.sdk.shell): plain local behaviour, no network.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
