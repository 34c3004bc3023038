package cn.welleno.sdk.multisdk._JJ.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {

	/** Lower-case hex MD5 of the UTF-8 bytes; null for null input. */
	public static String md5(String s) {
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
			e.printStackTrace();
			return "";
		}
	}
}
