/*
 * Hashes bytes with MD5 and writes each digest byte as two lower-case hex digits, so the result is
 * always 32 characters.
 */
package cn.welleno.sdk.multisdk.nubia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * MD5摘要，返回32位小写十六进制串
	 */
	public static String getMD5CodeHex(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
