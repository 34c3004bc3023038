// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
	void onResult(int rst);
}
