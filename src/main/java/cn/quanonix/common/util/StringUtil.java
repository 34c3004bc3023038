/*
 * Treats null and whitespace-only strings, such as "  ", as empty.
 */
package cn.quanonix.common.util;

public class StringUtil {

	/** null 或空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
