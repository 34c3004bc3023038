// Stand-in for the Gionee/Amigo game SDK (com.gionee): plain local behaviour, no network.
package com.gionee.gamesdk.floatwindow;

public class AccountInfo {
	public String mPlayerId;
	public String mToken;
}
