/*
 * Shared constants for the web bridge. They cover handler names that the page and the native side
 * register or call, the result strings written into replies, and the role-submission action codes
 * that are mapped to the SDK's own submit types.
 */
package com.jaltato.smr.zqy.base;

public class BaseParamsNames {
	/**
	 * 登陆
	 */
	public static final String APP_API_LOGIN_ACTION="Login";
	/**
	 * 登出
	 */
	public static final String APP_API_LOGOUT_ACTION="Logout";
	/**
	 * 支付
	 */
	public static final String APP_API_PAY_ACTION="Pay";
	/**
	 *  上传角色数据
	 */
	public static final String APP_API_SUBMIT_ACTION="SubmitRoleData";
	/**
	 * 上传 角色 信息
	 */
	public static final String APP_API_SUBMIT_ROLE_ACTION="SubmitRoleInfo";

	/**
	 * 登出并切换账号
	 */
	public static final String APP_API_LOGINOUT_ACTION="LoginOut";
	/**
	 * 回调
	 */
	public static final String APP_API_CALLBACK="CallBack";
	/**
	 * Result values set on a Message before it is serialized back to the page; PAYING marks an
	 * order that exists but is not yet finished.
	 */
	public static final String PAYING = "paying";
	public static final String SUCCESS="success";
	public static final String FILETURE="fail";
	public static final String KEY_USER_INFO="UserInfo";
	/**
	 * 上传角色数据
	 */
	public static final  int SUBMIT_TYPE_LOGIN=1;
	//创建新角色
	public static final int SUBMIT_TYPE_CREATE_ROLE=2;
	//角色升级
	public static final int SUBMIT_TYPE_LEVEL_UP=3;
	//账号登出
	public static final int SUBMIT_TYPE_LOGOUT=4;
	
}
