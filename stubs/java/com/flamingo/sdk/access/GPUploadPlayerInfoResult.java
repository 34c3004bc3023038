// Stand-in for the Guopan game SDK (com.flamingo.sdk.access): plain local behaviour, no network.
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
	public int mResultCode;
}
