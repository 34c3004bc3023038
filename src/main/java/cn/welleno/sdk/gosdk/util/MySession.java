/*
 * Single shared map for the whole process: put replaces any value under the same key, get returns
 * null for an unknown key, and nothing here removes entries.
 */
package cn.welleno.sdk.gosdk.util;

import java.util.HashMap;
import java.util.Map;

/** Process-wide store handing objects from GoGame to the screens. */
public class MySession {
	private static final MySession session = new MySession();
	private final Map<String, Object> map = new HashMap<String, Object>();

	public static MySession getSession() {
		return session;
	}

	public void put(String key, Object value) {
		map.put(key, value);
	}

	public Object get(String key) {
		return map.get(key);
	}
}
