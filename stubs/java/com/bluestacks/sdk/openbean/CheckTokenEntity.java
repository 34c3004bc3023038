// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk.openbean;

public class CheckTokenEntity {
	public String bs_token;
	public String bs_guid;
}
