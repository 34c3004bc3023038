/*
 * Payment request data: the paying user, the product with its price, quantity and total, a
 * pass-through parameter string, and the paying role. Only userInfo, roleId and roleName have
 * setters; the other fields offer only getters. amount and productPrice are Double, so they read
 * null when unset, while count reads 0.
 */
package cn.welleno.api;

/**
 * 商品支付信息
 */
public class PayInfo {
	/**支付用户**/
	private UserInfo userInfo;
	/**商品id**/
	private String productId;
	/**商品名称**/
	private String productName;
	/**商品简介**/
	private String productMsg;
	/**支付金额(元)**/
	private Double amount;
	/**商品单价(元)**/
	private Double productPrice;
	/**商品数量**/
	private int count;
	/**透传参数**/
	private String paramStr;
	private long roleId;
	private String roleName;

	public PayInfo() {
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductMsg() {
		return productMsg;
	}

	public Double getAmount() {
		return amount;
	}

	public Double getProductPrice() {
		return productPrice;
	}

	public int getCount() {
		return count;
	}

	public String getParamStr() {
		return paramStr;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
