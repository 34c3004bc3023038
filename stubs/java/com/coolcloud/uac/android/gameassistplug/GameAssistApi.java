// Stand-in for the Coolpad account SDK (com.coolcloud.uac.android): plain local behaviour, no network.
package com.coolcloud.uac.android.gameassistplug;

public class GameAssistApi {
	public interface SwitchingAccount {
		void onSwitchingAccounts();
	}

	/** The assistant's switch-account button would call this listener. */
	public static SwitchingAccount switchingAccount;
	/** The last lifecycle call received. */
	public static String lastCall;

	public void onResume() {
		lastCall = "onResume";
	}

	public void onPause() {
		lastCall = "onPause";
	}

	public void addOnSwitchingAccountListen(SwitchingAccount listener) {
		switchingAccount = listener;
	}
}
