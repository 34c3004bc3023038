// Stand-in for the Anzhi game SDK (com.anzhi.sdk.middle): plain local behaviour, no network.
package com.anzhi.sdk.middle.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
	public static String encodeToString(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
