// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	void onChange();

	void onResult(int retCode, GameUserData userData);
}
