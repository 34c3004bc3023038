/*
 * Carries one bridge message: an action number, whichever user, pay or role payload goes with it,
 * and a result and order id that the app fills in. The pay and role payloads have no setters,
 * while result and orderId have no getters; toString lists every field.
 */
package com.jaltato.smr.zqy.entity;

import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;

/**
 * 页面与 App 之间的桥消息（Gson 按字段名）
 */
public class Message {
	private int action;
	private UserInfo userInfo;
	private PayInfo payInfo;
	private RoleInfo roleInfo;
	private String result;
	private String orderId;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "Message{action=" + action + ", userInfo=" + userInfo + ", payInfo=" + payInfo + ", roleInfo=" + roleInfo
				+ ", result=" + result + ", orderId=" + orderId + "}";
	}
}
