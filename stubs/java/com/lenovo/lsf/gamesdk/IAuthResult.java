// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): plain local behaviour, no network.
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
	void onFinished(boolean ret, String data);
}
