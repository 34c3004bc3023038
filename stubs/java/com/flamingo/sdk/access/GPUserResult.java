// Stand-in for the Guopan game SDK (com.flamingo.sdk.access): plain local behaviour, no network.
package com.flamingo.sdk.access;

public class GPUserResult {
	public int mErrCode;
	public String mExt;
}
