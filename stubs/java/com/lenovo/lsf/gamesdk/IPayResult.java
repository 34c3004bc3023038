// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): plain local behaviour, no network.
package com.lenovo.lsf.gamesdk;

public interface IPayResult {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
