// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public String msg;
	public int platform;
}
