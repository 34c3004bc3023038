// Stand-in for the yxf (YaoYue) release SDK (com.yaoyue.release): plain local behaviour, no network.
package com.yaoyue.release.model;

public class UserInfoModel {
	public String sessionId;
	public String id;
	public String pid;
	public String appId;
}
