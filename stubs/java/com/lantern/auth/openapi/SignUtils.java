// Stand-in for the WiFi master login/pay SDK (com.lantern.auth, com.wifi.openapi): plain local behaviour, no network.
package com.lantern.auth.openapi;

import java.security.MessageDigest;

public class SignUtils {
	/** MD5 (lower-case hex) of the data followed by the secret. */
	public static String sign(String data, String secret) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((data + secret).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
