/*
 * Null-tolerant JSON helpers: each read returns the caller's default when the input is null,
 * cannot be parsed or lacks the key. createJSON copies a map's entries into a new JSONObject and
 * skips any entry that put rejects.
 */
package cn.welleno.sdk.multisdk._JJ.utils;

import java.util.Map;

import org.json.JSONObject;

public class JSONUtils {

	public static String getString(String json, String key, String def) {
		if (json == null) {
			return def;
		}
		try {
			return getString(new JSONObject(json), key, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static String getString(JSONObject json, String key, String def) {
		// A JSON null also yields def, instead of the text optString would make of it.
		if (json == null || !json.has(key) || json.isNull(key)) {
			return def;
		}
		return json.optString(key, def);
	}

	public static int getInt(JSONObject json, String key, int def) {
		if (json == null) {
			return def;
		}
		return json.optInt(key, def);
	}

	public static JSONObject createJSON(Map<String, String> map) {
		JSONObject json = new JSONObject();
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				try {
					json.put(e.getKey(), e.getValue());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return json;
	}

	public static String JSONToString(JSONObject json) {
		return json == null ? null : json.toString();
	}
}
