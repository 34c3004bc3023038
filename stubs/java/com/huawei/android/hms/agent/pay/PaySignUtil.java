// Stand-in for the Huawei HMS Agent (com.huawei.android.hms.agent / com.huawei.hms.support.api): plain local behaviour, no network.
package com.huawei.android.hms.agent.pay;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import com.huawei.hms.support.api.entity.pay.PayReq;

public class PaySignUtil {

	/** Sorted "key=value&..." of the filled request fields. */
	public static String getStringForSign(PayReq req) {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("productName", req.productName);
		map.put("productDesc", req.productDesc);
		map.put("applicationID", req.applicationID);
		map.put("merchantId", req.merchantId);
		map.put("requestId", req.requestId);
		map.put("amount", req.amount);
		map.put("merchantName", req.merchantName);
		map.put("country", req.country);
		map.put("currency", req.currency);
		map.put("sdkChannel", req.sdkChannel);
		map.put("serviceCatalog", req.serviceCatalog);
		map.put("url", req.url);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (e.getValue() != null && !"".equals(e.getValue())) {
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=").append(e.getValue());
			}
		}
		return sb.toString();
	}

	/** SHA256withRSA with a Base64 PKCS#8 private key; null when the key cannot be used. */
	public static String rsaSign(String content, String privateKey) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			return null;
		}
	}
}
