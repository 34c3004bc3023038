/*
 * A currency name and amount pair with getters only; toString prints, for example,
 * Balance{balancename=gold,balancenum=10}.
 */
package cn.welleno.api.role;

/**
 * 角色的一种货币余额
 */
public class Balance {
	/**货币名称**/
	private String balancename;
	/**货币数量**/
	private long balancenum;

	public String getBalancename() {
		return balancename;
	}

	public long getBalancenum() {
		return balancenum;
	}

	@Override
	public String toString() {
		return "Balance{balancename=" + balancename + ",balancenum=" + balancenum + "}";
	}
}
