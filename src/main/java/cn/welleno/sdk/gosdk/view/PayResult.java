/*
 * Copies the resultStatus and result entries from a raw result map; a null map or a missing key
 * leaves the matching field null.
 */
package cn.welleno.sdk.gosdk.view;

import java.util.Map;

/** Alipay payV2 result map ("9000" in resultStatus = paid). */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
			result = rawResult.get("result");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
