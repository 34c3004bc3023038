/*
 * Copying into a TreeMap sorts the pairs by key before joining, so {b=2, a=1} gives a=1&b=2
 * whatever order the map iterated in.
 */
package cn.welleno.sdk.multisdk.nubia;

import java.util.Map;
import java.util.TreeMap;

public class ParameterUtil {

	/**
	 * 生成待签名串：按参数名排序后拼成 key=value&key=value
	 */
	public static String getSignData(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return sb.toString();
	}
}
