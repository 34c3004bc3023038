// Stand-in for the JJ combined platform SDK (cn.jj.combplatlib): plain local behaviour, no network.
package cn.jj.combplatlib;

public interface IPaymentCallback {
	void onCatchGoodsInfo(String goodsDetail);

	void onPayFinish(int errorCode, String tipInfo, String orderParam);
}
