// Stand-in for the Coolpad account SDK (com.coolcloud.uac.android): plain local behaviour, no network.
package com.coolcloud.uac.android.gameassistplug;

public class GameAssistApi {
	public interface SwitchingAccount {
		void onSwitchingAccounts();
	}

	/** The assistant's switch-account button would call this listener. */
	public SwitchingAccount switchingAccount;

	public void onResume() {
	}

	public void onPause() {
	}

	public void addOnSwitchingAccountListen(SwitchingAccount listener) {
		switchingAccount = listener;
	}
}
