// Stand-in for Tencent YSDK (com.tencent.ysdk): plain local behaviour, no network.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
	public int flag;
	public String msg;
	public int platform;
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
