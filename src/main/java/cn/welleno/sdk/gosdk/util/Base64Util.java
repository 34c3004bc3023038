/*
 * Decodes standard Base64 text to a UTF-8 string; malformed input makes Base64.decode throw
 * IllegalArgumentException.
 */
package cn.welleno.sdk.gosdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

	public static String decodeStringToString(String str) {
		return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
