// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk.openbean;

public class PayBlueStacksEntity {
	public String orderNo;
}
