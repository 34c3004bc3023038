package cn.welleno.sdk.gosdk.util;

import android.util.Base64;

/** Bytes to printable text and back (Base64). */
public class ByteUtil {

	public static String ByteToString(byte[] b) {
		return b == null ? null : Base64.encodeToString(b, Base64.NO_WRAP);
	}

	public static byte[] StringToByte(String str) {
		return str == null ? null : Base64.decode(str, Base64.NO_WRAP);
	}
}
