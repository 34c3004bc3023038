// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk.exception;

public class BSLackActivityException extends Exception {
	public BSLackActivityException(String msg) {
		super(msg);
	}
}
