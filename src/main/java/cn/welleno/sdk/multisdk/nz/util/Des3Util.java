package cn.welleno.sdk.multisdk.nz.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des3Util {

	/**
	 * 3DES (ECB, PKCS5) of the UTF-8 text, with the key's UTF-8 bytes cut or zero-padded to 24;
	 * returns Base64 text, or null if the input is null or encryption fails.
	 */
	public static String encrypt(String plain, String key) {
		if (plain == null || key == null) {
			return null;
		}
		try {
			byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
			byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
