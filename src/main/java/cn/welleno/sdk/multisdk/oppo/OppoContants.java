/*
 * Holds the payment notification address that OppoGame.doSdkPay hands to the OPPO SDK.
 */
package cn.welleno.sdk.multisdk.oppo;

public class OppoContants {

	public static final String PAY_URL =
			"http://callback.example/icallback.php/icallback/ICallback16";
}
