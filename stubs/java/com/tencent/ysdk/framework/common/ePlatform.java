// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	QQ, WX
}
