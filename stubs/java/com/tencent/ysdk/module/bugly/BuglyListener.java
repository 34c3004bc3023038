// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
