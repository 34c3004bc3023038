// Stand-in for the BlueStacks game SDK (com.bluestacks.sdk): plain local behaviour, no network.
package com.bluestacks.sdk.exception;

public class BSNotInitException extends Exception {
	public BSNotInitException(String msg) {
		super(msg);
	}
}
