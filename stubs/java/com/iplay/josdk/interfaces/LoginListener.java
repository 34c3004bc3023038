// Stand-in for the GG game SDK (com.iplay.josdk): plain local behaviour, no network.
package com.iplay.josdk.interfaces;

public interface LoginListener {
	void onSuccess(int responseCode, String token);

	void onFail(int responseCode, String errorMsg);
}
