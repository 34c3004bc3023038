// Stand-in for the Papa game SDK (com.papa91.pay): plain local behaviour, no network.
package com.papa91.pay.callback;

import com.papa91.pay.pa.dto.LogoutResult;

public interface PpaLogoutCallback {
	void onLoginOut(LogoutResult result);
}
