// Stand-in for the TuanZi game SDK (com.tuanzi.pay.main): plain local behaviour, no network.
package com.tuanzi.pay.main;

public class TZUserInfo {
	public String openId;
}
